/*
 * Gson type token for Collection<AppTrafficUnit>; writeAppTrafficBackup passes its getType() to
 * toJson for the app traffic file.
 */
package unnamed;

import com.elreNia.base.AppTrafficUnit;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

final class AppTrafficUnitWriteType extends TypeToken<Collection<AppTrafficUnit>> {
	final BackupManager owner;
	
AppTrafficUnitWriteType(BackupManager owner) {
		super();
		this.owner = owner;
	}
}
