/*
 * Process-wide singleton that owns one DatabaseHelper for database.db and hands out a lazily
 * opened writable SQLiteDatabase shared by the DAO classes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
    private static DatabaseManager instance;
    private static DatabaseHelper dbHelper;
    static Context appContext;
    public SQLiteDatabase database;
    SignalLatch store = new SignalLatch();

    private DatabaseManager(Context paramContext) {
        // Runs only once because getInstance caches the instance, so the first caller's context is
        // the one DatabaseHelper.onCreate later reads.
        appContext = paramContext;

        if (dbHelper == null)
            dbHelper = new DatabaseHelper(appContext,"database.db");

    }

    public static synchronized DatabaseManager getInstance(
            Context paramContext) {

        if (instance == null)
            instance = new DatabaseManager(paramContext);

        return instance;
    }

    public final SQLiteDatabase getDatabase() {

        // Opens a new handle when none exists or the cached one has been closed.
        if ((this.database == null) || (!this.database.isOpen()))
            this.database =dbHelper.getWritableDatabase();

        return this.database;
    }
}
