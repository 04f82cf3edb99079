/*
 * ApplicationStore whose getter returns the list last passed to setApplications, or null before
 * any set.
 */
package unnamed;

import com.elreNia.base.Application;

import java.util.ArrayList;

public final class ApplicationSource implements ApplicationStore {
    private ArrayList<Application> apps;
    private ArrayList<Application> pendingApps = new ArrayList<>();
    private ArrayList<Application> historyApps = new ArrayList<>();

    @Override
    public final ArrayList<Application> getApplications() {
        return this.apps;
    }

    @Override
    public final void setApplications(ArrayList<Application> apps) {
        // The list is kept by reference, so the caller's later changes show through
        // getApplications.
        this.apps = apps;
    }
}
