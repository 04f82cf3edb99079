/*
 * FinishCallback that takes the loader from TrafficService.serviceConnection, which must be set,
 * stores it on the owner and refreshes it when present.
 */
package unnamed;

public final class TrafficServiceOwnerCallback implements FinishCallback {
    final TrafficService owner;

    public TrafficServiceOwnerCallback(TrafficService trafficService) {
        owner = trafficService;
    }

    @Override
    public final void onFinish() {
        owner.service = TrafficService.serviceConnection.getService();
        if (owner.service != null) {
            owner.service.refresh();
        }
    }
}
