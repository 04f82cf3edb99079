package com.elreNia.widget;

import unnamed.Updatable;

/**
 * The standard-size home-screen widget provider. Like MobileCounterWidgetSmall it adds nothing:
 * all drawing and refresh logic comes from MobileCounterWidgetBase. Widget taps that refresh are
 * addressed to this class.
 */
public class MobileCounterWidget extends MobileCounterWidgetBase implements Updatable{

}
