/*
 * Checks the widget rules beneath the host flow of WidgetJobTest: how records are saved to the
 * WGID string and parsed back, which renderer and layout each style name maps to, that each
 * configuration preview saves the style it shows, and when a tap on a widget opens the app. STYLES
 * ties each style name to its renderer and layout. render draws a unit with the renderer from
 * STYLES, so a widget's bitmap can be compared pixel for pixel, and redraw captures the
 * RemoteViews the provider sends without a real host. The renderers print the time of day, so
 * tests that compare the provider's drawings with render first wait clear of a minute boundary in
 * clearOfMinuteEdge.
 */
package com.elreNia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.elreNia.base.WidgetUnit;
import com.lannoRen.MainActivity;
import com.lannoRen.R;
import com.lannoRen.testing.TestKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.CombinedWidget;
import unnamed.DatabaseManager;
import unnamed.DatedTrafficWidgetImage;
import unnamed.ElapsedWidgetImage;
import unnamed.GsmWidgetImage;
import unnamed.IconProvider;
import unnamed.LargeTrafficWidget;
import unnamed.MobileWidgetBitmap;
import unnamed.PreferencesHolder;
import unnamed.SmallTrafficWidget;
import unnamed.TodayWidgetImage;
import unnamed.TrafficWidgetImage;
import unnamed.WidgetRegistry;
import unnamed.WifiWidget;
import unnamed.WifiWidgetBitmap;

/** The saved widget record, each style's renderer and layout, the preview list, the tap setting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetRulesTest {
    /**
     * Each row holds a style name, its renderer class and its expected layout. Names ending in 12
     * use widget_standard, the two ICS styles use widget_standard_high, and names ending in 11 use
     * widget_standard_small. render finds renderers only through this table.
     */
    private static final Object[][] STYLES = {
            {"StyleDayMonthGSM12", LargeTrafficWidget.class, R.layout.widget_standard},
            {"StyleElapsed12", ElapsedWidgetImage.class, R.layout.widget_standard},
            {"StyleDayMonthWIFI12", TodayWidgetImage.class, R.layout.widget_standard},
            {"StyleDayMonthGSMWIFI12", CombinedWidget.class, R.layout.widget_standard},
            {"StyleAccountGSMPeriod12", DatedTrafficWidgetImage.class, R.layout.widget_standard},
            {"ICSStyleDayMonthGSM12", MobileWidgetBitmap.class, R.layout.widget_standard_high},
            {"ICSStyleDayMonthWIFI12", WifiWidgetBitmap.class, R.layout.widget_standard_high},
            {"StyleDayMonthGSM11", SmallTrafficWidget.class, R.layout.widget_standard_small},
            {"StyleDayMonthWIFI11", WifiWidget.class, R.layout.widget_standard_small},
            {"StyleElapsedGSM11", GsmWidgetImage.class, R.layout.widget_standard_small},
            {"StyleAccountGSM11", TrafficWidgetImage.class, R.layout.widget_standard_small}};

    private Application app;

    @Before
    public void setUp() {
        // Every test starts from a reset kit and default counters, with the database opened before
        // anything is drawn or registered.
        TestKit.reset();
        app = TestKit.app();
        TestKit.counters();
        DatabaseManager.getInstance(app).getDatabase();
    }

    @Test
    public void elapsedWidgetsShowTheirWholeText() throws Exception {
        // Both elapsed styles, large and small, are checked with the same colours, background 70
        // and size 1.
        for (String style : new String[] {"StyleElapsed12", "StyleElapsedGSM11"}) {
            WidgetUnit unit = new WidgetUnit(style, 3, Color.WHITE, Color.YELLOW, Color.CYAN, Color.BLUE, 70, 1f);
            // The same unit is drawn twice, first with an elapsed transfer of 0 and then with
            // 1,042,176.
            PreferencesHolder.getDatabase(app).getMobileEntity().setElapsedTransfer(0);
            Bitmap empty = render(style, unit);
            PreferencesHolder.getDatabase(app).getMobileEntity().setElapsedTransfer(1_042_176);
            Bitmap full = render(style, unit);
            // Only the leftmost and rightmost pixel columns are compared. If the text for the
            // larger value reached either edge, those columns would differ from the drawing for
            // zero, so equal columns mean the whole text stays inside the bitmap.
            for (int y = 0; y < full.getHeight(); y++) {
                assertEquals(style, empty.getPixel(0, y), full.getPixel(0, y));
                assertEquals(style, empty.getPixel(full.getWidth() - 1, y), full.getPixel(full.getWidth() - 1, y));
            }
        }
    }

    @Test
    public void savedRecordsAreParsedBackAndDroppedById() throws Exception {
        // Colour fields are saved as signed ints, with Color.RED as -65536, GREEN as -16711936,
        // BLUE as -16776961 and YELLOW as -256; 1.2f and 0.9f are written as 1.2 and 0.9.
        WidgetUnit a = new WidgetUnit("StyleElapsed12", 7, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, 40, 1.2f);
        WidgetUnit b = new WidgetUnit("StyleDayMonthGSM11", 8, Color.BLUE, Color.YELLOW, Color.RED, Color.GREEN, 80, 0.9f);
        WidgetRegistry.registerWidget(a, app);
        // A style name that contains the field separator '#' leaves no record, so the saved string
        // holds only a and b.
        WidgetRegistry.registerWidget(new WidgetUnit("Style#12", 9, 0, 0, 0, 0, 0, 1f), app);
        WidgetRegistry.registerWidget(b, app);
        String recordB = "StyleDayMonthGSM11#8#-16776961#-256#-65536#-16711936#80#0.9#&";
        assertEquals("StyleElapsed12#7#-65536#-16711936#-16776961#-256#40#1.2#&" + recordB, WidgetJobTest.saved(app));

        clearOfMinuteEdge();
        // redraw passes no ids, yet updates go out for ids 7 and 8, so the provider draws from the
        // saved records. Each drawing must equal what a fresh renderer draws for the registered
        // unit, which shows that each record parses back to the same unit.
        Map<Integer, RemoteViews> sent = redraw();
        assertEquals(2, sent.size());
        assertTrue(drawn(sent.get(7)).sameAs(new ElapsedWidgetImage(app, a).getBitmap()));
        assertTrue(drawn(sent.get(8)).sameAs(new SmallTrafficWidget(app, b).getBitmap()));

        // A record that does not parse is appended straight to the stored string.
        String withJunk = WidgetJobTest.saved(app) + "junk&";
        save(withJunk);
        // Unregistering id 5, which no record holds, leaves the string exactly as it was, junk
        // included.
        WidgetRegistry.unregisterWidget(5, app);
        assertEquals(withJunk, WidgetJobTest.saved(app));
        // Unregistering an id that is held rewrites the string from the records that parse, so
        // "a&b&junk&" becomes only b's record and the junk goes along with a.
        WidgetRegistry.unregisterWidget(7, app);
        assertEquals(recordB, WidgetJobTest.saved(app));
    }

    @Test
    public void eachStyleIsDrawnByItsRendererInItsLayout() throws Exception {
        for (Object[] style : STYLES) {
            // Each style in turn is saved as the only record, under id 3, with white, yellow, cyan
            // and blue colours.
            WidgetUnit unit = new WidgetUnit((String) style[0], 3, Color.WHITE, Color.YELLOW, Color.CYAN, Color.BLUE, 70, 1f);
            // A WidgetUnit's string form is one record without the closing '&', so the '&' is
            // added here.
            save(unit + "&");
            clearOfMinuteEdge();
            RemoteViews views = redraw().get(3);
            assertEquals((String) style[0], style[2], views.getLayoutId());
            // The provider's drawing for id 3 must match, pixel for pixel, what the table's
            // renderer draws for the same unit.
            assertTrue((String) style[0], drawn(views).sameAs(render(style[0], unit)));
        }
        // A record whose style is not one of the known names gets no update, so only id 2 is
        // drawn.
        save("StyleElapsed12#2#-1#-1#-1#-1#70#1.0#&StyleUnknown#3#-1#-1#-1#-1#70#1.0#&");
        assertEquals(Collections.singleton(2), redraw().keySet());
    }

    @Test
    public void eachPreviewSavesTheStyleItShows() throws Exception {
        // The large configuration screen lists its seven previews in this order, and each one
        // saves the style it shows.
        assertEquals(Arrays.asList("StyleDayMonthGSM12", "StyleElapsed12", "StyleDayMonthWIFI12", "StyleDayMonthGSMWIFI12",
                "StyleAccountGSMPeriod12", "ICSStyleDayMonthGSM12", "ICSStyleDayMonthWIFI12"), savedFromList(WidgetConfiguration.class));
        // The store is emptied so that the small screen's saves start at record 0, which
        // savedFromList relies on when it indexes records by list position.
        save("");
        assertEquals(Arrays.asList("StyleDayMonthGSM11", "StyleDayMonthWIFI11", "StyleElapsedGSM11", "StyleAccountGSM11"),
                savedFromList(WidgetConfigurationSmall.class));
    }

    @Test
    public void tapOpensTheAppOnlyWhenTheSettingSaysY() throws Exception {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int id = host.createWidget(MobileCounterWidget.class, R.layout.widget_standard);
        Activity conf = Robolectric.buildActivity(WidgetConfiguration.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // The widget is saved from the preview at position 0 with the popup's defaults.
        WidgetJobTest.openPopup(conf, 0).findViewById(R.id.save).performClick();
        host.getViewFor(id).findViewById(R.id.widget).performClick();
        // The first tap after saving starts an intent that resolves to an activity alias whose
        // target is MainActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(shadowOf(app).getNextStartedActivity(), 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.targetActivity);

        // After the host's update broadcast, the click intent carries
        // MobileCounterWidgetBase.actionOpen and names MainActivity directly.
        hostUpdate(id);
        host.getViewFor(id).findViewById(R.id.widget).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MobileCounterWidgetBase.actionOpen, opened.getAction());
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // With TWTO set to "N" and the widget redrawn, a tap must start nothing.
        TestKit.prefs().putString("TWTO", "N");
        hostUpdate(id);
        Bitmap before = WidgetJobTest.drawn(host, id);
        // Swapping that colour value in the saved record changes what the next drawing looks like.
        // A drawing that differs after the tap therefore shows that the tap redrew the widget
        // instead of opening the app.
        save(WidgetJobTest.saved(app).replace("#-14575885#", "#-16777216#"));
        host.getViewFor(id).findViewById(R.id.widget).performClick();
        TestKit.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(WidgetJobTest.drawn(host, id).sameAs(before));
    }

    /** Taps and saves each preview of the screen in turn; checks that the style saved is the one the tapped preview shows. */
    private List<String> savedFromList(Class<? extends Activity> screen) throws Exception {
        clearOfMinuteEdge();
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // One widget id is used for every save from the list.
        int id = host.createWidget(MobileCounterWidget.class, R.layout.widget_standard);
        Activity conf = Robolectric.buildActivity(screen, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        RecyclerView list = (RecyclerView) conf.findViewById(R.id.my_recycler_view);
        List<String> names = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View popup = WidgetJobTest.openPopup(conf, p);
            popup.findViewById(R.id.save).performClick();
            // Each save appends a record even though the widget id stays the same, so record p
            // comes from the save made at position p. This holds only when the store starts empty.
            String[] records = WidgetJobTest.saved(app).split("&");
            names.add(records[p].split("#")[0]);
            // The preview must show exactly what the saved style's renderer draws for the list's
            // unit: id -1, white text colours, a #2196f3 background, background 100 and size 0.95.
            ImageView preview = (ImageView) list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.preview_bitmap);
            Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
            WidgetUnit listUnit = new WidgetUnit(names.get(p), -1, Color.WHITE, Color.WHITE, Color.WHITE,
                    Color.parseColor("#2196f3"), 100, 0.95f);
            assertTrue(names.get(p), shown.sameAs(render(names.get(p), listUnit)));
        }
        return names;
    }

    private void hostUpdate(int id) {
        // Sends MobileCounterWidget the update broadcast a host sends for this one widget id, then
        // lets the app handle it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, MobileCounterWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        TestKit.idle();
    }

    /** Runs the provider's update against a widget manager that keeps what is sent to each widget. */
    private Map<Integer, RemoteViews> redraw() {
        final Map<Integer, RemoteViews> sent = new HashMap<>();
        // Overriding updateAppWidget captures each RemoteViews the provider sends, keyed by widget
        // id; a later send for the same id replaces the earlier one.
        AppWidgetManager manager = new AppWidgetManager(app, null) {
            @Override
            public void updateAppWidget(int appWidgetId, RemoteViews views) {
                sent.put(appWidgetId, views);
            }
        };
        // An empty id array is passed, because the provider takes the widget ids from the saved
        // records and not from this argument.
        new MobileCounterWidgetSmall().onUpdate(app, manager, new int[0]);
        return sent;
    }

    private Bitmap drawn(RemoteViews views) {
        // Inflating the RemoteViews into a throwaway parent gives the view the widget would show,
        // and its ImageView01 holds the drawn bitmap.
        ImageView image = (ImageView) views.apply(app, new FrameLayout(app)).findViewById(R.id.ImageView01);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private Bitmap render(Object name, WidgetUnit unit) throws Exception {
        for (Object[] style : STYLES) {
            if (style[0].equals(name)) {
                // Each renderer class is built through its (Context, WidgetUnit) constructor and
                // drawn through IconProvider.getBitmap.
                return ((IconProvider) ((Class<?>) style[1]).getConstructor(Context.class, WidgetUnit.class)
                        .newInstance(app, unit)).getBitmap();
            }
        }
        // A name that is absent from STYLES fails the test here instead of yielding no bitmap.
        throw new AssertionError(name);
    }

    private void save(String records) {
        // commit() writes before it returns, so the provider reads the new string on its next
        // redraw.
        app.getSharedPreferences("widgetconfig", 0).edit().putString("WGID", records).commit();
    }

    /** The renderers print the time of day: compare drawings only well inside one minute. */
    private static void clearOfMinuteEdge() throws InterruptedException {
        // Milliseconds elapsed since the start of the current wall-clock minute.
        long second = new Date().getTime() % 60000;
        // Past 45 s the test sleeps into the next minute: at 50,000 ms it sleeps 11,000 ms and
        // resumes 1 s after the boundary, which leaves about 44 s for the comparison.
        if (second > 45000) {
            Thread.sleep(61000 - second);
        }
    }
}
