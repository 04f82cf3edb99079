/*
 * Reads and writes rows of the "Apptraffic" SQLite table, each holding sent and received byte
 * counts, a "yyyy-MM-dd" stamp, a uid, a package name and a type. Every operation fetches the
 * database from DatabaseManager for the stored context at the time of the call, so the object
 * keeps no handle between calls. Both inserts write key "D": insertLogEntry stamps today's date,
 * insertTrafficEntry takes the date from the caller, and updateRange rewrites one row's counts by
 * _id and stamps it with today's date again.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppTrafficDao implements DatabaseOps {
	
	private Context context;
	
	/**
     * Format for SimpleDate object
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	  @Override
	  public SQLiteDatabase getDatabase() {
  	    // Looked up on each call, so the constructor must have set context first.
  	    DatabaseManager dbManager = DatabaseManager.getInstance(context);
          return dbManager.getDatabase();
      }
	
	public AppTrafficDao(Context context2) {
        this.context = context2;
    }
         
    public static int getDbVersion() {
        return 5;
    }

    public static int getSchemaVersion() {
        return 7;
    }


      @Override
      public Cursor queryCursor(String where) {
          // The where text goes in as raw SQL with no selection arguments, so callers pass a
          // complete clause; a null where returns every row.
          String[] columns2 = {"_id", "key", "valuesent", "valuerec", "updstmp", "uid", "count", "type"};
          SQLiteDatabase db = getDatabase();
          return db.query(true, "Apptraffic", columns2, where, null,
                  null, null, null, null);
      }
      
      @Override
      public Cursor rawQuery2(String where) {
          SQLiteDatabase db = getDatabase();
          // The argument is run as a whole SQL statement, not as a where clause.
          return db.rawQuery(where, null);

      }
      
       @Override
       public long insertLogEntry(long lastMobTraffic, long lastRecTraffic, String pckgName, String pUid, String type) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("key", "D");
        initialValues.put("valuesent", lastMobTraffic);
        initialValues.put("valuerec", lastRecTraffic);
        String date = dateFormat.format(new Date());
        initialValues.put("updstmp", date);
        initialValues.put("uid", pUid);
        // The package name is stored in the "count" column, and the uid is stored as a string.
        initialValues.put("count", pckgName);
        initialValues.put("type", type);
        SQLiteDatabase db = getDatabase();

        // Returns the new row id, or -1 if SQLite rejects the insert.
        return db.insert("Apptraffic", null, initialValues);
         
    }

    @Override
    public long insertTrafficEntry(long lastMobTraffic, long lastRecTraffic, String pckgName, String pUid, String date, String type) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("key", "D");
        initialValues.put("valuesent", lastMobTraffic);
        initialValues.put("valuerec", lastRecTraffic);
        initialValues.put("updstmp", date);
        initialValues.put("uid", pUid);
        initialValues.put("count", pckgName);
        initialValues.put("type", type);
        SQLiteDatabase db = getDatabase();
        return db.insert("Apptraffic", null, initialValues);
    }
    
    @Override
    public boolean updateRange(String rowId, long lastMobTraffic, long lastRecTraffic) {
        String where = "_id=?";

        ContentValues args = new ContentValues();
        args.put("valuesent", lastMobTraffic);
        args.put("valuerec", lastRecTraffic);
        String date = dateFormat.format(new Date());
        args.put("updstmp", date);
        SQLiteDatabase db = getDatabase();
        // True when at least one row with that _id changed, false for an unknown id; key, uid,
        // package and type keep their old values.
        return db.update("Apptraffic", args, where, new String[]{rowId}) > 0;
    }
    
    @Override
    public void clearAll() {
        SQLiteDatabase db = getDatabase();
        // A null where clause deletes every row but keeps the table.
        db.delete("Apptraffic", null, null);
    }
}
