/*
 * Declares whole-database operations: clearing, access to the SQLiteDatabase, range updates by id,
 * raw and selection queries, and traffic and log inserts returning long values.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface DatabaseOps {
	void clearAll();

	SQLiteDatabase getDatabase();

	boolean updateRange(String id, long day, long lastday);

	Cursor rawQuery2(String sql);

	Cursor queryCursor(String sele);

	long insertTrafficEntry(long value, long time, String type, String stype,
			String native2, String id);

	long insertLogEntry(long value, long time, String type, String gsmtype,
			String hour);
}
