/*
 * Gson type token for Collection<TrafficUnit>; writeTrafficBackup passes its getType() to toJson
 * when writing the backup file.
 */
package unnamed;

import com.elreNia.base.TrafficUnit;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

final class TrafficUnitWriteType extends TypeToken<Collection<TrafficUnit>> {
	final BackupManager owner;
	
TrafficUnitWriteType(BackupManager owner) {
		super();
		this.owner = owner;
	}
	
}
