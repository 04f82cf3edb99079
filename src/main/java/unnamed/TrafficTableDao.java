/*
 * Declares the Traffic table operations: inserts of day, week and month totals from an IEntity, of
 * a raw value or of a TrafficUnit; _id-keyed updates that return whether a row changed; clearing;
 * and selection or raw SQL queries.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elreNia.base.TrafficUnit;
import com.elreNia.interfaces.IEntity;

public interface TrafficTableDao{

	 void deleteAll();

	 boolean updateWeekTraffic(String id, IEntity trafficEntity);

	 boolean updateMonthTraffic(String id, IEntity trafficEntity);

	 long insertTrafficValue(long value, String count, String type);

	 long insertDayTraffic(IEntity trafficEntity, String count);

	 long insertTrafficUnit(TrafficUnit trafficUnit);

	 long insertWeekTraffic(IEntity trafficEntity, String count);

	 long insertMonthTraffic(IEntity trafficEntity, String count);

	 boolean updateDayTraffic(String id, IEntity trafficEntity);

	 boolean updateTrafficValue(String id, long value);

	 Cursor rawQuery3(String sql);

	 Cursor queryTraffic(String sele);

	 SQLiteDatabase getDatabase();

}
