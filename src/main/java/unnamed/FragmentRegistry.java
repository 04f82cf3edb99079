/*
 * Keeps a process-wide ordered list of fragment names, loaded from SharedPrefs key "KVTD". When
 * nothing is stored, the constructor fills in six defaults; which six depends on the application's
 * package name. getInstance creates the single instance on the first call, and later callers read
 * names by position.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class FragmentRegistry {

	/**
	 * Created lazily by getInstance. The Context passed on later calls is ignored.
	 */
	private static FragmentRegistry instance;
	public Context context;
	public ArrayList<String> fragmentNames = new ArrayList<String>();

	private FragmentRegistry(Context context) {
		this.context = context;
		fragmentNames = (ArrayList<String>) new SharedPrefs(context).getObject("KVTD", ArrayList.class);
		// A missing stored list becomes empty, so the defaults below are used. The constructor
		// does not write those defaults back to the preferences.
		if (fragmentNames == null) {
			fragmentNames = new ArrayList<String>();
		}
		// The package "com.mobileCounterPremium" gets the plan/speed layout. Every other package
		// gets the logs/other layout.
		if (context.getApplicationContext().getPackageName().equals("com.mobileCounterPremium")){		
			if (fragmentNames.size() == 0) {
				addFragment("PlanGsmFragment");
				addFragment("GsmFragment");
				addFragment("PlanWifiFragment");
				addFragment("WifiFragment");
				addFragment("AppFragment");
				addFragment("SpeedFragment");
			}
		}else{
			if (fragmentNames.size() == 0) {
				addFragment("GsmFragment");
				addFragment("WifiFragment");
				addFragment("PlanFragment");
				addFragment("LogsFragment");
				addFragment("AppFragment");
				addFragment("OtherFragment");
			}			
		}
	}

	public static FragmentRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new FragmentRegistry(context);
		}
		return instance;
	}

	/**
	 * Returns the static instance, not this. The constructor ignores the return value.
	 */
	public final FragmentRegistry addFragment(String name) {
		fragmentNames.add(name);
		return instance;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public final String getFragment(int position) {
		return fragmentNames.get(position);
	}

	@Override
	public final Object clone() {
		return fragmentNames.clone();
	}
}
