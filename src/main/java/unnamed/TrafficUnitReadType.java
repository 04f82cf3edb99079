/*
 * Gson type token for Collection<TrafficUnit>; restoreTrafficBackup uses getType() so fromJson
 * yields TrafficUnit elements, not maps.
 */
package unnamed;

import com.elreNia.base.TrafficUnit;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

final class TrafficUnitReadType extends TypeToken<Collection<TrafficUnit>>
{
	final BackupManager owner;
	TrafficUnitReadType(BackupManager owner) {
		super();
		this.owner = owner;
	}
	
}
