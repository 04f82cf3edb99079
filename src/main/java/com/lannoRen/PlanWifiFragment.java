/*
 * Shows a single Wi-Fi plan panel: a clock view animated toward the share of the Wi-Fi limit
 * already used, a PlanDaysView, an elapsed view, and a title carrying the current SSID.
 * onCreateView inflates the layout, keeps these views in fields and wires two floating action
 * buttons to listeners that receive this fragment. onStart then reads usage, limit and start date
 * from the PreferencesHolder database, sets the clock's animation fields and refreshes every view.
 * It dereferences the fields without checks, so it relies on onCreateView having run first.
 */
package com.lannoRen;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoRen.components.ElapsedMyView;
import com.lannoRen.components.PlanDaysView;
import com.lannoRen.components.TMyView;

import unnamed.WifiPlanSettingsClickListener;
import unnamed.WifiAlarmPlanClickListener;
import unnamed.FontUtils;
import unnamed.TypefaceLoader;
import unnamed.ScreenUtils;
import unnamed.PreferencesHolder;

/**
 * The view fields are assigned only in onCreateView and stay null until it has inflated the
 * layout.
 */
public final class PlanWifiFragment extends Fragment {

    TMyView clockView;
    ElapsedMyView dayIdView;
    PlanDaysView daysView;

    public FloatingActionsMenu actionsMenu;

    TextView titleView;


    public PlanWifiFragment() {}

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        FontUtils.getInstance().refreshTraffic();

        // Recompute the clock animation from the current Wi-Fi usage.
        long maxBytes =  PreferencesHolder.getDatabase(clockView.context).getMobileOffsetFi();
        clockView.usedBytes = PreferencesHolder.getDatabase(clockView.context).getWifiEntity().getElapsedTransfer();
        clockView.startDate = PreferencesHolder.getDatabase(clockView.context).getOffsetDateFi();

        // Usage above the limit raises the limit to the usage, so the percentage never exceeds
        // 100.
        if ( clockView.usedBytes>maxBytes) maxBytes = clockView.usedBytes;

        int percent = 0;
        // Integer percentage; for example, 500 used bytes of a 2000-byte limit gives 25, and a
        // limit of zero leaves it at 0.
        if ( maxBytes > 0 ) percent = (int)(100*clockView.usedBytes/maxBytes);

        // The frame target grows from 40 to 80 with the percentage. For example, 25 percent gives
        // 25*40/100+40 = 50 frames, so the step is 25/(50-40) = 2.5.
        clockView.targetFrames = percent * 40 / 100 + 40;

        clockView.percent = percent;
        // Resetting the frame count to 40 and the displayed percent to 0 restarts the clock
        // animation every time the fragment starts.
        clockView.frameCount = 40;
        clockView.step = clockView.percent / (float) (clockView.targetFrames - clockView.frameCount);
        clockView.displayedPercent = 0;

        clockView.invalidate();

        daysView.refreshPrimaryPlan(true);
        daysView.invalidate();

        dayIdView.refreshElapsed();
        dayIdView.invalidate();


        WifiManager wManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wManager.getConnectionInfo();
        String name = wInfo.getSSID();
        StringBuilder sb = new StringBuilder();
        // The 1-to-8 length check counts any surrounding quotes; for example, the SSID "\"home\""
        // has length 6, is stripped of its first and last characters, and produces " (HOME)".
        if (name!=null && name.length()>0 &&  name.length()<=8) {
            name = name.contains("\"") ? name.substring(1,name.length()-1) : name;
            sb.append(" ("+name.toUpperCase()+")");
        }
        titleView.setText(getActivity().getString(R.string.plan_wifi_activity_title)+sb.toString());
        titleView.invalidate();

        super.onStart();
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        if (inflater != null) {
            rootView = inflater.inflate(R.layout.plan_wifi, container, false);
        }

        if ( rootView!=null ) {

            clockView = (TMyView) rootView.findViewById(R.id.planClock);

            // The days view is bound to the daysViewGsm id of the plan_wifi layout and is
            // refreshed with false and then with true.
            daysView = (PlanDaysView) rootView.findViewById(R.id.daysViewGsm);

            daysView.refreshPrimaryPlan(false);
            daysView.refreshPrimaryPlan(true);


            Typeface boldTypeface = TypefaceLoader.loadTypeface(getActivity().getApplicationContext(), "Sansation-Bold.ttf");
            Typeface typeface = TypefaceLoader.loadTypeface(getActivity().getApplicationContext(), "Sansation-Light.ttf");



            // Plan title
            titleView = (TextView) rootView.findViewById(R.id.planTitleGsm);
            titleView.setTypeface(typeface);
            if (ScreenUtils.isLargeScreen(getActivity())) {
                titleView.setTextSize(getResources().getDimension(R.dimen.font_title_new));
            } else {
                titleView.setTextSize(getResources().getDimension(R.dimen.font_title_new));
            }

            dayIdView = (ElapsedMyView) rootView.findViewById(R.id.dayid);
            dayIdView.refreshElapsed();


            // Actions menu.
            actionsMenu = (FloatingActionsMenu) rootView.findViewById(R.id.multiple_actions);

            final FloatingActionButton actionC = (FloatingActionButton) rootView.findViewById(R.id.plan);
            actionC.setIcon(R.drawable.plan_conf);
            actionC.getSize();
            actionC.setOnClickListener(new WifiPlanSettingsClickListener(this));

            final FloatingActionButton actionD = (FloatingActionButton) rootView.findViewById(R.id.alarm);
            actionD.setIcon(R.drawable.alarm);
            actionD.getSize();
            actionD.setOnClickListener(new WifiAlarmPlanClickListener(this));

        }


        return rootView;
    }


    @Override
    public final void
    onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState.isEmpty()) {
            // Never leave the saved state empty.
            outState.putBoolean("bug:fix", true);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // As in the mobile plan screen, the menu collapses with its animation when shown,
        // instantly when hidden, and not at all while it is still null.
        if (isVisibleToUser && actionsMenu!=null) {
            actionsMenu.collapse();
        } else if(!isVisibleToUser && actionsMenu!=null) {
            actionsMenu.collapseImmediately();
        }
    }
}
