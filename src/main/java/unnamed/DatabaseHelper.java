/*
 * Creates and upgrades the SQLite schema at version 2. onCreate builds the Traffic, Logs and
 * Apptraffic tables and then seeds default SharedPrefs keys and PreferencesHolder values once;
 * onUpgrade rebuilds only Logs. Both callbacks run when DatabaseManager first asks for a writable
 * database. onCreate reads the static DatabaseManager.appContext, which DatabaseManager sets
 * before building this helper.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elreNia.base.Unit;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String databaseName)

    {
        // Version 2 is compared with the stored version: a database at version 1 goes through
        // onUpgrade, and a new one through onCreate. The null factory gives default cursors.
        super(context,databaseName, null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {

        // Columns declared DATE still hold whatever text is written; TrafficDaoImpl stores
        // yyyy-MM-dd strings and LogsDaoImpl stores a locale date pattern with the time.
        database.execSQL("create table Traffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, value TEXT NOT NULL, updstmp DATE NOT NULL, type TEXT NOT NULL, count TEXT NOT NULL);");
        database.execSQL("create table Logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT NOT NULL, updstmp DATE NOT NULL, type TEXT NOT NULL, gsmtype TEXT NOT NULL, hour TEXT NOT NULL);");
        database.execSQL("create table Apptraffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, valuesent TEXT NOT NULL, valuerec TEXT NOT NULL, updstmp DATE NOT NULL, uid TEXT NOT NULL, count TEXT NOT NULL, type TEXT NOT NULL);");

        SharedPrefs sharedPrefs = new SharedPrefs(DatabaseManager.
                appContext);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // 86,400,000 ms is 24 hours, so a database created at 09:30 gets MENDA and MENDAFI values
        // of 09:30 the next day, and account dates formatted as the next calendar day.
        long defaultDate = new Date().getTime() + 86400000;//valid a day

        sharedPrefs.putString("MRD", "1");
        sharedPrefs.putString("SD",
                dateFormat.format(new Date()));
        sharedPrefs.putString("SCDB", "Y");
        sharedPrefs.putString("SCD", "Y");
        sharedPrefs.putString("SCDA", "Y");
        sharedPrefs.putString("KETE", "Y");
        sharedPrefs.putString("TWTO", "Y");
        sharedPrefs.putString("KERO", "Y");
        sharedPrefs.putInt("KNBL", 0);
        sharedPrefs.putInt("KIiN", 1);
        sharedPrefs.putInt("KSTT", 1);
        sharedPrefs.putLong("MENDA", defaultDate);
        sharedPrefs.putLong("KMCOD", 1048576L);
        sharedPrefs.putLong("MENDAFI", defaultDate);
        sharedPrefs.putLong("KMCODFI", 1048576);

        sharedPrefs.putString("KLUN",
                Unit.UNIT_MB.getName());

        sharedPrefs.putString("KLUNFI",
                Unit.UNIT_MB.getName());

        sharedPrefs.putString("KUUN",
                Unit.UNIT_MB.getName());

        sharedPrefs.putString("KUUNFI",
                Unit.UNIT_MB.getName());

        sharedPrefs.putInt("KLRP", 30);
        sharedPrefs.putInt("KLRPFI", 30); 
        sharedPrefs.putInt("KLRPU", 0);
        sharedPrefs.putInt("KLRPUBFI", 0);
        sharedPrefs.putString("ASP", "Y");
        sharedPrefs.putString("ASPFI", "Y");

        // Each call fetches the PreferencesHolder object again; the values set here are followed
        // by a single save() after the last setter.
        PreferencesHolder.getDatabase(DatabaseManager.appContext).setMobileDayTotal(
                1048576L);
        PreferencesHolder.getDatabase(DatabaseManager.appContext).setMobileAccountDate(
                dateFormat.format(new Date(defaultDate)));

        PreferencesHolder.getDatabase(DatabaseManager.appContext).setMobileOffset(
                1048576);
        PreferencesHolder.getDatabase(DatabaseManager.appContext).getMobileEntity()
                .setElapsedTransfer(1048576);

        PreferencesHolder.getDatabase(DatabaseManager.appContext).setMobileDayTotalFi(
                1048576L);

        PreferencesHolder.getDatabase(DatabaseManager.appContext).setMobileAccountDateFi(
                dateFormat.format(new Date(defaultDate)));

        PreferencesHolder.getDatabase(DatabaseManager.appContext).setMobileOffsetFi(
                1048576);
        PreferencesHolder.getDatabase(DatabaseManager.appContext).getWifiEntity()
                .setElapsedTransfer(1048576);
        PreferencesHolder.getDatabase(DatabaseManager.appContext).setLastAccountDate(dateFormat.format(new Date()));

        PreferencesHolder.getDatabase(DatabaseManager.appContext).save();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {

        // Only the exact 1 to 2 step is handled. Logs is dropped and recreated with the same
        // schema as in onCreate, losing its rows, while Traffic and Apptraffic keep theirs. Any
        // other version pair leaves the schema unchanged.
        if ((oldVersion == 1) && (newVersion == 2)) {
            db.execSQL("DROP TABLE IF EXISTS Logs");
            db.execSQL("create table Logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT NOT NULL, updstmp DATE NOT NULL, type TEXT NOT NULL, gsmtype TEXT NOT NULL, hour TEXT NOT NULL);");
        }
    }
}
