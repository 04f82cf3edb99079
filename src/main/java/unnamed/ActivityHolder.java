/*
 * Stores the activity passed to the constructor in a static field that every caller shares.
 */
package unnamed;

import android.app.Activity;

public final class ActivityHolder
{

    public static Activity activity;

    public ActivityHolder(Activity activity)
    {
        ActivityHolder.activity = activity;
    }

}
