/*
 * Builds the display settings page. onCreateView checks the license, inflates the layout and fills
 * each control from stored preferences, the registry of shown fragments and the stored period
 * date, then attaches listeners that receive this fragment. Six checkboxes mirror which named
 * fragments the registry holds. Spinners are loaded from string arrays, with the pro flag choosing
 * full or demo arrays and remapping some stored indices when unlicensed. The resolved calendar
 * type decides whether the period date and repeat-limit controls are shown. The static accessors
 * expose the controls and the parsed period date; the view getters return null until the layout is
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.GuiFirstCheckLinkListener;
import unnamed.GuiModeSelectedListener;
import unnamed.GuiLimitSpinnerListener;
import unnamed.GuiPairSpinnerListener;
import unnamed.GuiSecondCheckLinkListener;
import unnamed.GuiThirdCheckLinkListener;
import unnamed.GuiFourthCheckLinkListener;
import unnamed.GuiFifthCheckLinkListener;
import unnamed.GuiSixthCheckLinkListener;
import unnamed.BillingTextWatcher;
import unnamed.BillingPeriodSelectListener;
import unnamed.DatePickerOpenListener;
import unnamed.FontUtils;
import unnamed.FragmentRegistry;
import unnamed.TypefaceLoader;
import unnamed.CounterLogger;
import unnamed.TypefaceArrayAdapter;
import unnamed.SharedPrefs;
import unnamed.LicenseChecker;
import unnamed.PreferencesHolder;

public class SettingsGUIFragment extends Fragment
{
	public CheckBox gsmCheckBox;
	public CheckBox wifiCheckBox;
	public CheckBox planCheckBox;
	public CheckBox logsCheckBox;
	public CheckBox appsCheckBox;
	public CheckBox otherCheckBox;
	public EditText limitTimeRepeatEdit;
	private TextView limitPeriodTextView;
	private TextView dateDayText;
	public Spinner formatDateSpinner;
	public Spinner languageSpinner;
	public Spinner showCalendarTypeSpinner;
	public TextView notificationPromptText;
	public Spinner showIconSpinner;
	public Spinner notificationTypeSpinner;
	public Spinner limitTimeRepeatUnitSpinner;
	public CheckBox tapWidgetCheckBox;
	public SharedPrefs settingsStore;
	private TextView periodAccountText;
	private ScrollView planScrollView;
	public  boolean proVersion = false;
	/**
	 * Starts at -1 and is resolved by onCreateView to the stored KSTT value, 1 or 0.
	 */
	public  int selectedCalendarType = -1;
	public boolean hasPendingChanges = false;
	/**
	 * These three fields hold the period date as split by Calendar. The month is zero-based, so
	 * March is 2. They are set only when a stored date parses; otherwise they keep their earlier
	 * values, which are 0 on a new instance.
	 */
	public int selectedDay;
	public int selectedMonth;
	public int selectedYear;

	/**
	 * Each setter here writes the field and returns the same value, so a caller can store and use
	 * it in one expression.
	 */
	public static int setSelectedDay(SettingsGUIFragment fragment, int day)
	{
		fragment.selectedDay = day;
		return day;
	}

	/**
	 * Counts the page checkboxes that are off. The loop body runs exactly once, so the result is
	 * true only when all six are unchecked; five off and one on gives 5 and false. The boxes must
	 * already be assigned by onCreateView, or the first read throws.
	 */
	public static boolean areAllViewsUnchecked(SettingsGUIFragment obj)
	{
		int unchecked = 0;
		for (int i = 0; i < 1; i++)
		{
			if (obj.gsmCheckBox.isChecked() == false) unchecked++;
			if (obj.wifiCheckBox.isChecked() == false) unchecked++;
			if (obj.planCheckBox.isChecked() == false) unchecked++;
			if (obj.logsCheckBox.isChecked() == false) unchecked++;
			if (obj.appsCheckBox.isChecked() == false) unchecked++;
			if (obj.otherCheckBox.isChecked() == false) unchecked++;
		}
		if (unchecked == 6) {
			return true;
		} else return false;
	}

	/**
	 * Expects the zero-based Calendar month, matching what onCreateView stores.
	 */
	public static int setSelectedMonth(SettingsGUIFragment fragment, int month)
	{
		fragment.selectedMonth = month;
		return month;
	}

	public static CheckBox getGsmCheckBox(SettingsGUIFragment fragment)
	{
		return fragment.gsmCheckBox;
	}

	public static int setSelectedYear(SettingsGUIFragment fragment, int year)
	{
		fragment.selectedYear = year;
		return year;
	}

	public static CheckBox getWifiCheckBox(SettingsGUIFragment fragment)
	{
		return fragment.wifiCheckBox;
	}

	public static CheckBox getPlanCheckBox(SettingsGUIFragment fragment)
	{
		return fragment.planCheckBox;
	}

	public static CheckBox getLogsCheckBox(SettingsGUIFragment fragment)
	{
		return fragment.logsCheckBox;
	}

	public static CheckBox getAppsCheckBox(SettingsGUIFragment fragment)
	{
		return fragment.appsCheckBox;
	}

	public static CheckBox getOtherCheckBox(SettingsGUIFragment fragment)
	{
		return fragment.otherCheckBox;
	}

	public static EditText getLimitTimeRepeatEdit(SettingsGUIFragment fragment)
	{
		return fragment.limitTimeRepeatEdit;
	}

	public static int getSelectedYear(SettingsGUIFragment fragment)
	{
		return fragment.selectedYear;
	}

	public static int getSelectedMonth(SettingsGUIFragment fragment)
	{
		return fragment.selectedMonth;
	}

	public static int getSelectedDay(SettingsGUIFragment fragment)
	{
		return fragment.selectedDay;
	}

	public static Spinner getLimitTimeRepeatUnitSpinner(SettingsGUIFragment fragment)
	{
		return fragment.limitTimeRepeatUnitSpinner;
	}

	public static TextView getLimitPeriodTextView(SettingsGUIFragment fragment)
	{
		return fragment.limitPeriodTextView;
	}

	public static TextView getDateDayTextView(SettingsGUIFragment fragment)
	{
		return fragment.dateDayText;
	}

	public static TextView getPeriodAccountTextView(SettingsGUIFragment fragment)
	{
		return fragment.periodAccountText;
	}

	public static ScrollView getPlanScrollView(SettingsGUIFragment fragment)
	{
		return fragment.planScrollView;
	}

	public static Spinner getNotificationTypeSpinner(SettingsGUIFragment fragment)
	{
		return fragment.notificationTypeSpinner;
	}

	public static Spinner getShowIconSpinner(SettingsGUIFragment fragment)
	{
		return fragment.showIconSpinner;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = null;
		LicenseChecker licenseChecker = new LicenseChecker(getActivity());
		proVersion = licenseChecker.isLicensed();

		// A null inflater, or an inflate that yields null, skips all set-up and returns null; the
		// license check above has still run.
		if (inflater != null)
		{
			rootView = inflater.inflate(R.layout.settings_full_gui, container, false);
			
			if (rootView != null)
			{
			Typeface typeFace = TypefaceLoader.loadTypeface(getActivity().getApplicationContext(), "Sansation-Light.ttf");
			
			// The preference store exists only after a successful inflate, so any reader of
			// settingsStore before that sees null.
			settingsStore = new SharedPrefs(getActivity().getApplicationContext());
			
			planScrollView = (ScrollView) rootView.findViewById(R.id.ScrollViewPlan);
			
			TextView mainTextView = (TextView) rootView.findViewById(R.id.show_app_bar_id);
			mainTextView.setTypeface(typeFace);

			mainTextView = (TextView) rootView.findViewById(R.id.data_display);
			mainTextView.setTypeface(typeFace);

			notificationPromptText = (TextView) rootView.findViewById(R.id.notification_prompt_txt);
			notificationPromptText.setTypeface(typeFace);

			mainTextView = (TextView) rootView.findViewById(R.id.language_desc);
			mainTextView.setTypeface(typeFace);
			
			mainTextView = (TextView) rootView.findViewById(R.id.format_date_textid);
			mainTextView.setTypeface(typeFace);

			mainTextView = (TextView) rootView.findViewById(R.id.display_type_desc);
			mainTextView.setTypeface(typeFace);
			
			mainTextView = (TextView) rootView.findViewById(R.id.m_show_calendar_type_txt);
			mainTextView.setTypeface(typeFace);
			
			periodAccountText = (TextView) rootView.findViewById(R.id.periodaccounttext);
			periodAccountText.setTypeface(typeFace);

			// The context must be non-null here, because the registry lookup dereferences it.
			Context context = this.getContext();
			FragmentRegistry registry = FragmentRegistry.getInstance(context.getApplicationContext());
			
			// Resolves the platform's holo light checkbox drawable by name; getIdentifier returns
			// 0 if no such resource exists.
			final int checkboxDrawable = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
			
			gsmCheckBox = (CheckBox)  rootView.findViewById(R.id.view_gsm);
			gsmCheckBox.setTypeface(typeFace);
			gsmCheckBox.setButtonDrawable(checkboxDrawable);
			// Each checkbox listener is attached before the registry loop below, so any
			// setChecked(true) there that changes a box's state also fires that box's listener.
			gsmCheckBox.setOnCheckedChangeListener(new GuiFirstCheckLinkListener(this));

			wifiCheckBox = (CheckBox)  rootView.findViewById(R.id.view_wifi);
			wifiCheckBox.setTypeface(typeFace);
			wifiCheckBox.setButtonDrawable(checkboxDrawable);
			wifiCheckBox.setOnCheckedChangeListener(new GuiSecondCheckLinkListener(this));
			
			planCheckBox = (CheckBox)  rootView.findViewById(R.id.view_plan);
			planCheckBox.setTypeface(typeFace);
			planCheckBox.setButtonDrawable(checkboxDrawable);
			planCheckBox.setOnCheckedChangeListener(new GuiThirdCheckLinkListener(this));
			
			logsCheckBox = (CheckBox)  rootView.findViewById(R.id.view_logs);
			logsCheckBox.setTypeface(typeFace);
			logsCheckBox.setButtonDrawable(checkboxDrawable);
			logsCheckBox.setOnCheckedChangeListener(new GuiFourthCheckLinkListener(this));

			appsCheckBox = (CheckBox)  rootView.findViewById(R.id.view_apps);
			appsCheckBox.setTypeface(typeFace);
			appsCheckBox.setButtonDrawable(checkboxDrawable);
			appsCheckBox.setOnCheckedChangeListener(new GuiFifthCheckLinkListener(this));

			otherCheckBox = (CheckBox)  rootView.findViewById(R.id.view_other);
			otherCheckBox.setTypeface(typeFace);
			otherCheckBox.setButtonDrawable(checkboxDrawable);
			otherCheckBox.setOnCheckedChangeListener(new GuiSixthCheckLinkListener(this));
			
			// Checks the box whose fixed fragment name matches each registry entry. Names matching
			// none of the six are ignored, and a box with no matching entry keeps its layout
			// default.
			int fragmentSize = 0;
			fragmentSize = registry.fragmentNames.size();
			
			for (int i = 0; i < fragmentSize; i++)
			{
				String key = registry.getFragment(i);
				if (key.equals("GsmFragment") == true)
				{
					gsmCheckBox.setChecked(true);
				}
				else
				if (key.equals("WifiFragment") == true)
				{
					wifiCheckBox.setChecked(true);
				}
				else
				if (key.equals("PlanFragment") == true)
				{
					planCheckBox.setChecked(true);
				}
				else
				if (key.equals("LogsFragment") == true)
				{
					logsCheckBox.setChecked(true);
				}
				else
				if (key.equals("AppFragment") == true)
				{
					appsCheckBox.setChecked(true);
				}
				else
				if (key.equals("OtherFragment") == true)
				{
					otherCheckBox.setChecked(true);
				}
			}

			limitTimeRepeatEdit = (EditText) rootView.findViewById(R.id.limit_time_repeat);
			limitTimeRepeatEdit.setTypeface(typeFace);
			// The watcher is added before the stored count is written into the field below, so
			// that setText reaches it.
			limitTimeRepeatEdit.addTextChangedListener(new BillingTextWatcher(this));
			
			limitPeriodTextView = (TextView) rootView.findViewById(R.id.limit_period_textview);
			limitPeriodTextView.setTypeface(typeFace);

			limitTimeRepeatUnitSpinner = (Spinner) rootView.findViewById(R.id.limit_time_repeat_unit);
			String[] data = null;
			Resources res = getResources(); 
			
			data = res.getStringArray(R.array.time_unit_short);
			
			TypefaceArrayAdapter timeRepeatUnitAdapter = new TypefaceArrayAdapter(getActivity(), R.layout.spinner_item_blue, data);
			limitTimeRepeatUnitSpinner.setAdapter(timeRepeatUnitAdapter);
			limitTimeRepeatUnitSpinner.setOnItemSelectedListener(new BillingPeriodSelectListener(this));
			
			// A stored KLRPB count above 0 fills the edit field and selects the KLRPUB unit index;
			// for example, 3 and 1 gives text 3 with the second unit. Zero or a negative value
			// leaves the field untouched and selects the first unit.
			int unitPeriod =  settingsStore.getInt("KLRPB");
			int unitType =  settingsStore.getInt("KLRPUB");
			
			if (unitPeriod > 0)
			{
			    limitTimeRepeatEdit.setText(String.valueOf(unitPeriod));
			    limitTimeRepeatUnitSpinner.setSelection(unitType);	
			}
			else
			{
				limitTimeRepeatUnitSpinner.setSelection(0);	
			}
			
			mainTextView = (TextView) rootView.findViewById(R.id.clientEditCreate_DateDayPicker);
			mainTextView.setTypeface(typeFace);
			
			tapWidgetCheckBox = (CheckBox)  rootView.findViewById(R.id.checkBoxTapWidget);
			tapWidgetCheckBox.setTypeface(typeFace);
			tapWidgetCheckBox.setButtonDrawable(checkboxDrawable);

			dateDayText = (TextView) rootView.findViewById(R.id.clientEditCreate_DateDayPicker);
			dateDayText.setTypeface(typeFace);
			dateDayText.setOnClickListener(new DatePickerOpenListener(this));

			// The period date is read as a yyyy-MM-dd string. An empty string leaves the date
			// text, the period label and the selected day, month and year unchanged.
			String createdDate = PreferencesHolder.getDatabase(getActivity().getApplicationContext()).getPeriodDate();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			
			if (createdDate.length() > 0)
			{
			try
			{
				// The parsed date is re-formatted with the pattern FontUtils.getDateFormat returns
				// for display. The same Calendar supplies the day, the zero-based month and the
				// year stored in the fields.
				Date date = sdf.parse(createdDate);
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				SimpleDateFormat simpleDate = new SimpleDateFormat(FontUtils.getDateFormat(getActivity().getApplicationContext()));
				String showDate = simpleDate.format(c.getTime());
				dateDayText.setText(showDate);
				
				selectedDay = c.get(Calendar.DAY_OF_MONTH);
				selectedMonth  = c.get(Calendar.MONTH);
				selectedYear  = c.get(Calendar.YEAR);
				
				periodAccountText.setText(getString(R.string.m_date_period_account) + " (" + showDate + ")");
			}
			catch (ParseException e)
			{
				// If the text does not parse as yyyy-MM-dd, the exception is logged through
				// CounterLogger, and the date controls and selected fields are left as they were.
				Context context2 = getActivity().getApplicationContext();
				CounterLogger.getInstance(context2);
				CounterLogger.logException(e);
			}
			}
			
			formatDateSpinner = (Spinner) rootView.findViewById(R.id.format_date_spinner);
			
			Resources resources = getResources(); 
			String[] formats = resources.getStringArray(R.array.formats);
			
			TypefaceArrayAdapter formatAdapter   = new TypefaceArrayAdapter(getActivity(), R.layout.spinner_item_blue, formats);
			formatDateSpinner.setAdapter(formatAdapter);

			// A negative stored KFFD index falls back to the first format; a non-negative one is
			// passed to setSelection unchanged.
			int index = settingsStore.getInt("KFFD");
			if (index < 0)
			{
				formatDateSpinner.setSelection(0);
			}
			else
			{
				formatDateSpinner.setSelection(index);	
			}

			languageSpinner = (Spinner) rootView.findViewById(R.id.spinner_language);
			String[] languages = null;

			languages = resources.getStringArray(R.array.show_language_items);
			TypefaceArrayAdapter languagesAdapter  = new TypefaceArrayAdapter(getActivity(), R.layout.spinner_item_blue, languages);
			languageSpinner.setAdapter(languagesAdapter);
			// The selection follows the device's default locale language, not a stored value. Each
			// code maps to a fixed position from 0 to 17 in show_language_items, and some
			// positions accept two codes, such as zh or cn for 6. Any other language leaves the
			// spinner's initial selection.
			String defaultLanguage = Locale.getDefault().getLanguage();

			if (defaultLanguage.equals("en") == true) languageSpinner.setSelection(0);
			else
			if (defaultLanguage.equals("pl") == true) languageSpinner.setSelection(1);
			else
			if (defaultLanguage.equals("de") == true) languageSpinner.setSelection(2);
			else
			if (defaultLanguage.equals("fr") == true) languageSpinner.setSelection(3);
			else
			if (defaultLanguage.equals("it") == true) languageSpinner.setSelection(4);
			else	
			if (defaultLanguage.equals("ru") == true) languageSpinner.setSelection(5);
			else	
			if (defaultLanguage.equals("cn") || defaultLanguage.equals("zh")) languageSpinner.setSelection(6);
			else	
			if (defaultLanguage.equals("cz") || defaultLanguage.equals("cs")) languageSpinner.setSelection(7);
			else	
			if (defaultLanguage.equals("pt") == true) languageSpinner.setSelection(8);
			else	
			if (defaultLanguage.equals("ro") == true) languageSpinner.setSelection(9);
			else	
			if (defaultLanguage.equals("sk") == true) languageSpinner.setSelection(10);
			else	
			if (defaultLanguage.equals("es") == true) languageSpinner.setSelection(11);
			else	
			if (defaultLanguage.equals("hu") == true) languageSpinner.setSelection(12);
			else	
			if (defaultLanguage.equals("si") || defaultLanguage.equals("sl")) languageSpinner.setSelection(13);
			else	
			if (defaultLanguage.equals("hr") == true) languageSpinner.setSelection(14);
			else			
			if (defaultLanguage.equals("lv") == true) languageSpinner.setSelection(15);
			else			
			if (defaultLanguage.equals("ar") == true) languageSpinner.setSelection(16);
			else			
			if (defaultLanguage.equals("tr") == true) languageSpinner.setSelection(17);
			
			showCalendarTypeSpinner = (Spinner) rootView.findViewById(R.id.show_calendar_type);
			String[] showCalendarsTypes = null;

			showCalendarsTypes = resources.getStringArray(R.array.show_transfer_type);	
			TypefaceArrayAdapter showCalendarTypesAdapter  = new TypefaceArrayAdapter(getActivity(), R.layout.spinner_item_blue, showCalendarsTypes);
			// The mode listener is attached before the adapter and before the stored selection is
			// applied further down.
			showCalendarTypeSpinner.setOnItemSelectedListener(new GuiModeSelectedListener(this));
			showCalendarTypeSpinner.setAdapter(showCalendarTypesAdapter);
			
			notificationTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_notification_type);
			
			TypefaceArrayAdapter notificationTypeAdapter;
			
			// Licensed users get notification_types and others get notification_types_demo; the
			// stored index below is applied to whichever array is in use.
			if (proVersion == true)
			{
				String[] notifications = resources.getStringArray(R.array.notification_types);
				notificationTypeAdapter  = new TypefaceArrayAdapter(getActivity(), R.layout.spinner_item_blue, notifications);
			}
			else
			{
				String[] notifications = resources.getStringArray(R.array.notification_types_demo);
				notificationTypeAdapter = new TypefaceArrayAdapter(getActivity(), R.layout.spinner_item_blue, notifications);
			}
			notificationTypeSpinner.setAdapter(notificationTypeAdapter);
			
			String statusbarAppFlag = settingsStore.getString("SCDB");
			int notificationItem = settingsStore.getInt("KNBL");
			
	        // A negative KNBL value selects 0 when SCDB is Y, and 1 otherwise. A non-negative
	        // value is used directly for pro. Without pro, values 2 to 5 become 0 and any other
	        // value is kept, so 4 becomes 0 and 1 stays 1.
	        if ((notificationItem < 0) && (statusbarAppFlag.equals("Y") == true)) 
	        {
	        	notificationTypeSpinner.setSelection(0);
	        }
	        else
	        if (notificationItem < 0)
	        {
	        	notificationTypeSpinner.setSelection(1);
	        }
	        else
			if (notificationItem >= 0)
			{
				if (proVersion == false)
				{
					if ((notificationItem > 1) && (notificationItem < 6))
					{
						notificationTypeSpinner.setSelection(0);
					}
					else
					{
						notificationTypeSpinner.setSelection(notificationItem);
					}
				}
				else
				{
					notificationTypeSpinner.setSelection(notificationItem);
				}
			}
			// This listener is attached only after the initial selection has been set.
			notificationTypeSpinner.setOnItemSelectedListener(new GuiLimitSpinnerListener(this));
						
			tapWidgetCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxTapWidget);
			
			String isNotificationEnabled = this.settingsStore.getString("AN");
			String KSINNValue = this.settingsStore.getString("KSINN");
			int icon = this.settingsStore.getInt("KIiN");
			
			showIconSpinner = (Spinner) rootView.findViewById(R.id.spinner_show_icon);
			
			TypefaceArrayAdapter showIconPairAdapter;
			
			if (proVersion == true)
			{
				String[] iconAppNotificationArray = resources.getStringArray(R.array.show_icons_array);
				showIconPairAdapter = new TypefaceArrayAdapter(getActivity(), R.layout.spinner_item_blue, iconAppNotificationArray);
			}
			else
			{
				String[] iconAppNotificationArray = resources.getStringArray(R.array.show_icons_demo);
				showIconPairAdapter = new TypefaceArrayAdapter(getActivity(), R.layout.spinner_item_blue, iconAppNotificationArray);
			}
			
			showIconSpinner.setAdapter(showIconPairAdapter);
			
			// A non-negative KIiN value is the icon index, capped at 1 without pro, so 2 becomes
			// 1. A value above 0 also enables and shows the notification type spinner, while 0
			// leaves that spinner as it is.
			if (icon >= 0)
			{
				if ((proVersion == false) && (icon > 1))
				{
					showIconSpinner.setSelection(1);	
				}
				else
				{
					showIconSpinner.setSelection(icon);	
				}
				
				if (icon > 0)
				{
					notificationTypeSpinner.setEnabled(true);
					notificationTypeSpinner.setVisibility(View.VISIBLE);	
				}
			}
			else
			if ((isNotificationEnabled.compareTo("Y") == 0) && (KSINNValue.equals("N") == true))
			{
				showIconSpinner.setSelection(1);
				notificationTypeSpinner.setEnabled(true);	
			}
			else
			if ((isNotificationEnabled.compareTo("Y") == 0) && (KSINNValue.equals("Y") == true))
			{
				showIconSpinner.setSelection(2);
				notificationTypeSpinner.setEnabled(true);	
			}
			else
			{
				showIconSpinner.setSelection(0);
				notificationTypeSpinner.setEnabled(false);
				notificationTypeSpinner.setVisibility(View.GONE);	
				notificationPromptText.setVisibility(View.GONE);	
			}
			
			showIconSpinner.setOnItemSelectedListener(new GuiPairSpinnerListener(this));	
				
			int showTransferTypes = settingsStore.getInt("KSTT");
			String saveAppData = settingsStore.getString("SCDA");
			
	        // A non-negative KSTT value is used both as the spinner selection and as
	        // selectedCalendarType. Otherwise SCDA equal to Y gives 1, and anything else gives 0.
	        if (showTransferTypes >= 0)
	        {
	        	showCalendarTypeSpinner.setSelection(showTransferTypes);
	        	selectedCalendarType = showTransferTypes;
	        }
			else
			if ((showTransferTypes < 0) && (saveAppData.compareTo("Y") == 0))
			{	
				showCalendarTypeSpinner.setSelection(1);
				selectedCalendarType = 1;
			}		
			else
			{
				showCalendarTypeSpinner.setSelection(0);	
				selectedCalendarType = 0;
			}
			
			// Only type 2 enables and shows the period date, the period label and the repeat-limit
			// controls. Type 1 and every other value, including 0 or an index above 2, disable
			// them and hide them with GONE.
			switch (selectedCalendarType)
			{
			default:
			{
				// HIDE ALL
				dateDayText.setEnabled(false);
				periodAccountText.setVisibility(TextView.GONE);
				dateDayText.setVisibility(TextView.GONE);
				limitPeriodTextView.setEnabled(false);
				limitTimeRepeatEdit.setEnabled(false);
				limitTimeRepeatUnitSpinner.setEnabled(false);
				limitPeriodTextView.setVisibility(TextView.GONE);
				limitTimeRepeatEdit.setVisibility(View.GONE);
				limitTimeRepeatUnitSpinner.setVisibility(View.GONE);
				break;
			}
			case 1:
			{
				// HIDE ALL
				dateDayText.setEnabled(false);
				dateDayText.setVisibility(TextView.GONE);
				periodAccountText.setVisibility(TextView.GONE);
				limitPeriodTextView.setEnabled(false);
				limitTimeRepeatEdit.setEnabled(false);
				limitTimeRepeatUnitSpinner.setEnabled(false);
				limitPeriodTextView.setVisibility(TextView.GONE);
				limitTimeRepeatEdit.setVisibility(View.GONE);
				limitTimeRepeatUnitSpinner.setVisibility(View.GONE);
				break;
			}
			case 2:
			{
				// SHOW ALL
				dateDayText.setEnabled(true);
				dateDayText.setVisibility(TextView.VISIBLE);
				periodAccountText.setVisibility(TextView.VISIBLE);
				
				limitPeriodTextView.setEnabled(true);
				limitTimeRepeatEdit.setEnabled(true);
				limitTimeRepeatUnitSpinner.setEnabled(true);
				limitPeriodTextView.setVisibility(TextView.VISIBLE);
				limitTimeRepeatEdit.setVisibility(View.VISIBLE);
				limitTimeRepeatUnitSpinner.setVisibility(View.VISIBLE);
				break;
			}
			}
			
			// Only the exact stored TWTO string Y checks the tap-widget box.
			if (this.settingsStore.getString("TWTO").compareTo("Y") == 0)
			{
				tapWidgetCheckBox.setChecked(true);
			}
			else
			{
				tapWidgetCheckBox.setChecked(false);
			}
			}

		}
		return rootView;
	}
	
	@Override
	public void onDestroyView()
	{
		// Adds no cleanup; the view fields keep references to the old views until the next
		// onCreateView assigns new ones.
		super.onDestroyView();
	}
}
