/*
 * Builds a table of recent usage logs read through LogsDao, with one row per cursor record holding
 * date, connection type and amount cells. When the cursor is empty, the mobile traffic not yet
 * covered by logging is derived from NetworkUsageMonitor and PreferencesHolder and shown as one
 * row. When that traffic is zero too, a centred hint text fills the list. addRow creates each row
 * and flips alternateRow so row backgrounds alternate, and the cursor obtained in onCreateView is
 * closed in a finally block.
 */
package com.lannoRen;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import unnamed.TypefaceCache;
import unnamed.FontUtils;
import unnamed.UnitEntry;
import unnamed.LogsDao;
import unnamed.LogsDaoImpl;
import unnamed.NetworkUsageMonitor;
import unnamed.TypefaceLoader;
import unnamed.UsageUnits;
import unnamed.ScreenUtils;
import unnamed.ScaleUtils;
import unnamed.PreferencesHolder;

/**
 * Lists recent usage log rows in three equal columns (date, connection type, amount). When nothing
 * is logged, it shows unlogged mobile traffic or a hint text.
 */
public class LogsFragment extends Fragment {
    FloatingActionsMenu fabMenu;
    /**
     * Created anew on each onCreateView and used there only to fetch the recent-logs cursor.
     */
    private LogsDao dbHelper;
    /**
     * Holds the cursor only while onCreateView iterates it; the finally block closes it
     * afterwards.
     */
    Cursor cursor;
    /**
     * Chooses the shade of the next row added. It starts true and keeps its value when the view is
     * recreated, so the first row's shade continues from the last row built.
     */
    private boolean alternateRow;

    public LogsFragment(){
        cursor = null;
        alternateRow = true;
    }
    public static void reset(){

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart(){
        FontUtils.getInstance().refreshTraffic();
        super.onStart();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View linear = null;
        if (inflater != null) {
            linear = inflater.inflate(R.layout.gsm_logs, container, false);
        }
        if(linear != null) {
            TextView txt1 = (TextView)linear.findViewById(R.id.textView);
            TextView txt2 = (TextView)linear.findViewById(R.id.titleDate);
            TextView txt3 = (TextView)linear.findViewById(R.id.titleType);
            TextView txt4 = (TextView)linear.findViewById(R.id.titleData);
            Typeface tf = TypefaceLoader.loadTypeface(getContext().getApplicationContext(), "Sansation-Light.ttf");
            txt1.setTypeface(tf);
            txt2.setTypeface(tf);
            txt3.setTypeface(tf);
            txt4.setTypeface(tf);
            // Header texts are upper-cased in code, so the layout strings may be written in any
            // case.
            txt2.setText(txt2.getText().toString().toUpperCase());
            txt3.setText(txt3.getText().toString().toUpperCase());
            txt4.setText(txt4.getText().toString().toUpperCase());

            txt1.setTextSize(getResources().getDimension(R.dimen.font_title_new));
            txt2.setTextSize(getResources().getDimension(R.dimen.font_log_item_size));
            txt3.setTextSize(getResources().getDimension(R.dimen.font_log_item_size));
            txt4.setTextSize(getResources().getDimension(R.dimen.font_log_item_size));
            // Stays true unless a cursor row or unlogged mobile traffic produces a row.
            boolean areLogsEmpty = true;
            try {
                dbHelper = new LogsDaoImpl(getContext().getApplicationContext());
                cursor = dbHelper.getRecentLogs();
                LinearLayout li = (LinearLayout)linear.findViewById(R.id.applinear);

                // Clears the list container before any row is added.
                li.removeAllViews();
                long mobileTraffic = NetworkUsageMonitor.getInstance().getMobileTraffic(getContext().getApplicationContext());
                long totalMobileTraffic = PreferencesHolder.getDatabase(getContext().getApplicationContext()).getMobileSentTotal();
                // Takes the larger of the stored total and the current counter, so a counter below
                // the stored value does not shrink the total.
                totalMobileTraffic = totalMobileTraffic >= mobileTraffic ? totalMobileTraffic : mobileTraffic;
                long totalLoggedMobile = PreferencesHolder.getDatabase(getContext().getApplicationContext()).getMobileSentStart();
                // Subtracting the stored start value leaves the traffic not yet logged. For
                // example, a stored total of 5000, a current 7000 and a start of 6000 give 7000 -
                // 6000 = 1000; a start above the total would go negative and is clamped to 0
                // below.
                totalMobileTraffic = totalMobileTraffic - totalLoggedMobile;

                if(totalMobileTraffic < 0){
                    totalMobileTraffic = 0;
                }

                if (cursor.moveToFirst()) {
                    areLogsEmpty = false;
                    do {
                        // Column 0 must parse as a number, otherwise Double.valueOf throws and
                        // only the finally block runs. Column 1 fills the date cell, column 2 is
                        // the connection code and column 3 is the Wi-Fi name.
                        String amount = cursor.getString(0);
                        String desc = cursor.getString(1);
                        String unit = cursor.getString(2);
                        String wifi = cursor.getString(3);

                        // Each amount is rounded to a label and a size unit, shown as the label
                        // followed by the unit name.
                        UnitEntry entry = UsageUnits.toSizeUnitRounded(Double.valueOf(amount));
                        addRow(linear, desc,entry.label + " "+ entry.unit.getName(),unit,wifi);
                    } while (cursor.moveToNext());
                }

                // without log entries the not yet logged traffic is shown as a single row
                if(areLogsEmpty){
                    if(totalMobileTraffic > 0){
                        areLogsEmpty = false;
                        UnitEntry entry = UsageUnits.toSizeUnitRounded(Double.valueOf(totalMobileTraffic));
                        // Fallback row for unlogged mobile traffic only, with empty date, type and
                        // wifi name.
                        addRow(linear,"",entry.label + " "+ entry.unit.getName(),"","");
                    }
                }
            } finally {
                // cursor is null when getRecentLogs was never reached and may already be closed
                // from an earlier view; both cases skip the close.
                if(cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
            if(areLogsEmpty) {
                // The hint gets 3 dp padding and 2 dp vertical margins on tablets, and none on
                // phones.
                int paddingEmpty = 0;
                int margin = 0;
                boolean isTabletScreen = ScaleUtils.isTablet(getContext().getApplicationContext());
                if(isTabletScreen){
                    paddingEmpty = ScreenUtils.dpToPx(3, getContext().getApplicationContext());
                    margin = ScreenUtils.dpToPx(2,getContext().getApplicationContext());
                }
                LinearLayout l2 = new LinearLayout(getContext().getApplicationContext());
                l2.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                l2.setLayoutParams(params);
                // Weight 1 lets the single hint cell fill the row width.
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
                params.setMargins(0,margin,0,margin);
                tf = TypefaceCache.getTypeface(getContext().getApplicationContext(),"Sansation-Light.ttf");
                TextView text = new TextView(getContext().getApplicationContext());
                text.setGravity(Gravity.CENTER);
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue_light));
                text.setPadding(paddingEmpty, paddingEmpty, paddingEmpty, paddingEmpty);
                text.setText(getString(R.string.logs_desc));
                text.setTextSize(getResources().getDimension(R.dimen.font_log_item_size));
                text.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.background_white_light));
                text.setLayoutParams(params);
                text.setTypeface(tf);
                l2.addView(text);
                ((LinearLayout)linear.findViewById(R.id.applinear)).addView(l2);
            }
        }
        return linear;
    }

    /**
     * Appends one row of three cells (date, connection, usage) to applinear and then flips
     * alternateRow; connectionType and wifiname must be non-null, since equals and length are
     * called on them.
     */
    private void addRow(View linear, String date, String usage,String connectionType,String wifiname){

        // The codes "M" and "W" become full words; any other code, such as the empty string of the
        // fallback row, is shown as given.
        if(connectionType.equals("M")){
            connectionType = "MOBILE";
        }else if(connectionType.equals("W")){
            connectionType = "WIFI";
        }
        boolean isTabletScreen = ScaleUtils.isTablet(getContext().getApplicationContext());
        if(isTabletScreen){
            ScreenUtils.dpToPx(4,getContext().getApplicationContext());
            ScreenUtils.dpToPx(3,getContext().getApplicationContext());
        }

        LinearLayout l2 = new LinearLayout(getContext().getApplicationContext());
        l2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l2.setLayoutParams(paramsx);
        // One weight-1 params object is shared by all three cells, so they split the width equally
        // and get the same 2 px margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
        params.setMargins(2,2,2,2);
        Typeface tf = TypefaceCache.getTypeface(getContext().getApplicationContext(), "Sansation-Light.ttf");
        TextView text = new TextView(getContext().getApplicationContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(4,14, 4, 14);
        text.setText(date);
        text.setTextSize(getResources().getDimension(R.dimen.font_log_item_size));
        // Rows alternate between the light background resource and a fixed light blue, and all
        // three cells of a row use the same shade.
        if (alternateRow) {
            text.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white_light));
        } else {
            text.setBackgroundColor(Color.parseColor("#e3f2fd"));
        }
        text.setLayoutParams(params);
        text.setTypeface(tf);
        text.setTextColor(ContextCompat.getColor(getContext(),R.color.text_blue_light));
        l2.addView(text);

        TextView netType = new TextView(getContext().getApplicationContext());
        netType.setGravity(Gravity.CENTER);
        netType.setPadding(4, 14, 4, 14);
        if (alternateRow) {
            netType.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white_light));
        } else {
            netType.setBackgroundColor(Color.parseColor("#e3f2fd"));
        }
        netType.setTextColor(ContextCompat.getColor(getContext(),R.color.text_blue_light));
        // A non-empty Wi-Fi name is appended in brackets, for example "WIFI [home]".
        if(wifiname.length() > 0) {
            netType.setText(connectionType+" ["+wifiname+"]");
        }else{
            netType.setText(connectionType);
        }
        netType.setTextSize(getResources().getDimension(R.dimen.font_log_item_size));
        netType.setTypeface(tf);
        netType.setLayoutParams(params);
        l2.addView(netType);

        TextView text2 = new TextView(getContext().getApplicationContext());
        if (alternateRow) {
            text2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_white_light));
        } else {
            text2.setBackgroundColor(Color.parseColor("#e3f2fd"));
        }
        text2.setTextColor(ContextCompat.getColor(getContext(),R.color.text_blue_light));
        text2.setGravity(Gravity.CENTER);
        text2.setPadding(4,14,4,14);
        text2.setText(usage);

        text2.setTextSize(getResources().getDimension(R.dimen.font_log_item_size));
        text2.setTypeface(tf);
        text2.setLayoutParams(params);
        l2.addView(text2);
        ((LinearLayout)linear.findViewById(R.id.applinear)).addView(l2);
        // Flipping after the row is added makes the next row use the other background.
        alternateRow = !alternateRow;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds one flag when the superclass saved nothing, so the saved bundle is never empty.
        if(outState.isEmpty()) {
            outState.putBoolean("bug:fix", true);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // An open floating menu is collapsed with animation when the page is shown and at once
        // when it is hidden; nothing happens while fabMenu is null.
        if (isVisibleToUser&&fabMenu!=null) {
            fabMenu.collapse();
        }
        else if (!isVisibleToUser&&fabMenu!=null)
        {
            fabMenu.collapseImmediately();
        }
    }
}
