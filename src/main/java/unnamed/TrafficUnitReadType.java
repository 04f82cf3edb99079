package unnamed;

import com.elreNia.base.TrafficUnit;

import java.util.Collection;

/**
 * Supplies the Type used when reading the traffic backup; holds its owning manager.
 */
final class TrafficUnitReadType extends ait<Collection<TrafficUnit>>
{
	final BackupManager owner;
	TrafficUnitReadType(BackupManager owner) {
		super();
		this.owner = owner;
	}
	
}
