/*
 * Holds a list of Application objects that callers read and replace.
 */
package unnamed;

import com.elreNia.base.Application;

import java.util.ArrayList;

public interface ApplicationStore {
    ArrayList<Application> getApplications();

    void setApplications(ArrayList<Application> applications);
}
