/*
 * Hosts the settings pages. onCreate picks a layout from the license's ad-free result and loads a
 * banner ad only in the ad layout. It wires the save and cancel buttons to listeners that receive
 * this activity, and fills a ViewPager through SettingsPagerAdapter. The ad view follows the
 * activity's pause, resume and destroy calls; each call is null-guarded because the ad-free branch
 * never assigns it.
 */
package com.lannoRen;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.SettingsSaveListener;
import unnamed.SettingsExitClickListener;
import unnamed.PagerPageListener;
import unnamed.SettingsPagerAdapter;
import unnamed.TypefaceLoader;
import unnamed.LicenseChecker;
import android.support.v4.view.PagerAdapter;

public class SettingsMainActivity extends ActionBarActivity 
{
	private PagerAdapter pagerAdapter;
	private ViewPager pager;
	private AdView adView;

	public static ViewPager getPager(SettingsMainActivity obj)
	{
		return obj.pager;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	    boolean enableAds = false;
	    LicenseChecker licenseChecker = new LicenseChecker(getApplicationContext());
	    // enableAds holds the result of isAdFree, so true selects the layout without ads.
	    enableAds = licenseChecker.isAdFree();
	    
	    if (enableAds == true)
	    {
			setContentView(R.layout.main_settings);
	    }
	    else
	    {
			setContentView(R.layout.main_settings_ads);
	
			// Return transitions are set up only on Lollipop or later, and only in the ad layout
			// branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				MainActivity.setupReturnTransitions(this.getWindow());
			}
			
			adView = (AdView) this.findViewById(R.id.adView);
			
			AdRequest adRequest = new AdRequest.Builder().build();
	
			adView.loadAd(adRequest);
	    }
		
		
		// Keeps the soft keyboard hidden when the window opens, even though the pages contain edit
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Typeface typeFace = TypefaceLoader.loadTypeface(getApplicationContext(), "Sansation-Light.ttf");
		
		Button button = (Button) findViewById(R.id.save);
		button.setTypeface(typeFace);
		button = (Button) findViewById(R.id.cancel);
		button.setTypeface(typeFace);
					
		button = (Button) findViewById(R.id.save);
		button.setOnClickListener(new SettingsSaveListener(this));
		
		button = (Button) findViewById(R.id.cancel);
		button.setOnClickListener(new SettingsExitClickListener(this));

		pager  = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new SettingsPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// keep two pages on each side of the current one
		if (2 != pager.getOffscreenPageLimit())
		{
			// With a limit of 2, up to five page fragments stay attached, so a page keeps its
			// built views while the user moves one or two pages away.
			pager.setOffscreenPageLimit(2);
		}
		// The page listener receives this activity, which exposes the pager through getPager.
		pager.setOnPageChangeListener(new PagerPageListener(this));
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		if (adView != null)
		{
			adView.resume();
		}
	    super.onResume();
	}	

}
