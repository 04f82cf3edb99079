package unnamed;

import com.elreNia.base.Setting;

import java.util.Collection;

/**
 * Supplies the Type used when writing the settings backup; holds its owning manager.
 */
final class SettingWriteType extends ait<Collection<Setting>> {
	final BackupManager owner;

	SettingWriteType(BackupManager owner) {
		super();
		this.owner = owner;
	}

}
