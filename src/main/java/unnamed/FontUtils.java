/*
 * Holds app-wide start-up and display settings behind one shared instance that create replaces and
 * getInstance lazily supplies. The full constructor applies the saved or detected language,
 * refreshes the traffic service, and at most once every 30 days starts a timed load task. Its
 * static helpers read preferences to pick a date pattern, a Locale or a typeface, and
 * showWizardIfNeeded launches a setup activity on the first run. The activity-based members read
 * the activity through ActivityHolder.activity rather than a parameter, so they rely on a full
 * construction having happened first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public final class FontUtils {
    /**
     * Set by create and getInstance. A later create replaces it, so callers holding an older
     * reference keep the old object.
     */
    private static FontUtils instance;
    private static final Hashtable<String, Typeface> typefaces;
    public TrafficService trafficService;
    /**
     * Defaults to true and is overridden only by the first optional constructor argument. It gates
     * the 30-day load task.
     */
    private boolean shouldLoad;
    public View view;
    Handler handler;
    BillingProcessor billing;
    private LicenseChecker licenseChecker;

    static {
        typefaces = new Hashtable<String, Typeface>();
    }

    /**
     * Used by getInstance when create has not run, so it sets no handler, view, license checker or
     * locale.
     */
    public FontUtils() {
        this.shouldLoad = true;
        this.trafficService = new TrafficService();
    }

    private FontUtils(final Activity activity, final Handler handler, final View view, final boolean... shouldLoad) {
        this.shouldLoad = true;
        this.handler = handler;
        this.view = view;
        // An omitted vararg leaves the default of true. An explicit false skips the timed load
        // block below.
        if (shouldLoad != null && shouldLoad.length > 0) {
            this.shouldLoad = shouldLoad[0];
        }
        // From here on the activity is read back through ActivityHolder.activity instead of the
        // parameter.
        new ActivityHolder(activity);
        this.licenseChecker = new LicenseChecker(ActivityHolder.activity);
        setLocale(ActivityHolder.activity.getApplicationContext());
        (this.trafficService = new TrafficService()).refresh(ActivityHolder.activity, new LaunchScheduler(this));
        if (this.shouldLoad) {
            final SharedPrefs sharedPrefs = new SharedPrefs(ActivityHolder.activity.getApplicationContext());
            final String string = sharedPrefs.getString("KVL");
            final long long1 = sharedPrefs.getLong("KVLT");
            final Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(long1);
            // Field 6 is Calendar.DAY_OF_YEAR, so this is the last run time plus 30 days. For
            // example, a run stored on day 10 allows the next one only after day 40.
            instance.add(6, 30);
            // Run the task when the flag is not set yet or the last run is more than 30 days old
            if ((string != null && !string.equals("Y")) || (string != null && string.equals("Y") && instance.getTimeInMillis() < new Date().getTime())) {
                new TimedLoadTask(this).start();
                // Flag and timestamp are written right after start returns, whatever the task
                // later does, so the next run is due 30 days from this moment.
                sharedPrefs.putString("KVL", "Y");
                sharedPrefs.putLong("KVLT", new Date().getTime());
            }
        }
    }

    /**
     * Lazily creates a service if the field was cleared or never set.
     */
    public final TrafficService getTrafficService() {
        if (this.trafficService == null) {
            this.trafficService = new TrafficService();
        }
        return this.trafficService;
    }

    /**
     * Each call builds a new instance and replaces the shared one, running all constructor side
     * effects again.
     */
    public static FontUtils create(final Activity activity, final Handler handler, final View view, final boolean... array) {
        return FontUtils.instance = new FontUtils(activity, handler, view, array);
    }

    public static FontUtils getInstance() {
        if (FontUtils.instance == null) {
            FontUtils.instance = new FontUtils();
        }
        return FontUtils.instance;
    }

    public final void refreshTraffic() {
        final TrafficService trafficService = this.trafficService;
        // The shared activity is used, so this works even on an instance from the no-argument
        // constructor, provided create ran earlier.
        final Activity activity = ActivityHolder.activity;
        // With no service connection yet, the service is started and bound, then its loader
        // refreshes. Otherwise the bound loader is refreshed only if it is non-null.
        if (TrafficService.serviceConnection == null) {
            trafficService.startRunningService(activity, new TrafficServiceOwnerCallback(trafficService));
        } else {
            trafficService.service = TrafficService.serviceConnection.getService();
            if (trafficService.service != null) {
                trafficService.service.refresh();
            }
        }
    }

    /**
     * Does nothing when no activity has been registered.
     */
    public static void showWizardIfNeeded() {
        if (ActivityHolder.activity != null) {
            final SharedPrefs sharedPrefs = new SharedPrefs(ActivityHolder.activity.getApplicationContext());
            final PackageManager packageManager = ActivityHolder.activity.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(ActivityHolder.activity.getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException ex2) {
                CounterLogger.getInstance(ActivityHolder.activity);
                final PackageManager.NameNotFoundException ex = ex2;
                CounterLogger.logException(ex);
            }
            // Values come from getPackageInfo, which is normally successful for the app's own
            // package name.
            final int versionCode = packageInfo.versionCode;
            final int int1 = sharedPrefs.getInt("APV");
            final int int2 = sharedPrefs.getInt("FTF");
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // An empty or unparsable "SD" value falls back to now, which makes the one-day test
            // below pass.
            final String string = sharedPrefs.getString("SD");
            Date time;
            if (string.length() > 0) {
                try {
                    time = simpleDateFormat.parse(string);
                }
                catch (ParseException ex3) {
                    time = new Date();
                }
            }
            else {
                time = new Date();
            }
            // Only on the first run: same version, or within a day of the start date
            if ((int1 == versionCode || (int2 <= 0 && new Date().getTime() - time.getTime() <= 86400000L)) && int2 <= 0) {
                ActivityHolder.activity.startActivity(new Intent("android.intent.action.PICK", Uri.parse("confwizard://confwizard")));
            }
            // Written unconditionally, so the wizard can open at most once. APV then holds the
            // current version for the next comparison.
            sharedPrefs.putInt("FTF", 1);
            sharedPrefs.putInt("APV", versionCode);
        }
    }

    public static void setTypeface(final Context context, final Paint paint, final String s) {
        new SharedPrefs(context);
        // Font lookup is delegated entirely to TypefaceLoader using the name s.
        paint.setTypeface(TypefaceLoader.loadTypeface(context, s));
    }

    public static String getDateFormat(final Context context) {
        String s = null;
        // Maps a stored index to a pattern. For example, 4 gives "dd.MM.yyyy". Indexes outside 0–8
        // fall to default, which equals case 3.
        switch (new SharedPrefs(context).getInt("KFFD")) {
            case 0: {
                s = "MM/dd/yyyy";
                break;
            }
            case 1: {
                s = "dd/MM/yyyy";
                break;
            }
            case 2: {
                s = "yyyy/MM/dd";
                break;
            }
            case 3: {
                s = "MM.dd.yyyy";
                break;
            }
            case 4: {
                s = "dd.MM.yyyy";
                break;
            }
            case 5: {
                s = "yyyy.MM.dd";
                break;
            }
            case 6: {
                s = "MM-dd-yyyy";
                break;
            }
            case 7: {
                s = "dd-MM-yyyy";
                break;
            }
            case 8: {
                s = "yyyy-MM-dd";
                break;
            }
            default: {
                s = "MM.dd.yyyy";
                break;
            }
        }
        return s;
    }

    public static Locale getLocale(final Context context) {
        final String string = new SharedPrefs(context).getString("KLA");
        // A non-empty stored code is used as-is. Otherwise the system default applies, which
        // setLocale normally makes non-empty on first use.
        if (string.length() > 0) {
            return new Locale(string);
        }
        return Locale.getDefault();
    }

    /**
     * Lowercases the system language and maps three standard codes to the codes this app stores:
     * zh to cn, cs to cz, sl to si. Every other code passes through lowercased.
     */
    private static String toAppLanguageCode(final String language) {
        final String lower = language.toLowerCase();
        if (lower.equals("zh")) {
            return "cn";
        }
        if (lower.equals("cs")) {
            return "cz";
        }
        if (lower.equals("sl")) {
            return "si";
        }
        return lower;
    }

    public static void setLocale(final Context context) {
        final SharedPrefs sharedPrefs = new SharedPrefs(context);
        final String string = sharedPrefs.getString("KLA");
        if (string.length() > 0) {
            final Locale locale = new Locale(string);
            Locale.setDefault(locale);
            final Configuration configuration = context.getResources().getConfiguration();
            configuration.locale = locale;
            try {
                // An IllegalStateException from updating the configuration is swallowed, leaving
                // the default Locale already changed.
                context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
            }
            catch (IllegalStateException ex) {}
        }
        else {
            // These are the supported app language codes. The loop bound of 16 matches the array
            // length.
            final String[] array = {"en", "pl", "de", "fr", "it", "ru", "cn", "cz", "pt", "ro", "sk", "es", "hu", "si", "hr", "lv"};
            final String language = Locale.getDefault().getLanguage();
            if (language != null && language.length() > 0) {
                for (int i = 0; i < 16; ++i) {
                    // For example, a system language of "cs" converts to "cz" and matches index 7.
                    // "cz" is stored, but the Locale applied now is built from "cs". On later
                    // calls the stored "cz" is used directly.
                    if (toAppLanguageCode(language).equals(array[i].toLowerCase())) {
                        // Persisting here makes the next call take the first branch and skip
                        // detection.
                        sharedPrefs.putString("KLA", array[i]);
                        final Locale locale2 = new Locale(language);
                        Locale.setDefault(locale2);
                        final Configuration configuration2 = context.getResources().getConfiguration();
                        configuration2.locale = locale2;
                        context.getResources().updateConfiguration(configuration2, context.getResources().getDisplayMetrics());
                        break;
                    }
                }
            }
            // Fall back to English when the system language is not supported
            if (sharedPrefs.getString("KLA").equals("")) {
                // Also written when the system language is null or empty, so "KLA" is never left
                // empty after this method.
                sharedPrefs.putString("KLA", "en");
                final Locale locale3 = new Locale("en");
                Locale.setDefault(locale3);
                final Configuration configuration3 = context.getResources().getConfiguration();
                configuration3.locale = locale3;
                context.getResources().updateConfiguration(configuration3, context.getResources().getDisplayMetrics());
            }
        }
    }
}
