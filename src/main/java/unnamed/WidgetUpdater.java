/*
 * On update, creates a TrafficUpdater and passes it the mobile entity and then the wifi entity
 * from the preferences database, each with false, while onStop does nothing.
 */
package unnamed;

import android.content.Context;

public final class WidgetUpdater implements Updatable{
	Context context;
	public WidgetUpdater(Context context)
	{
		this.context = context;
	}
	@Override
	public final void update()
	{		
    	TrafficUpdater t = new TrafficUpdater(context);
    	t.updateMobileTraffic(false,PreferencesHolder.getDatabase(context.getApplicationContext()).getMobileEntity());
    	t.updateWifiTraffic(false,PreferencesHolder.getDatabase(context.getApplicationContext()).getWifiEntity());
	}
	@Override
	public final void onStop() {

	}
}
