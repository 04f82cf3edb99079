/*
 * Holds one widget's display settings (name, id, colors, transparency and font size) with plain
 * getters and setters and no validation. toString flattens them into one '#'-separated line.
 */
package com.elreNia.base;

public class WidgetUnit {
	
	private String widgetName;
	private int widgetId;
	private int mainAccentuateColor;
	private int accentuateColor;
	private int standardColor;
	private int backgroundColor;
	private int transparency;
	/**
	 * Stays -1 when the no-argument constructor is used and setFontSize is never called.
	 */
	private float fontSize=-1;
	
	public WidgetUnit(){
		// Only Object's constructor runs, so the int fields stay 0 and widgetName stays null.
		super();
	}
	
	public WidgetUnit(String widgetName, int widgetId, int mainAccentuateColor,
						int accentuateColor, int standardColor, int backgroundColor,
						int transparency, float fontSize){
		this.widgetName=widgetName;
		this.widgetId=widgetId;
		this.mainAccentuateColor=mainAccentuateColor;		
		this.accentuateColor=accentuateColor;
		this.standardColor=standardColor;
		this.backgroundColor=backgroundColor;
		this.transparency=transparency;		
		this.fontSize=fontSize;
	}
	
	/**
	 * Fields appear in constructor order, each followed by '#', so a trailing '#' ends the string;
	 * name w, id 5, colors 1, 2, 3, 4, transparency 80 and font 12.0 give w#5#1#2#3#4#80#12.0#.
	 */
	public String toString(){
		return widgetName+"#"+String.valueOf(widgetId)+"#"+
				String.valueOf(mainAccentuateColor)+"#"+String.valueOf(accentuateColor)+"#"+
				String.valueOf(standardColor)+"#"+String.valueOf(backgroundColor)+"#"+
				String.valueOf(transparency)+"#"+String.valueOf(fontSize)+"#";
	}

	public String getWidgetName() {
		// Returns an empty string for a null name, while toString writes the text null in that
		// case.
		return widgetName==null?"":widgetName;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public int getWidgetId() {
		return widgetId;
	}

	public int getMainAccentuateColor() {
		return mainAccentuateColor;
	}	
	
	public int getAccentuateColor() {
		return accentuateColor;
	}

	public int getStandardColor() {
		return standardColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getTransparency() {
		return transparency;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}	
	
	public void setMainAccentuateColor(int mainAccentuateColor) {
		this.mainAccentuateColor = mainAccentuateColor;
	}	
	
	public void setAccentuateColor(int accentuateColor) {
		this.accentuateColor = accentuateColor;
	}

	public void setStandardColor(int standardColor) {
		this.standardColor = standardColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

}
