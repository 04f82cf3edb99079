/*
 * Small-size widget provider that inherits MobileCounterWidgetBase's behaviour unchanged.
 */
package com.elreNia.widget;

import unnamed.Updatable;

public class MobileCounterWidgetSmall extends MobileCounterWidgetBase implements Updatable{

	
	
}
