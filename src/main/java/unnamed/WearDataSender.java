/*
 * Builds a '#'-separated summary of mobile traffic and sends it as a message on the stored path to
 * every connected Wear node through Google Play services. update() composes the payload, retires
 * any earlier client and connects a new one. onConnected then sends on a background thread,
 * because await() blocks. The payload is read when the thread sends, not when update() ran.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public final class WearDataSender implements Updatable, ConnectionCallbacks {
	String payload = "";
	String path = "";

	private Context context;
	public GoogleApiClient apiClient;

	@Override
	public final void update() {
    		// Payload order: offset, raw elapsed bytes, elapsed as a one-decimal label and unit,
    		// then the rounded day and month figures, each as label and unit, for example
    		// "offset#elapsed#label unit#day unit#month unit".
    		long totalAll = PreferencesHolder.getDatabase(context).getMobileOffset();
    		long daily = PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer();
    		UnitEntry todayTraffic = UsageUnits.toSizeUnitOneDecimal(PreferencesHolder.getDatabase(context).getMobileEntity().getElapsedTransfer());
    		String daySize = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getDayTraffic()).label;
    		String dayUnit = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getDayTraffic()).unit.getName();
    		
    		String monthSize = "";
    		String monthUnit = "";
    		SharedPrefs settings = new SharedPrefs(context);
    		// "KSTT" picks the month figure: 0 gives month traffic, 1 the calendar month, 2 the
    		// accounting period, and any other value behaves like 0.
    		switch (settings.getInt("KSTT")) {
    		case 0:
    			monthSize = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getMonthTraffic()).label;
    			monthUnit = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getMonthTraffic()).unit.getName();
    			break;
    		case 1:
    			monthSize = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getCalendarMonthTransfer()).label;
    			monthUnit = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getCalendarMonthTransfer()).unit.getName();
    			break;
    		case 2:
    			monthSize = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getAccountPeriodMonth()).label;
    			monthUnit = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getAccountPeriodMonth()).unit.getName();
    			break;
    		default:
    			monthSize = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getMonthTraffic()).label;
    			monthUnit = UsageUnits.toSizeUnitRounded(PreferencesHolder.getDatabase(context).getMobileEntity().getMonthTraffic()).unit.getName();
    			break;
    		}
    		    		
    		StringBuffer msg = new StringBuffer();
    		msg.append(totalAll).append("#").append(daily)
    		.append("#").append(todayTraffic.label).append(" ").append(todayTraffic.unit.getName())
    		.append("#").append(daySize)
    		.append(" ").append(dayUnit).append("#").append(monthSize).append(" ").append(monthUnit);
    		
    		payload = msg.toString();
		// The old client is unregistered before disconnecting, so it can no longer call
		// onConnected and trigger a second send.
		if (apiClient != null) {
			apiClient.unregisterConnectionCallbacks(this);
			apiClient.disconnect();
		}
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);

		apiClient = builder
				.addApi(Wearable.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(new OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult cr) {

					}
				}).build();

		// The freshly built client is not yet connected, so this starts the connection; success
		// arrives in onConnected, and failures are ignored by the empty listener.
		if (apiClient != null && !(apiClient.isConnected() || apiClient.isConnecting())) {
			apiClient.connect();
		}
	}

	public WearDataSender(String payload, Context context, String path) {
		this.context = context;
		this.payload = payload;
		this.path = path;
	}

	@Override
	public final void onConnected(Bundle connectionHint) {
		// Captured locally so a later update that replaces apiClient does not change which client
		// this thread sends through.
		final GoogleApiClient client = apiClient;
		new Thread(new Runnable() {
			@Override
			public void run() {
				NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(client).await();
				for (Node node : nodes.getNodes()) {
					// Each send is awaited before the next node. getBytes uses the platform
					// default charset.
					Wearable.MessageApi.sendMessage(client, node.getId(), path,
							payload.getBytes()).await();
				}
			}
		}).start();
	}

	@Override
	public final void onConnectionSuspended(int i) {

	}

	@Override
	public final void onStop() {
		if (apiClient != null && apiClient.isConnected()) {
			apiClient.disconnect();
		}
		if (apiClient != null) {
			apiClient.unregisterConnectionCallbacks(this);
		}
	}
}
