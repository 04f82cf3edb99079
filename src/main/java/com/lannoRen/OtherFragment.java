/*
 * Shows a usage screen of nine DataViewLight views in month, day and week groups, three headings
 * and a billing-period description, all in the Sansation-Light typeface. onCreateView inflates the
 * layout, binds the views and wires a floating action menu whose edit button goes to
 * HotspotConfigClickListener. onStart redraws the first month, day and week views and refreshes
 * the description, and the static getters let other classes reach the day and month views.
 */
package com.lannoRen;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoRen.components.DataViewLight;

import unnamed.HotspotConfigClickListener;
import unnamed.TypefaceCache;
import unnamed.UsageUnits;
import unnamed.ScreenUtils;
import unnamed.LicenseChecker;

public final class OtherFragment extends Fragment {

    /**
     * The month, day and week views come in three numbered sets bound in onCreateView; only the
     * unnumbered set is redrawn in onStart.
     */
    private DataViewLight monthView;
    private DataViewLight monthView2;
    private DataViewLight monthView3;
    private DataViewLight dayView;
    private DataViewLight dayView2;
    private DataViewLight dayView3;
    private DataViewLight weekView;
    private DataViewLight weekView2;
    private DataViewLight weekView3;
    /**
     * Public so other classes can read the menu; setUserVisibleHint collapses it whenever the
     * page's visibility changes.
     */
    public FloatingActionsMenu actionsMenu;
    TextView titleView;
    TextView subtitleView;
    TextView summaryView;
    Typeface typeface;
    private TextView descriptionView;
    private boolean hidden = false;
    private View rootView = null;

    /**
     * Static getters take the fragment as a parameter and return views bound in onCreateView, so
     * they return null before the view exists.
     */
    public static DataViewLight getDayView(OtherFragment fragment) {
        return fragment.dayView;
    }

    public static DataViewLight getMonthView(OtherFragment fragment) {
        return fragment.monthView;
    }

    @Override
    public final void onStart() {
        // Redrawing on every start lets these views show current usage when the fragment comes
        // back.
        monthView.invalidate();
        dayView.invalidate();
        weekView.invalidate();
        updateDescription();
        super.onStart();
    }

    private void updateDescription() {
        // The billing-period text is built by UsageUnits from the activity and replaces the
        // description each time this runs.
        descriptionView.setText(UsageUnits.getBillingPeriodText(getActivity()));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes visible collapses its menu with animation; a page going off screen
        // collapses it at once, and nothing happens before the menu is bound.
        if (isVisibleToUser && actionsMenu != null) actionsMenu.collapse();
        else if (!isVisibleToUser && actionsMenu != null) actionsMenu.collapseImmediately();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenUtils.isLargeScreen(getActivity());
        // The typeface is fetched through TypefaceCache and applied below to all four text views.
        typeface = TypefaceCache.getTypeface(getActivity().getApplicationContext(), "Sansation-Light.ttf");
        // With a null inflater the view from an earlier call, if any, is reused; on the first call
        // null is returned and nothing is bound.
        if (inflater != null) {
            LicenseChecker licenseChecker = new LicenseChecker(getActivity());
            rootView = inflater.inflate(R.layout.activity_other, container, false);
        }

        if (rootView != null) {
            // The edit button inside the floating menu gets the edit icon and opens configuration
            // through HotspotConfigClickListener.
            actionsMenu = (FloatingActionsMenu) rootView.findViewById(R.id.multiple_actions);
            FloatingActionButton foh = (FloatingActionButton) rootView.findViewById(R.id.conf_btn);
            foh.setIcon(R.drawable.ic_action_edit);
            foh.getSize();
            foh.setOnClickListener(new HotspotConfigClickListener(this));
            monthView = (DataViewLight) rootView.findViewById(R.id.monthid);
            dayView = (DataViewLight) rootView.findViewById(R.id.dayid);
            weekView = (DataViewLight) rootView.findViewById(R.id.weekid);
            monthView2 = (DataViewLight) rootView.findViewById(R.id.monthid2);
            dayView2 = (DataViewLight) rootView.findViewById(R.id.dayid2);
            weekView2 = (DataViewLight) rootView.findViewById(R.id.weekid2);
            monthView3 = (DataViewLight) rootView.findViewById(R.id.monthid3);
            dayView3 = (DataViewLight) rootView.findViewById(R.id.dayid3);
            weekView3 = (DataViewLight) rootView.findViewById(R.id.weekid3);
            titleView = (TextView) rootView.findViewById(R.id.textView);
            titleView.setTypeface(typeface);
            subtitleView = (TextView) rootView.findViewById(R.id.textView2);
            subtitleView.setTypeface(typeface);
            summaryView = (TextView) rootView.findViewById(R.id.textView3);
            summaryView.setTypeface(typeface);
            descriptionView = (TextView) rootView.findViewById(R.id.descgsm);
            descriptionView.setTypeface(typeface);
            // The three headings share one title size and the description uses a separate size
            // from the dimension resources.
            titleView.setTextSize(getResources().getDimension(R.dimen.font_title_new));
            subtitleView.setTextSize(getResources().getDimension(R.dimen.font_title_new));
            summaryView.setTextSize(getResources().getDimension(R.dimen.font_title_new));
            descriptionView.setTextSize(getResources().getDimension(R.dimen.font_desc_activity));
            // Filling the description here shows it as soon as the view exists, before onStart
            // runs again.
            updateDescription();
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A marker boolean is added only when nothing else was saved, so the saved bundle is never
        // empty.
        if (outState.isEmpty()) outState.putBoolean("bug:fix", true);
    }
}
