/*
 * Gson type token for Collection<Setting>; writeSettingsBackup passes its getType() to toJson when
 * writing backup_settings.
 */
package unnamed;

import com.elreNia.base.Setting;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

final class SettingWriteType extends TypeToken<Collection<Setting>> {
	final BackupManager owner;

	SettingWriteType(BackupManager owner) {
		super();
		this.owner = owner;
	}

}
