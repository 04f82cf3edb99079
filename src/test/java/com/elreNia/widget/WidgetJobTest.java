/*
 * Drives two home-screen widgets end to end: a mobile connection is announced, each widget is
 * created in the shadow host and saved through the configuration screen its provider declares, and
 * then the saved record string, both drawings, a tap and a deletion are checked. configure and
 * openPopup work the configuration UI, saved reads the shared record string, drawn pulls the
 * bitmap a widget currently shows, and mobile builds the connectivity broadcasts. WidgetRulesTest
 * reuses openPopup, saved and drawn. Records are joined by '&' and their fields by '#', so the
 * saved string grows with each configuration and shrinks when a widget is deleted.
 */
package com.elreNia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.elreNia.service.RunningService;
import com.lannoRen.MainActivity;
import com.lannoRen.R;
import com.lannoRen.testing.TestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.ColorPickerDialog;

/** Widgets added through the host, configured on their own screens, drawn, redrawn, tapped, removed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetJobTest {
    /**
     * One mebibyte, 1024 × 1024 bytes, the unit for the fake mobile counters.
     */
    private static final long MB = 1048576;

    @Test
    public void configuredWidgetsDrawTheCountsAndRedrawOpenAndUnregister() throws Exception {
        TestKit.reset();
        Application app = TestKit.app();
        // The counters start at 1 MB and 0.5 MB; the returned handle is kept so the test can raise
        // them later.
        TestKit.Counters counters = TestKit.counters().mobile(MB, MB / 2);
        Robolectric.buildService(RunningService.class).create();
        app.sendBroadcast(mobile(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED));
        TestKit.idle();

        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int big = host.createWidget(MobileCounterWidget.class, R.layout.widget_standard);
        int small = host.createWidget(MobileCounterWidgetSmall.class, R.layout.widget_standard_small);
        int picked = configure(app, MobileCounterWidget.class, big, 0);
        configure(app, MobileCounterWidgetSmall.class, small, 2);
        // The small widget was saved from list position 2 as StyleElapsedGSM11. Its text colour is
        // the one picked for the big widget, because configure touches the same picker point both
        // times and so gets the same colour.
        String smallRecord = "StyleElapsedGSM11#" + small + "#-1#-1#" + picked + "#-14575885#60#1.1#&";
        // Records follow configuration order, each as style#id#four colours#background
        // progress#size#&. Here the seek bar values 60 and 10 are stored as 60 and 1.1, and -1 is
        // Color.WHITE.
        assertEquals("StyleDayMonthGSM12#" + big + "#-1#-1#" + picked + "#-14575885#60#1.1#&" + smallRecord, saved(app));
        Bitmap bigBefore = drawn(host, big);
        Bitmap smallBefore = drawn(host, small);

        // Both drawings must differ from the ones captured above once the counters have grown and
        // the disconnect broadcast has been handled.
        counters.mobile(4 * MB, 2 * MB);
        TestKit.prefs().putLong("KWRTT", 0);
        app.sendBroadcast(mobile(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED));
        TestKit.idle();
        assertFalse(drawn(host, big).sameAs(bigBefore));
        assertFalse(drawn(host, small).sameAs(smallBefore));

        // A tap on the root view R.id.widget of the big widget must start MainActivity.
        host.getViewFor(big).findViewById(R.id.widget).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // The deletion broadcast the host sends for the big widget must remove only that widget's
        // record, leaving the small widget's record as the whole saved string.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, MobileCounterWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, big));
        TestKit.idle();
        assertEquals(smallRecord, saved(app));
    }

    /** Runs the provider's configuration activity as the host starts it; gives the colour picked for standard text. */
    private static int configure(Application app, Class<? extends AppWidgetProvider> provider, int id, int position)
            throws Exception {
        // The provider's receiver meta-data names its appwidget-provider XML resource, whose
        // android:configure attribute names the configuration activity, so the test opens
        // whichever screen the provider declares.
        int xml = app.getPackageManager().getReceiverInfo(new ComponentName(app, provider), PackageManager.GET_META_DATA)
                .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        XmlResourceParser parser = app.getResources().getXml(xml);
        // Skips the start-document event up to the first element, the root appwidget-provider tag
        // that carries the attributes.
        while (parser.next() != XmlResourceParser.START_TAG) {
        }
        String name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // The intent matches what a host sends, ACTION_APPWIDGET_CONFIGURE with the widget id in
        // EXTRA_APPWIDGET_ID, and setup() takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(cls, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(app, name).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();

        // position chooses the style preview. In the lists WidgetRulesTest checks, position 0 on
        // the large screen is StyleDayMonthGSM12 and position 2 on the small screen is
        // StyleElapsedGSM11.
        View popup = openPopup(activity, position);
        ((SeekBar) popup.findViewById(R.id.widget_conf_seekbar_background)).setProgress(60);
        ((SeekBar) popup.findViewById(R.id.widget_conf_seekbar_fontsize)).setProgress(10);
        // The colour button opens a ColorPickerDialog, which is then fetched as the latest shown
        // dialog.
        popup.findViewById(R.id.widget_conf_btn_color_standard).performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // The picker has no size until it is measured and laid out, and a touch is read against
        // that size, so it is fixed at 600 px wide with its own natural height.
        dialog.colorPicker.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED);
        dialog.colorPicker.layout(0, 0, 600, dialog.colorPicker.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 55) selects a colour. The picker's colour is read straight
        // after, so the value returned is whatever that point selects.
        dialog.colorPicker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 55, 0));
        int picked = dialog.colorPicker.getColor();
        // Confirming the dialog must copy the colour into the popup's ColorPanelView; the check
        // runs after idle, so that posted work has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestKit.idle();
        assertEquals(picked, ((ColorPanelView) popup.findViewById(R.id.widget_conf_color_standard_view)).color);

        // Saving must finish the activity with RESULT_OK and the same widget id, which is the
        // result a host waits for before it places the widget.
        popup.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        return picked;
    }

    /** Taps the preview at position in the activity's style list; gives the configuration popup it opens. */
    static View openPopup(Activity activity, int position) {
        // Measuring the list at 720 × 4000 px lays out every preview row, so
        // findViewHolderForAdapterPosition finds a holder for the position; without that layout it
        // returns null and the click fails.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The popup is taken from the application shadow as the most recently shown PopupWindow.
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Reads the whole record string from key WGID of the widgetconfig preferences, or "" when
     * nothing is stored there.
     */
    static String saved(Application app) {
        return app.getSharedPreferences("widgetconfig", 0).getString("WGID", "");
    }

    static Bitmap drawn(ShadowAppWidgetManager host, int id) {
        // A widget's picture is the bitmap set on ImageView01 of the view the host inflated from
        // the widget's RemoteViews.
        ImageView image = (ImageView) host.getViewFor(id).findViewById(R.id.ImageView01);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static Intent mobile(NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
        // Builds an available mobile NetworkInfo in the given state, with subtype 13, which is
        // LTE.
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_MOBILE, 13, true, state);
        // setSubtype is not public, so it is called reflectively to give the network the subtype
        // name "LTE" as well.
        ReflectionHelpers.callInstanceMethod(info, "setSubtype",
                ClassParameter.from(int.class, 13), ClassParameter.from(String.class, "LTE"));
        // "networkInfo" is the same key as ConnectivityManager.EXTRA_NETWORK_INFO.
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info);
    }
}
