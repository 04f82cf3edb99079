/*
 * Gson type token for Collection<Setting>, capturing the element type through subclassing so
 * getType() returns it at runtime.
 */
package unnamed;

import com.elreNia.base.Setting;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

final class SettingReadType extends TypeToken<Collection<Setting>> {
final BackupManager owner;
	
SettingReadType(BackupManager owner) {
		super();
		this.owner = owner;
	}
}
