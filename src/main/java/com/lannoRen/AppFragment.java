/*
 * Shows a list of per-app usage under two spinners, one for the reporting period and one for the
 * sort order, with a label giving the covered date range. onCreateView inflates the layout, sets
 * up the RecyclerView and creates the SharedPrefs. onStart runs after it, builds the adapters,
 * restores the period from KAPSD and the sort order from KASO, and attaches the selection
 * listeners. The listeners receive the fragment itself and can use its public fields, and
 * updateLabel lets code outside the class refresh the date label.
 */
package com.lannoRen;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannoRen.components.MyRecycleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.AppUsageAdapter;
import unnamed.FontUtils;
import unnamed.PeriodSelectedListener;
import unnamed.RecyclerScrollListener;
import unnamed.SharedPrefs;
import unnamed.ScreenUtils;
import unnamed.SortSelectedListener;
import unnamed.TypefaceArrayAdapter;
import unnamed.TypefaceCache;
import unnamed.UsageUnits;

public final class AppFragment extends Fragment {

    public MyRecycleView recyclerView;
    public AppUsageAdapter appAdapter;
    public Spinner sortSpinner;
    public Spinner periodSpinner;
    public int periodMode;
    public int sortMode;
    public SharedPrefs prefs;
    TextView dateLabel;

    /**
     * Static entry point to the private updateDateLabel for code outside the class.
     */
    public static void updateLabel(final AppFragment activity, int index) {
        activity.updateDateLabel(index);
    }
    /**
     * Builds "billing text, start date - today" in the date format from FontUtils. Index 0 starts
     * today, 1 starts six days back, 2 starts at the UsageUnits month start and 3 at the billing
     * start; any other index leaves the label unchanged.
     */
    private void updateDateLabel(int index) {
        Date d = new Date();
        Calendar gc = new GregorianCalendar();
        String today = getString(R.string.billing) + " ";
        String todayPut = new SimpleDateFormat(FontUtils.getDateFormat(getActivity())).format(new Date());
        switch (index) {
            case 0: {
                gc.getTime();
                gc.setTime(d);
                String temp = new SimpleDateFormat(FontUtils.getDateFormat(getActivity())).format(gc.getTime());
                dateLabel.setText(today + temp + " - " + todayPut);
                break;
            }
            case 1: {  //week
                gc.setTime(d);
                // Going back six days makes a seven-day span that includes today: on the 10th the
                // label runs from the 4th to the 10th.
                gc.add(Calendar.DAY_OF_YEAR, -6);
                d = gc.getTime();
                String temp = new SimpleDateFormat(FontUtils.getDateFormat(getActivity())).format(d);
                dateLabel.setText(today + temp + " - " + todayPut);
                break;
            }
            case 2: {
                d = UsageUnits.getMonthStart();
                String temp = new SimpleDateFormat(FontUtils.getDateFormat(getActivity())).format(d);
                dateLabel.setText(today + temp + " - " + todayPut);
                break;
            }
            case 3: {
                d = UsageUnits.getBillingStart(getActivity());
                String temp = new SimpleDateFormat(FontUtils.getDateFormat(getActivity())).format(d);
                dateLabel.setText(today + temp + " - " + todayPut);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        appAdapter = new AppUsageAdapter(this.getActivity());
        String[] modes = getResources().getStringArray(R.array.show_transfer_period);
        TypefaceArrayAdapter spAdapter = new TypefaceArrayAdapter(this.getActivity(), R.layout.spinner_applist_item,
                modes);
        periodSpinner.setAdapter(spAdapter);
        // periodMode also serves as the spinner position, so KAPSD values are indexes into
        // show_transfer_period.
        periodMode = prefs.getInt("KAPSD");
        updateDateLabel(periodMode);
        // The listener is attached before setSelection, so it is already in place when the
        // restored position is set.
        periodSpinner.setOnItemSelectedListener(new PeriodSelectedListener(this));
        periodSpinner.setSelection(periodMode);

        sortMode = prefs.getInt("KASO");
        // The sort labels are in index order: 0 total, 1 mobile network, 2 Wi-Fi network, 3 name,
        // and KASO holds the position. Only the total and name labels are upper-cased.
        String tab[] = new String[4];

        tab[0] = getResources().getString(R.string.app_sort_total).toUpperCase();
        tab[1] = getResources().getString(R.string.mobile_network);
        tab[2] = getResources().getString(R.string.wifi_network);
        tab[3] = getResources().getString(R.string.app_sort_name).toUpperCase();

        TypefaceArrayAdapter sortAdapter = new TypefaceArrayAdapter(this.getActivity(), R.layout.spinner_applist_item,
                tab);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new SortSelectedListener(this));
        sortSpinner.setSelection(sortMode);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // With a null inflater no view is built, none of the setup below runs and null is
        // returned.
        if (inflater != null)
            rootView = inflater.inflate(R.layout.activity_app, container, false);
        if (rootView != null) {
            this.dateLabel = (TextView) rootView.findViewById(R.id.date_panel);
            Typeface font = TypefaceCache.getTypeface(getActivity(), "Sansation-Light.ttf");
            this.dateLabel.setTypeface(font);
            LinearLayout panel = (LinearLayout) rootView.findViewById(R.id.panel);
            this.recyclerView = (MyRecycleView) rootView.findViewById(R.id.my_recycler_view);
            this.recyclerView.setHasFixedSize(true);
            // Leaves 75 dp of empty space above the first row; the scroll listener is also given
            // the panel layout.
            this.recyclerView.setPadding(0, ScreenUtils.dpToPx(75.0F, getActivity()), 0, 0);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setOnScrollListener(new RecyclerScrollListener(this, layoutManager, panel));
            // prefs is created here and read in onStart, so onStart depends on onCreateView having
            // run first.
            this.prefs = new SharedPrefs(getActivity());
            this.recyclerView.setAdapter(this.appAdapter);
            this.periodSpinner = (Spinner) rootView.findViewById(R.id.spinner_show_period);
            this.sortSpinner = (Spinner) rootView.findViewById(R.id.spinner_sort);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Adds one boolean only when the bundle is otherwise empty, so the saved state is never
        // empty.
        if (savedInstanceState.isEmpty()) {
            savedInstanceState.putBoolean("bug:fix", true);
        }
    }

}
