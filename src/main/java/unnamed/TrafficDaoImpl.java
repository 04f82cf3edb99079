/*
 * Reads and writes rows of the Traffic table through the database shared by DatabaseManager.
 * Inserts add rows keyed DAY_TRAFFIC, WEEK_TRAFFIC, MONTH_TRAFFIC or a caller-given key, stamped
 * with today's yyyy-MM-dd date, and return SQLiteDatabase.insert's row id, or −1 on failure.
 * Updates rewrite the value and date of the row whose _id matches and report whether any row
 * changed. The schema has no unique key besides _id, so repeated inserts on one day add further
 * rows.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elreNia.base.TrafficUnit;
import com.elreNia.interfaces.IEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TrafficDaoImpl implements TrafficTableDao {
	private Context context;
	/**
	 * One formatter is shared by all instances; SimpleDateFormat keeps mutable state, so
	 * formatting from several threads at once needs outside synchronization.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	public TrafficDaoImpl(Context context) {
		super();
		this.context = context;
	}

	public final SQLiteDatabase getDatabase() {
		return DatabaseManager.getInstance(context).getDatabase();
	}

	public static int getWeekCode() {
		return 4;
	}

	public static int getDayCode() {
		return 1;
	}

	/**
	 * The entity's type is stored via toString(), so a null getType() throws NullPointerException
	 * before the insert.
	 */
	public final long insertDayTraffic(IEntity trafficEntity, String counts) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("key", "DAY_TRAFFIC");
		contentValues.put("value", trafficEntity.getDayTraffic());
		contentValues.put("updstmp", dateFormat.format(new Date()));
		contentValues.put("type", trafficEntity.getType().toString());
		contentValues.put("count", counts);
		SQLiteDatabase database = getDatabase();
		return database.insert("Traffic", null, contentValues);
	}

	/**
	 * Copies every column from the unit, updstmp included, so the caller decides the key and the
	 * date text instead of today's date.
	 */
	public final long insertTrafficUnit(TrafficUnit trafficUnit) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("key", trafficUnit.getKey());
		contentValues.put("value", trafficUnit.getValue());
		contentValues.put("updstmp", trafficUnit.getDate());
		contentValues.put("type", trafficUnit.getType());
		contentValues.put("count", trafficUnit.getCount());
		SQLiteDatabase database = getDatabase();
		return database.insert("Traffic", null, contentValues);
	}

	public final long insertWeekTraffic(IEntity trafficEntity, String counts) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("key", "WEEK_TRAFFIC");
		contentValues.put("value", trafficEntity.getWeekTraffic());
		contentValues.put("updstmp", dateFormat.format(new Date()));
		contentValues.put("type", trafficEntity.getType().toString());
		contentValues.put("count", counts);
		SQLiteDatabase database = getDatabase();
		return database.insert("Traffic", null, contentValues);
	}

	public final long insertMonthTraffic(IEntity trafficEntity, String counts) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("key", "MONTH_TRAFFIC");
		contentValues.put("value", trafficEntity.getMonthTraffic());
		contentValues.put("updstmp", dateFormat.format(new Date()));
		contentValues.put("type", trafficEntity.getType().toString());
		contentValues.put("count", counts);
		SQLiteDatabase database = getDatabase();
		return database.insert("Traffic", null, contentValues);
	}

	/**
	 * id is bound as a selection argument; a null id becomes the text "null", matches no _id, and
	 * returns false. type and count keep their inserted values.
	 */
	public final boolean updateDayTraffic(String id, IEntity trafficEntity) {
		String where = "_id=?";
		ContentValues contentValues = new ContentValues();
		contentValues.put("value", trafficEntity.getDayTraffic());
		contentValues.put("updstmp", dateFormat.format(new Date()));
		SQLiteDatabase database = getDatabase();
		int updated = database.update("Traffic", contentValues, where,
				new String[] { String.valueOf(id) });
		return updated > 0;
	}

	public final boolean updateWeekTraffic(String id, IEntity trafficEntity) {
		String where = "_id=?";
		ContentValues contentValues = new ContentValues();
		contentValues.put("value", trafficEntity.getWeekTraffic());
		contentValues.put("updstmp", dateFormat.format(new Date()));
		SQLiteDatabase database = getDatabase();
		int updated = database.update("Traffic", contentValues, where,
				new String[] { String.valueOf(id) });
		return updated > 0;
	}

	public final boolean updateMonthTraffic(String id, IEntity trafficEntity) {
		String where = "_id=?";
		ContentValues contentValues = new ContentValues();
		contentValues.put("value", trafficEntity.getMonthTraffic());
		contentValues.put("updstmp", dateFormat.format(new Date()));
		SQLiteDatabase database = getDatabase();
		int updated = database.update("Traffic", contentValues, where,
				new String[] { String.valueOf(id) });
		return updated > 0;
	}

	/**
	 * The where clause "1" deletes every row; with AUTOINCREMENT, SQLite does not reuse the
	 * removed _id values for later inserts.
	 */
	public final void deleteAll() {
		SQLiteDatabase database = getDatabase();
		database.delete("Traffic", "1", null);
	}

	public final Cursor queryTraffic(String sele) {
		String[] projection = { "_id", "key", "value", "updstmp", "type",
				"count" };
		SQLiteDatabase database = getDatabase();
		// Runs a distinct query over all six columns; sele is raw SQL without arguments, and null
		// returns every row.
		return database.query(true, "Traffic", projection, sele, null, null,
				null, null, null);
	}

	/**
	 * Runs the given SQL unchanged with no bound arguments; the caller must close the returned
	 * Cursor.
	 */
	public final Cursor rawQuery3(String sql) {
		SQLiteDatabase database = getDatabase();
		return database.rawQuery(sql, null);
	}

	/**
	 * The key is always DAY_TRAFFIC; the value is passed as a Long, and type and count are stored
	 * as given.
	 */
	public final long insertTrafficValue(long value, String count, String type) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("key", "DAY_TRAFFIC");
		contentValues.put("value", Long.valueOf(value));
		contentValues.put("updstmp", dateFormat.format(new Date()));
		contentValues.put("type", type);
		contentValues.put("count", count);
		SQLiteDatabase database = getDatabase();
		return database.insert("Traffic", null, contentValues);
	}

	/**
	 * Works like updateDayTraffic but with a raw value instead of one read from an entity.
	 */
	public final boolean updateTrafficValue(String id, long value) {
		String where = "_id=?";
		ContentValues contentValues = new ContentValues();
		contentValues.put("value", Long.valueOf(value));
		contentValues.put("updstmp", dateFormat.format(new Date()));
		SQLiteDatabase database = getDatabase();
		int updated = database.update("Traffic", contentValues, where,
				new String[] { String.valueOf(id) });
		return updated > 0;
	}
}
