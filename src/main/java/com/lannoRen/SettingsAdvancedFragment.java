/*
 * Builds the advanced settings page: onCreateView checks the license, inflates the layout, styles
 * its text and checkboxes, and fills each control from SharedPrefs string and integer values. It
 * then attaches listeners that each receive this fragment. The pro flag decides whether the
 * session, stop-counting and sent-data checkboxes are enabled and whether their labels get a pro
 * suffix. The stop-counting box's restored state, set after the hour seekbars are filled, decides
 * whether those seekbars are shown. The static accessors let any code holding a fragment read its
 * controls and context, and set its popup; the view fields stay null until the layout has been
 * inflated.
 */
package com.lannoRen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.AdvancedToggleListener;
import unnamed.StopCountingProSeekBarListener;
import unnamed.StopCountingSeekBarListener;
import unnamed.ExcludedAppsClickListener;
import unnamed.ResetAllClickListener;
import unnamed.TypefaceLoader;
import unnamed.SharedPrefs;
import unnamed.LicenseChecker;

public class SettingsAdvancedFragment extends Fragment
{
	public EditText networkCountEdit;
	public CheckBox splitRoundCheckBox;
	public CheckBox dontCalculateSentDataCheckBox;
	public CheckBox stopCountingCheckBox;
	public CheckBox keepSessionCheckBox;
	public SharedPrefs settingsStore;
	/**
	 * Only assigned through setPopupWindow; onCreateView never sets it.
	 */
	private PopupWindow popupWindow;
	private Button excludedAppsButton;
	private Button clearButton;
	public Context context;
	public LicenseChecker licenseChecker;
	/**
	 * Stays false until onCreateView runs the license check, so any code reading it before view
	 * creation sees the non-pro state.
	 */
	public boolean proVersion = false;
	public SeekBar seekBarFrom;
	public SeekBar seekBarTo;

	/**
	 * Stores the popup on the fragment and returns the same instance, so a caller can assign and
	 * use it in one expression.
	 */
	public static PopupWindow setPopupWindow(SettingsAdvancedFragment fragment, PopupWindow popupWindow)
	{
		fragment.popupWindow = popupWindow;
		return popupWindow;
	}

	public static SeekBar getSeekBarFrom(SettingsAdvancedFragment fragment)
	{
		return fragment.seekBarFrom;
	}

	public static SeekBar getSeekBarTo(SettingsAdvancedFragment fragment)
	{
		return fragment.seekBarTo;
	}

	public static Context getContext(SettingsAdvancedFragment fragment)
	{
		return fragment.context;
	}

	public static CheckBox getStopCountingCheckBox(SettingsAdvancedFragment fragment)
	{
		return fragment.stopCountingCheckBox;
	}

	public static PopupWindow getPopupWindow(SettingsAdvancedFragment fragment)
	{
		return fragment.popupWindow;
	}

	public static Button getClearButton(SettingsAdvancedFragment fragment)
	{
		return fragment.clearButton;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = null;
		
		// Keeps the application context rather than the activity; if the activity were null here,
		// the call would throw before anything is inflated.
		this.context = getActivity().getApplicationContext();
		licenseChecker = new LicenseChecker(this.context);
		proVersion = licenseChecker.isLicensed();
		
		// With a null inflater rootView stays null, all control set-up is skipped and null is
		// returned, although the license check above has already run.
		if (inflater != null)
		{
			rootView = inflater.inflate(R.layout.settings_full_advanced, container, false);
		}
		
		if (rootView != null)
		{
		settingsStore = new SharedPrefs(context);
		
		Typeface typeFace = TypefaceLoader.loadTypeface(context.getApplicationContext(), "Sansation-Light.ttf");
		
		TextView mainTextView = (TextView) rootView.findViewById(R.id.networkcount);
		mainTextView.setTypeface(typeFace);

		mainTextView = (TextView) rootView.findViewById(R.id.display_round_desc);
		mainTextView.setTypeface(typeFace);
		
		mainTextView = (TextView) rootView.findViewById(R.id.settings_sep_round);
		mainTextView.setTypeface(typeFace);

		networkCountEdit = (EditText) rootView.findViewById(R.id.networkcountedit);
		networkCountEdit.setTypeface(typeFace);
		
		// Resolves the platform's holo light checkbox drawable by name at run time; getIdentifier
		// yields 0 when no such resource exists.
		final int checkboxDrawable = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
		splitRoundCheckBox = (CheckBox) rootView.findViewById(R.id.m_split_round_checkbox);
		splitRoundCheckBox.setTypeface(typeFace);
		splitRoundCheckBox.setButtonDrawable(checkboxDrawable);
		
		dontCalculateSentDataCheckBox = (CheckBox) rootView.findViewById(R.id.settings_dont_calculate_sent_data);
		dontCalculateSentDataCheckBox.setTypeface(typeFace);
		dontCalculateSentDataCheckBox.setButtonDrawable(checkboxDrawable);
		
		keepSessionCheckBox = (CheckBox) rootView.findViewById(R.id.settings_keep_session);
		keepSessionCheckBox.setTypeface(typeFace);
		keepSessionCheckBox.setButtonDrawable(checkboxDrawable);
		
		stopCountingCheckBox = (CheckBox) rootView.findViewById(R.id.stop_counting_checkbox_id);
		stopCountingCheckBox.setTypeface(typeFace);
		stopCountingCheckBox.setButtonDrawable(checkboxDrawable);

		// SESSION
		keepSessionCheckBox = (CheckBox) rootView.findViewById(R.id.settings_keep_session);
		String enableSession = settingsStore.getString("ISKE");
		// Only a licensed user gets an enabled box, checked exactly when the stored ISKE string
		// equals Y; otherwise it is forced off and disabled, and its label gets the pro suffix.
		if (proVersion == true)
		{
			keepSessionCheckBox.setEnabled(true);
			if (enableSession.equals("Y") == true)
			{
				keepSessionCheckBox.setChecked(true);
			}
			else
			{
				keepSessionCheckBox.setChecked(false);
			}
		}
		else
		{
			keepSessionCheckBox.setEnabled(false);
			keepSessionCheckBox.setChecked(false);
			keepSessionCheckBox.setText(keepSessionCheckBox.getText() + " (PRO VERSION)");
		}
		
		// SEEKBAR FROM
		seekBarFrom = (SeekBar) rootView.findViewById(R.id.seekBarFrom);
		// Hours run 0 to 23. A negative stored start hour falls back to 23 and a negative end hour
		// to 6, so the default window is 23:00 to 6:00.
		seekBarFrom.setMax(23);
		
		int value = settingsStore.getInt("KSTCT");
		if (value < 0)
		{
			seekBarFrom.setProgress(23);
		}
		else
		{
			seekBarFrom.setProgress(value);
		}
		
		// SEEKBAR TO
		seekBarTo = (SeekBar) rootView.findViewById(R.id.seekBarTo);
		seekBarTo.setMax(23);
		
		value = settingsStore.getInt("KSTCTS");
		if (value < 0)
		{
			seekBarTo.setProgress(6);
		}
		else
		{
			seekBarTo.setProgress(value);
		}

		stopCountingCheckBox = (CheckBox)  rootView.findViewById(R.id.stop_counting_checkbox_id);
		if (proVersion == false)
		{
			// The label shows the current seekbar values without zero padding. For example,
			// progress 23 and 6 gives the base text followed by (23:00 - 6:00).
			stopCountingCheckBox.setText(context.getString(R.string.stop_counting_checkbox_txt) + " (" + seekBarFrom.getProgress()  + ":00 - " + seekBarTo.getProgress() + ":00)" + " (PRO VERSION)");
		}
		else
		{
			stopCountingCheckBox.setText(context.getString(R.string.stop_counting_checkbox_txt) + " (" + seekBarFrom.getProgress()  + ":00 - " + seekBarTo.getProgress() + ":00)");
		}
		
		// STOP COUNTING
		if ((settingsStore.getString("KSTC").equals("Y") == true) && (proVersion == true))
		{
			stopCountingCheckBox.setChecked(true);
			stopCountingCheckBox.setEnabled(true);
		}
		else 
		if (((settingsStore.getString("KSTC").equals("") == true) || (settingsStore.getString("KSTC").equals("N") == true)) && (proVersion == true))
		{
			stopCountingCheckBox.setChecked(false);
			stopCountingCheckBox.setEnabled(true);
		}
		else
		{
			stopCountingCheckBox.setEnabled(false);
		}
		
		// Reads the state chosen just above, so the seekbars are visible only when the box ended
		// up checked; GONE also removes them from the layout.
		if (stopCountingCheckBox.isChecked() == true)
		{
			seekBarFrom.setEnabled(true);
			seekBarTo.setEnabled(true);
		    seekBarFrom.setVisibility(View.VISIBLE);
			seekBarTo.setVisibility(View.VISIBLE);
		}
		else
		{
			seekBarFrom.setEnabled(false);
			seekBarTo.setEnabled(false);
		    seekBarFrom.setVisibility(View.GONE);
			seekBarTo.setVisibility(View.GONE);
		}
		// These listeners are attached after the initial setChecked and setProgress calls, so
		// restoring stored values does not trigger them.
		stopCountingCheckBox.setOnCheckedChangeListener(new AdvancedToggleListener(this));		 
		seekBarFrom.setOnSeekBarChangeListener(new StopCountingProSeekBarListener(this));	 
		seekBarTo.setOnSeekBarChangeListener(new StopCountingSeekBarListener(this));		 
		
		// DONT COUNT SENT DATA
		String valStr = settingsStore.getString("KCSD");
		dontCalculateSentDataCheckBox = (CheckBox) rootView.findViewById(R.id.settings_dont_calculate_sent_data);
		// Unlike the session box, the stored state is applied even without a license; non-pro
		// users only get the box disabled and its label suffixed.
		if (valStr.equals("Y") == true)
		{
			dontCalculateSentDataCheckBox.setChecked(true);
		}
		else
		{
			dontCalculateSentDataCheckBox.setChecked(false);
		}
		
		if (proVersion == false)
		{
			dontCalculateSentDataCheckBox.setEnabled(false);
			dontCalculateSentDataCheckBox.setText(dontCalculateSentDataCheckBox.getText().toString() + " (PRO VERSION)");
		}
		
		// SPLIT ROUND DATA
		networkCountEdit = (EditText) rootView.findViewById(R.id.networkcountedit);
		
		splitRoundCheckBox = (CheckBox) rootView.findViewById(R.id.m_split_round_checkbox);
		
		// A compareTo result of 0 means an exact match, so only the string Y checks the box.
		if (settingsStore.getString("SRD").compareTo("Y") == 0)
		{
			splitRoundCheckBox.setChecked(true);
		}
		else
		{
			splitRoundCheckBox.setChecked(false);
		}
		valStr = settingsStore.getString("MRD");
		
		// The stored MRD string is placed in the field as-is, with no parsing or range check.
		networkCountEdit.setText(valStr);

		// EXCLUDED APPS
		excludedAppsButton = (Button) rootView.findViewById(R.id.exludedapps);
		excludedAppsButton.setOnClickListener(new ExcludedAppsClickListener(this));

		// CLEAR
		clearButton = (Button) rootView.findViewById(R.id.clear);
		// Both buttons pass this fragment to their listeners, which can reach its controls through
		// the public fields and the static accessors.
		clearButton.setOnClickListener(new ResetAllClickListener(this));	
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroyView()
	{
		// Adds no cleanup of its own; the view fields keep pointing at the old views until the
		// next onCreateView replaces them.
		super.onDestroyView();
	}
}
