/*
 * Lazily creates one shared TrafficPreferences; only the first call's first context is used, and
 * calling first with none throws.
 */
package unnamed;

import android.content.Context;

public final class PreferencesHolder {
    private static TrafficPreferences instance;

    public static TrafficPreferences getDatabase(Context... contexts) {
        if (instance == null) {
            instance = new TrafficPreferences(contexts[0]);
        }

        return instance;
    }
}
