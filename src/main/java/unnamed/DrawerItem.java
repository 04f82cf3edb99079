/*
 * Holds the title text and icon resource for one row of the drawer list.
 */
package unnamed;

public final class DrawerItem {

	String title;
	int iconRes;
	private String tag = "0";
	private boolean selected = false;

	public DrawerItem() {

	}

	public DrawerItem(String title, int icon) {
		this.title = title;
		this.iconRes = icon;
	}
}
