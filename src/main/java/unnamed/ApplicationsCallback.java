/*
 * Single-method callback that hands a list of Application objects to its implementer.
 */
package unnamed;

import com.elreNia.base.Application;

import java.util.ArrayList;

public interface ApplicationsCallback {
	public void deliver(ArrayList<Application> result);
}
