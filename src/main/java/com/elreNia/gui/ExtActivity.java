/*
 * Purchase screen for three in-app products, identified by the SKUs "pro", "premium" and "ads".
 * onCreate reads the licensed and ad-free flags from LicenseChecker and hides the buttons for what
 * is already owned. While something is still unowned, it also starts a BillingTask with a timeout.
 * Code outside the class stores the BillingProcessor and sets the purchase flags only through the
 * static accessors, and updatePrices writes prices onto the buttons. The processor is released on
 * back press or destroy, and a back press reports a purchase to the caller.
 */
package com.elreNia.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ProClickListener;
import unnamed.PremiumClickListener;
import unnamed.AdsClickListener;
import unnamed.BillingTask;
import unnamed.TypefaceLoader;
import unnamed.ScreenUtils;
import unnamed.LicenseChecker;

public class ExtActivity extends Activity {
	/**
	 * Null until setBillingHelper assigns it, and set back to null once released, so every use
	 * checks for null first.
	 */
	private BillingProcessor billingHelper;

	

	/**
	 * @return Shared instance of BillingHelper.
	 */
	public static BillingProcessor getBillingHelper(ExtActivity act) {
		return act.billingHelper;
	}

	private Button unlockButton;
	private Button premiumButton;
	private Button removeAdsButton;

	private LicenseChecker premiumStatus;

	private boolean premiumActive = false;

	/**
	 * Marks that a purchase was made.
	 */
	public static boolean setPurchaseMade(ExtActivity act) {
		// onBackPressed reads this flag to decide whether to return a result to the caller.
		act.purchaseMade = true;
		return true;
	}

	public static boolean setPremiumActive(ExtActivity act) {
		act.premiumActive = true;
		return true;
	}

	/**
	 * Does nothing until a billing processor has been set. A SKU with no listing leaves its button
	 * text unchanged. Each button gets its label on one line and then the price and currency, e.g.
	 * "label\n0.99 EUR".
	 */
	public static void updatePrices(ExtActivity act) {
		if (act.billingHelper != null) {

			SkuDetails info = act.billingHelper.getPurchaseListingDetails("pro");
			SkuDetails infoPremium = act.billingHelper.getPurchaseListingDetails(
					"premium");
			SkuDetails infoAds = act.billingHelper.getPurchaseListingDetails("ads");
			String s = "";

			if (info != null) {
					s = act.getString(StringIds.buy_unlock) + "\n";
					s += info.priceValue + " " + info.currency;
					act.unlockButton.setText(s);
			}
			if (infoPremium != null) {
					// The premium text stacks the uppercased premium label, then both included
					// benefits, then the price, because premium covers unlock plus ad removal.
					s = act.getString(StringIds.buy_premium).toUpperCase()+ "\n";
					s += act.getString(StringIds.buy_unlock) + "\n" + act.getString(StringIds.buy_remove_ads) + "\n";
					s += infoPremium.priceValue + " " + infoPremium.currency;
					act.premiumButton.setText(s);
			}
			if (infoAds != null) {
					s = act.getString(StringIds.buy_remove_ads)+"\n";
					s+= infoAds.priceValue + " " + infoAds.currency;
					act.removeAdsButton.setText(s);
			}

		}
	}

	private boolean purchaseMade = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// A literal package name selects the blue variant of the layout, and every other package
		// gets the default.
		if (getApplicationContext().getPackageName().equals(
				"com.lannoRen")) {
			setContentView(LayoutIds.buy_dialog_blue);
		} else {

			setContentView(LayoutIds.buy_dialog);
		}

		TextView mtitle = (TextView) findViewById(ViewIds.m_title);
		// One font is loaded here and shared by the title and all three buttons.
		Typeface fontlight = TypefaceLoader.loadTypeface(
				getApplicationContext(), "Sansation-Light.ttf");
		mtitle.setTypeface(fontlight);

		premiumStatus = new LicenseChecker(getApplicationContext());
		boolean premiumMode = premiumStatus.isLicensed();
		boolean premiumPurMode = premiumStatus.isAdFree();

		unlockButton = (Button) findViewById(ViewIds.bp);
		unlockButton.setOnClickListener(new ProClickListener(this));
		unlockButton.setTypeface(fontlight);
		premiumButton = (Button) findViewById(ViewIds.bpr);
		premiumButton.setOnClickListener(new PremiumClickListener(this));
		premiumButton.setTypeface(fontlight);

		removeAdsButton = (Button) findViewById(ViewIds.ra);
		removeAdsButton.setOnClickListener(new AdsClickListener(this));
		removeAdsButton.setTypeface(fontlight);
		// Billing is queried only when at least one of the two flags is false, meaning there is
		// still something to buy.
		if (!premiumMode || !premiumPurMode) {
			BillingTask task = new BillingTask(this);
			task.executeWithTimeout();
		}

		// Four cases apply. Licensed only leaves just remove-ads visible, ad-free only leaves just
		// unlock, and both hides all three and shows an activated banner instead of the title.
		// Neither leaves all three buttons visible.
		if (premiumMode && !premiumPurMode) {
			unlockButton.setVisibility(View.GONE);
			premiumButton.setVisibility(View.GONE);
		} else {
			if (!premiumMode && premiumPurMode) {
				removeAdsButton.setVisibility(View.GONE);
				premiumButton.setVisibility(View.GONE);
			}

			else {
				if (premiumMode && premiumPurMode) {

					premiumButton.setVisibility(View.GONE);
					unlockButton.setVisibility(View.GONE);
					removeAdsButton.setVisibility(View.GONE);
					premiumButton.setText("ACTIVATED \nPREMIUM");
					LinearLayout lll = new LinearLayout(
							getApplicationContext());
					lll.setOrientation(LinearLayout.HORIZONTAL);
					lll.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

					// Weight 1 with match-parent lets the banner text fill the horizontal row.
					LinearLayout.LayoutParams mMatchWrapStraight = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					mMatchWrapStraight.setMargins(0, 2, 0, 2);
					TextView tv2 = new TextView(getApplicationContext());
					tv2.setGravity(Gravity.CENTER);
					tv2.setPadding(4, 4, 4, 4);
					tv2.setText("ACTIVATED \nPREMIUM");
					tv2.setTextSize(ScreenUtils.spToPx(14.0F,
							getApplicationContext()));
					tv2.setBackgroundColor(Color.parseColor("#08131A"));
					tv2.setLayoutParams(mMatchWrapStraight);
					tv2.setTypeface(fontlight);
					lll.addView(tv2);
					LinearLayout hhhhhhhhhh = (LinearLayout) findViewById(ViewIds.mlinear);
					hhhhhhhhhh.addView(lll);
					mtitle.setVisibility(View.GONE);
				}
			}
		}

	}

	

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * handle activityResult() for inapp purchases.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Results with no intent are dropped. Otherwise the billing processor gets the first
		// chance, and only results it does not handle reach the superclass.
		if (data != null) {
			if ((billingHelper != null)
					&& !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * clear up resources.
	 */
	@Override
	public void onDestroy() {
		// Releasing and nulling here, and in onBackPressed, keeps the processor from being
		// released twice.
		if (billingHelper != null) {
			billingHelper.release();
			billingHelper = null;
		}
		super.onDestroy();
	}

	

	@Override
	public void onBackPressed() {

		if (billingHelper != null) {
			billingHelper.release();
			billingHelper = null;

		}

		// Without a purchase no result is set, so the caller sees the default cancelled result.
		// With one it gets RESULT_OK and the string extra "Purchase" set to "true".
		if (purchaseMade) {
			Intent intent = new Intent();
			intent.putExtra("Purchase", "true");
			setResult(RESULT_OK, intent);
		}

		// Calls finish directly instead of the superclass back handling, so the result set above
		// is the one delivered.
		finish();
	}

	

	/**
	 * @param billingHelper
	 *            the billingHelper to set
	 */
	public static BillingProcessor setBillingHelper(ExtActivity act,
			BillingProcessor billingHelper) {
		// Returns the processor it was given, so a caller can assign and use it in one expression.
		act.billingHelper = billingHelper;
		return billingHelper;
	}

}
