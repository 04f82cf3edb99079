/*
 * Exercises the buy screen ExtActivity and LicenseChecker with no store behind the billing
 * library. The screen is opened either from MainActivity's drawer or with the mainbilling pick
 * intent, and the tests read its state as a three-digit visibility string. Ownership comes from
 * the KSAP, KSAPR and KSAPA preferences, which a recorded purchase writes. The last test starts
 * MainActivity twice to show that the store is asked again only when KVLT is old enough: 10 days
 * is not, 31 days is.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.elreNia.gui.ExtActivity;
import com.lannoRen.MainActivity;
import com.lannoRen.SetSettingsTest;
import com.lannoRen.testing.TestKit;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetBuyTest {

    @Before
    public void setUp() {
        TestKit.reset();
        TestKit.counters();
    }

    /** Opens the buy screen with what the drawer's buy row sends. */
    private static ExtActivity openBuy() {
        return SetSettingsTest.open(ExtActivity.class, new Intent(Intent.ACTION_PICK, Uri.parse("mainbilling://mainbilling")));
    }

    private static String shown(ExtActivity buy) {
        String s = "";
        // Visibility of bp, bpr and ra in that order, 1 for visible; a fresh screen shows 111.
        for (int id : new int[]{ViewIds.bp, ViewIds.bpr, ViewIds.ra}) {
            s += buy.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return s;
    }

    @Test
    public void buyFromDrawerUnpaidThenRecordedPurchaseReturnsPurchase() {
        MainActivity main = SetSettingsTest.startMain();
        // Drawer row 1 starts the buy screen for a result with request code 2.
        ShadowActivity.IntentForResult started = SetSettingsTest.drawer(main, 1, ExtActivity.class);
        assertEquals(2, started.requestCode);
        ExtActivity buy = SetSettingsTest.open(ExtActivity.class, started.intent);
        assertEquals("111", shown(buy));
        // The test waits for the billing helper to exist before clicking.
        SetSettingsTest.await(() -> ExtActivity.getBillingHelper(buy) != null);

        SetSettingsTest.drain(buy);
        // With no store the click starts no purchase activity and the licence stays unpaid.
        buy.findViewById(ViewIds.bp).performClick();
        TestKit.idle();
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(new LicenseChecker(buy).isLicensed());

        // A purchase of pro is fed straight to the listener, which records KSAPR as Y; that makes
        // the app licensed but not ad-free.
        new PurchaseListener(new BillingTask(buy)).onProductPurchased("pro", new TransactionDetails(new PurchaseInfo(
                "{\"orderId\":\"GPA.1\",\"productId\":\"pro\",\"purchaseToken\":\"t\",\"purchaseTime\":0}", null)));
        assertEquals("Y", TestKit.prefs().getString("KSAPR"));
        assertTrue(new LicenseChecker(buy).isLicensed());
        assertFalse(new LicenseChecker(buy).isAdFree());
        // Back after a purchase finishes with RESULT_OK and the Purchase extra "true"; without one
        // it gives RESULT_CANCELED.
        buy.onBackPressed();
        assertTrue(buy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        assertEquals("true", shadowOf(buy).getResultIntent().getStringExtra("Purchase"));
    }

    @Test
    public void buyScreenOffersOnlyWhatIsNotOwned() {
        ExtActivity fresh = openBuy();
        fresh.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fresh).getResultCode());

        TestKit.prefs().putString("KSAPR", "Y");
        // KSAPR hides bp and bpr, KSAPA alone hides bpr and ra, and KSAP hides all three and
        // replaces the title with an ACTIVATED PREMIUM label as the last row.
        assertEquals("001", shown(openBuy()));
        TestKit.prefs().putString("KSAPR", "N");
        TestKit.prefs().putString("KSAPA", "Y");
        assertEquals("100", shown(openBuy()));
        TestKit.prefs().putString("KSAP", "Y");
        ExtActivity premium = openBuy();
        assertEquals("000", shown(premium));
        assertEquals(View.GONE, premium.findViewById(ViewIds.m_title).getVisibility());
        LinearLayout box = (LinearLayout) premium.findViewById(ViewIds.mlinear);
        View label = ((LinearLayout) box.getChildAt(box.getChildCount() - 1)).getChildAt(0);
        assertEquals("ACTIVATED \nPREMIUM", ((TextView) label).getText().toString());
    }

    /** Whether the billing library bound its store connection among these. */
    private static boolean storeAsked(List<ServiceConnection> connections) {
        for (ServiceConnection c : connections) {
            // Matching by name prefix also catches nested and anonymous classes of
            // BillingProcessor.
            if (c.getClass().getName().startsWith("com.anjlab.android.iab.v3.BillingProcessor")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void licenceRecheckRunsEveryThirtyDaysAndUnpaidStoreKeepsFlags() {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        TestKit.prefs().putString("KVL", "Y");
        // 10 days after the last check the recheck is skipped: KVLT keeps its value and no store
        // connection is bound.
        TestKit.prefs().putLong("KVLT", now - 10 * day);
        TestKit.prefs().putString("KSAPR", "Y");
        SetSettingsTest.startMain();
        assertEquals(now - 10 * day, TestKit.prefs().getLong("KVLT"));
        assertFalse(storeAsked(shadowOf(TestKit.app()).getBoundServiceConnections()));

        // At 31 days the recheck runs, stamps KVLT with the current time and binds the store.
        TestKit.prefs().putLong("KVLT", now - 31 * day);
        SetSettingsTest.startMain();
        assertTrue(TestKit.prefs().getLong("KVLT") >= now);
        SetSettingsTest.await(() -> storeAsked(shadowOf(TestKit.app()).getBoundServiceConnections()));
        TestKit.settle();
        // the store is absent: the library never initialises, so releasing it unbinds nothing
        assertFalse(storeAsked(shadowOf(TestKit.app()).getUnboundServiceConnections()));
        // The billing field of FontUtils is left null and the purchase flags keep their values:
        // KSAPR stays Y and KSAPA stays empty.
        assertNull(FontUtils.getInstance().billing);
        assertEquals("Y", TestKit.prefs().getString("KSAPR"));
        assertEquals("", TestKit.prefs().getString("KSAPA"));
    }
}
