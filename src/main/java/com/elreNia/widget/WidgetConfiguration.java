/*
 * Passes "WidgetConfiguration" under extraKey to WidgetListBase.onCreate, creating an empty Bundle
 * when there is no saved state.
 */
package com.elreNia.widget;

import android.os.Bundle;

public class WidgetConfiguration extends WidgetListBase {

	protected void onCreate(Bundle savedInstanceState)
	{
		Bundle bundle = savedInstanceState;
		if (bundle == null)
		{
			bundle = new Bundle();
		}
		bundle.putString(extraKey, "WidgetConfiguration");
		super.onCreate(bundle);
	}
}
