/*
 * Gson type token for Collection<AppTrafficUnit>; restoreAppTrafficBackup uses getType() so
 * fromJson builds typed units.
 */
package unnamed;

import com.elreNia.base.AppTrafficUnit;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

final class AppTrafficUnitReadType extends TypeToken<Collection<AppTrafficUnit>> {
	final BackupManager owner;
	
AppTrafficUnitReadType(BackupManager owner) {
		super();
		this.owner = owner;
	}
}
