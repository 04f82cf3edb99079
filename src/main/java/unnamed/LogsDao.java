/*
 * Declares clearing, inserting and reading recent entries of the log store.
 */
package unnamed;

import android.database.Cursor;

public interface LogsDao {
	public void clearLogs();

	public long insertLog(String value, String typ, String gsmtype);

	public Cursor getRecentLogs();
}
