/*
 * Redraws the app's home-screen counter widgets from a saved configuration string. onUpdate parses
 * that string into WidgetUnit records and picks a style renderer by each record's name. It then
 * chooses a layout to match, takes the rendered bitmap and pushes it, with a tap action, through
 * AppWidgetManager. onReceive sends the custom refresh and open actions back into onUpdate,
 * unregisters deleted widgets, and then passes the broadcast to the superclass. update() lets
 * outside code start the same refresh with the running service's context. The per-widget fields
 * are overwritten on each pass of the loop, so they only describe the widget drawn most recently.
 */
package com.elreNia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import com.elreNia.base.Unit;
import com.elreNia.base.WidgetUnit;
import com.elreNia.interfaces.IEntity;
import com.elreNia.service.RunningService;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.FontUtils;
import unnamed.UnitEntry;
import unnamed.Updatable;
import unnamed.IconProvider;
import unnamed.WidgetRegistry;
import unnamed.CounterLogger;
import unnamed.SharedPrefs;
import unnamed.MobileWidgetBitmap;
import unnamed.WifiWidgetBitmap;
import unnamed.TrafficWidgetImage;
import unnamed.DatedTrafficWidgetImage;
import unnamed.SmallTrafficWidget;
import unnamed.LargeTrafficWidget;
import unnamed.CombinedWidget;
import unnamed.WifiWidget;
import unnamed.TodayWidgetImage;
import unnamed.ElapsedWidgetImage;
import unnamed.GsmWidgetImage;

public class MobileCounterWidgetBase extends AppWidgetProvider implements Updatable{
	
	protected static IEntity entity = null;
	/**
	 * Custom action that makes onReceive rebuild all widgets; it is also the tap action when the
	 * app-opening preference is off.
	 */
	public static String actionRefresh = "ActionReceiverRefresh";
	/**
	 * Custom action set on the launch intent; if it reaches onReceive it runs the same rebuild as
	 * actionRefresh.
	 */
	public static String actionOpen =  "ActionReceiverOpen";
	private RemoteViews remoteViews;
	protected static UnitEntry defaultUsage =  new UnitEntry(Unit.UNIT_KB, "0");
	protected static UnitEntry defaultLimit = new UnitEntry(Unit.UNIT_KB, "0");
	/**
	 * Working state for the widget currently being drawn in onUpdate; it is replaced for each
	 * record.
	 */
	Bitmap widgetBitmap;
	int widgetId;
	String widgetName;
	Object styleWidget;
	
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	
    	FontUtils.setLocale(context.getApplicationContext());
    	SharedPrefs sharedPrefs = new SharedPrefs(context.getApplicationContext());
    	// A "TWTO" value equal to "Y" makes a tap on the widget launch the app; any other value,
    	// or none, makes the tap send a refresh broadcast.
    	String openTheApp = sharedPrefs.getString("TWTO");
    	SharedPrefs sharedPrefs1 = new SharedPrefs(context, "widgetconfig");
    	// Records are joined by "&" and fields by "#". The fields are: name, widget id, standard
    	// bold, accentuated, standard and background colours, background seek value, font scale.
    	// Example: "StyleElapsed12#5#-1#-1#-1#-16777216#100#1.0".
    	String widgetUnitsCollectionString = sharedPrefs1.getString("WGID");
    	 Collection<WidgetUnit> widgetUnitsCollection = new ArrayList<WidgetUnit>();
     	String[] s2 = widgetUnitsCollectionString.split("&");
     	for (int i = 0; i < s2.length; i++){
     		String[] units1 = s2[i].split("#");
     		// Only records with exactly eight fields are kept; a record with a missing or extra
     		// field is dropped without notice.
     		if (units1 != null && units1.length == (9 - 1))
     		{
     			widgetUnitsCollection.add(new WidgetUnit(units1[0], Integer.valueOf(units1[1]).intValue(),
     					Integer.valueOf(units1[2]).intValue(), Integer.valueOf(units1[3]).intValue(),
     					Integer.valueOf(units1[4]).intValue(), Integer.valueOf(units1[5]).intValue(), Integer.valueOf(units1[6]).intValue(),
     					Float.valueOf(units1[7]).floatValue()));
     		}
     	}
    	// Which widgets get drawn comes from the stored records, not from the appWidgetIds
    	// argument.
    	for (Object obcj : widgetUnitsCollection){
    		if (obcj instanceof WidgetUnit){
    			final WidgetUnit widgetUnit = (WidgetUnit) obcj;
    			widgetName = widgetUnit.getWidgetName();
    			try{
    				widgetId = widgetUnit.getWidgetId();
    				// Reset so that a record with an unrecognised name does not reuse the previous
    				// record's renderer. With null, the drawing check below fails and that widget
    				// is not updated.
    				styleWidget = null;
    
    				// Names are matched exactly and case-sensitively; each name maps to one
    				// renderer, built from the application context and the record.
    				if (widgetName.equals("StyleDayMonthGSM12"))	
						styleWidget = new LargeTrafficWidget(context.getApplicationContext(), widgetUnit); 

							else if (widgetName.equals("StyleElapsed12"))
								{
								    styleWidget = new ElapsedWidgetImage(context.getApplicationContext(), widgetUnit); 
								}
						
								else if (widgetName.equals("StyleDayMonthWIFI12"))
									{
									styleWidget = new TodayWidgetImage(context.getApplicationContext(), widgetUnit); 
								}
	
								else if (widgetName.equals("StyleDayMonthGSMWIFI12"))
									{
									styleWidget = new CombinedWidget(context.getApplicationContext(), widgetUnit); 
								}
						
								else if (widgetName.equals("StyleAccountGSMPeriod12"))
									{
									styleWidget = new DatedTrafficWidgetImage(context.getApplicationContext(), widgetUnit); 
								}
			
								else if (widgetName.equals("StyleDayMonthGSM11"))
									{
									styleWidget = new SmallTrafficWidget(context.getApplicationContext(), widgetUnit); 
								}

								else if (widgetName.equals("StyleDayMonthWIFI11"))
									{
									styleWidget = new WifiWidget(context.getApplicationContext(), widgetUnit); 
								}
							
								else if (widgetName.equals("StyleElapsedGSM11"))
									{
									styleWidget = new GsmWidgetImage(context.getApplicationContext(), widgetUnit); 
								}
							
								else if (widgetName.equals("StyleAccountGSM11"))
									{
									styleWidget = new TrafficWidgetImage(context.getApplicationContext(), widgetUnit); 
								}
								
								else if (widgetName.equals("ICSStyleDayMonthGSM12"))
									{
									styleWidget = new MobileWidgetBitmap(context.getApplicationContext(), widgetUnit); 
								}
								
								else if (widgetName.equals("ICSStyleDayMonthWIFI12"))
								{
								styleWidget = new WifiWidgetBitmap(context.getApplicationContext(), widgetUnit); 
								}

							// Layout depends on the renderer: the four "11" styles use the small
							// layout and the two ICS styles the tall one. The remaining five, or
							// an unknown name, use the standard layout.
							if ((styleWidget instanceof SmallTrafficWidget) || (styleWidget instanceof WifiWidget)
									|| (styleWidget instanceof GsmWidgetImage) || (styleWidget instanceof TrafficWidgetImage))
							{
								remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(), LayoutIds.widget_standard_small);  
							}
							else if ((styleWidget instanceof MobileWidgetBitmap) || (styleWidget instanceof WifiWidgetBitmap))
							{
								remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(), LayoutIds.widget_standard_high);  
							}
							else
							{
								remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(), LayoutIds.widget_standard);  	

							}
							// This lists all eleven renderers, so it fails only when styleWidget
							// is still null.
							if ((styleWidget instanceof LargeTrafficWidget) || (styleWidget instanceof ElapsedWidgetImage)
								|| (styleWidget instanceof TodayWidgetImage) || (styleWidget instanceof CombinedWidget)
								|| (styleWidget instanceof DatedTrafficWidgetImage) || (styleWidget instanceof SmallTrafficWidget)
								|| (styleWidget instanceof WifiWidget) || (styleWidget instanceof GsmWidgetImage)
								|| (styleWidget instanceof TrafficWidgetImage) || (styleWidget instanceof MobileWidgetBitmap)
								|| (styleWidget instanceof WifiWidgetBitmap))
						{
								// Each renderer is read through the IconProvider interface for its
								// finished bitmap.
								widgetBitmap = ((IconProvider) styleWidget).getBitmap();
								context.getPackageName();
	
								Intent intent;
								if (openTheApp != null && openTheApp.compareTo("Y") == 0)
								{
									Class<?> cls = null;
								
	
									try
									{
										// The launch target is MainActivity in the running
										// package. If that class is missing, a fixed class name is
										// tried; if that also fails, the exception reaches the
										// outer catch and this widget is skipped.
										cls = Class.forName(context.getPackageName() + ".MainActivity");
	
									}
									catch (ClassNotFoundException e1)
									{
										cls = Class.forName("com.mobileCounterPremium.MainActivity");
									}
									intent = new Intent(Intent.ACTION_MAIN, null);
									// setAction replaces the ACTION_MAIN given to the constructor,
									// so the launched activity sees actionOpen.
									intent.setAction(actionOpen);
									intent.addCategory(Intent.CATEGORY_LAUNCHER);
									
									intent.setComponent(new ComponentName(context
											.getApplicationContext().getPackageName(), cls.getName()));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
									// Request code 0 and identical intents are used for every
									// widget, so the system hands back the same PendingIntent
									// rather than one per widget.
									PendingIntent newPending = PendingIntent.getActivity(
											context.getApplicationContext(), 0, intent, 0);
	
									remoteViews.setOnClickPendingIntent(ViewIds.widget, newPending);
	
									remoteViews.setImageViewBitmap(ViewIds.ImageView01, widgetBitmap);
	
	
									// Stored ids below zero are never passed to updateAppWidget.
									if (widgetId >= 0)
									{
										appWidgetManager.updateAppWidget(widgetId, remoteViews);
									}
						} 
								else 
								{
									// With the app-opening option off, a tap sends an
									// actionRefresh broadcast addressed to MobileCounterWidget.
									Intent i = new Intent(context.getApplicationContext(), MobileCounterWidget.class);
									i.setAction(actionRefresh);
									PendingIntent p = PendingIntent.getBroadcast(context.getApplicationContext(), 0, i, 0);
							
									remoteViews.setOnClickPendingIntent(ViewIds.widget, p);	
									remoteViews.setImageViewBitmap(ViewIds.ImageView01, widgetBitmap);
	
									if (widgetId >= 0)
									{
										appWidgetManager.updateAppWidget(widgetId, remoteViews);
									}
						}
				        }
    			
    			
    			}
    			catch (Exception e)
    			{
    				// A failure in one widget is logged and the loop goes on to the next record,
    				// so one bad record does not stop the others from being drawn.
    				e.printStackTrace();
    				CounterLogger.getInstance(context.getApplicationContext());
    				CounterLogger.logException(e);
    			

    				widgetId = -1;
    				continue;
    			}
    		} else
    		{
    			CounterLogger.getInstance(context);
    			CounterLogger.writeLog("Another class: " + obcj.getClass().getName() + "#");
    			continue;
    		}

    	}
    	


    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	// Both custom actions rebuild all widgets. The ids fetched here are those registered for
    	// this base class's component, but onUpdate draws from the stored records either way.
    	if (intent.getAction().equals(actionRefresh))
    	{

    		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
    		ComponentName widgetComponent = new ComponentName(context.getPackageName(), MobileCounterWidgetBase.class.getName());

    		final int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);

    		onUpdate(context, widgetManager, widgetIds);
    	}
    	else if (intent.getAction().equals(actionOpen))
        {

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context.getPackageName(), MobileCounterWidgetBase.class.getName());

            final int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);

            onUpdate(context, widgetManager, widgetIds);
        }
    	else{
    
	    	int appWidgetId = 0;
	        String action = intent.getAction();
	        // When the host deletes a widget, its id goes to WidgetRegistry.unregisterWidget; an
	        // intent without the id extra yields INVALID_APPWIDGET_ID and is ignored.
	        if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
	            appWidgetId = intent.getExtras().getInt(
	                    AppWidgetManager.EXTRA_APPWIDGET_ID,
	                    AppWidgetManager.INVALID_APPWIDGET_ID);
	            if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
	                WidgetRegistry.unregisterWidget(appWidgetId, context);
	            }
	        }
    	}
    	if (context != null && intent != null)
    	{
    		// The superclass turns standard widget broadcasts into onUpdate, onDeleted and
    		// onDisabled calls.
    		super.onReceive(context, intent);
    	}
    }
    
    @Override  
    public void onDisabled(Context context)
    {
    	
    	Log.i("MobileCounterWidgetonDisabled", actionRefresh);
    	super.onDisabled(context);
    	
    }
    @Override
    public final void update() {
    	if (RunningService.getInstance() != null && RunningService.getInstance().getApplicationContext() != null)
    	{
	    	Intent i = new Intent(RunningService.getInstance().getApplicationContext(), MobileCounterWidgetBase.class);
	    	i.setAction(actionRefresh);
	    	onReceive(RunningService.getInstance().getApplicationContext(), i);
    	}
    }

    /**
     * Nothing to release when stopped.
     */
    @Override
    public final void onStop() {
    }
}
