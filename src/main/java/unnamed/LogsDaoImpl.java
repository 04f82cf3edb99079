/*
 * Writes and reads the Logs table through the shared DatabaseManager database. insertLog folds a
 * carried-over byte total from SharedPrefs (TDFR for type "M", TDFW for "W") into the given value,
 * zeroes that total and inserts the row with its date and hour. getRecentLogs returns the newest
 * 20 rows.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogsDaoImpl implements LogsDao {
	private Context context;

	public LogsDaoImpl(Context context) {
		super();
		this.context = context;
	}

	public final void clearLogs() {
		SQLiteDatabase database = getDatabase();
		// The where clause "1" is true for every row, so all logs are removed.
		database.delete("Logs", "1", null);
	}

	public final SQLiteDatabase getDatabase() {
		return DatabaseManager.getInstance(context).getDatabase();
	}

	public final long insertLog(String value, String typ, String gsmtype) {
		SharedPrefs sharedPrefs = new SharedPrefs(context);
		long value2 = 0;
		// Example: TDFR 500 and value "1200" store "1700" and reset TDFR to 0. For "M" and "W" the
		// value must parse as a long. Any other type leaves value2 at 0, so "0" is stored.
		if (typ.equals("M")) {
			long tdfr = sharedPrefs.getLong("TDFR");
			tdfr += Long.parseLong(value);
			value2 = tdfr;

			sharedPrefs.putLong("TDFR", 0);
		} else if (typ.equals("W")) {
			long tdfw = sharedPrefs.getLong("TDFW");
			tdfw += Long.parseLong(value);
			value2 = tdfw;

			sharedPrefs.putLong("TDFW", 0);
		}

		SimpleDateFormat formatter = new SimpleDateFormat(
				FontUtils.getDateFormat(context) + " HH:mm");
		// The hour column holds only the 24-hour hour, e.g. "14", alongside the full date-time
		// text in updstmp.
		SimpleDateFormat formatter2 = new SimpleDateFormat("HH");

		String date = formatter.format(new Date());
		String hour = formatter2.format(new Date());

		ContentValues contentValues = new ContentValues();
		contentValues.put("value", String.valueOf(value2));
		contentValues.put("updstmp", date);
		contentValues.put("type", typ);
		contentValues.put("hour", hour);
		contentValues.put("gsmtype", gsmtype);
		SQLiteDatabase database = getDatabase();

		return database.insert("Logs", null, contentValues);
	}

	public final Cursor getRecentLogs() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				FontUtils.getDateFormat(context));
		String date = formatter.format(new Date());
		SQLiteDatabase database = getDatabase();
		// updstmp is text in the FontUtils pattern, so rows are ordered by insertion (rowid) instead.
		String sql = "SELECT value, updstmp, type, gsmtype FROM (SELECT * FROM Logs ORDER BY rowid DESC) LIMIT 20";
		return database.rawQuery(sql, null);
	}
}
