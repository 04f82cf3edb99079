package unnamed;

import com.elreNia.base.TrafficUnit;

import java.util.Collection;

/**
 * Supplies the Type used when writing the traffic backup; holds its owning manager.
 */
final class TrafficUnitWriteType extends ait<Collection<TrafficUnit>> {
	final BackupManager owner;
	
TrafficUnitWriteType(BackupManager owner) {
		super();
		this.owner = owner;
	}
	
}
