/*
 * Holds two mutable Application lists, all apps and the selected ones, both starting empty.
 */
package unnamed;

import com.elreNia.base.Application;

import java.util.ArrayList;

public class ApplicationLists {
    public ArrayList<Application> apps = new ArrayList<>();
    public ArrayList<Application> selectedApps = new ArrayList<>();
}
