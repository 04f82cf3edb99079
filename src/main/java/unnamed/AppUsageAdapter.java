/*
 * Binds the database holder's list of Application usage records to cards in a RecyclerView. The
 * layout and figures shown depend on a usage type read from the "KASO" preference. That preference
 * and the list reference are read only in the constructor, so a changed setting or a replaced list
 * needs a new adapter. Types 1 and 2 show a per-network total plus receive and send figures, while
 * 0 and 3 show the overall total with two split totals. Any other type inflates a test layout and
 * fills only the name and icon. Each card gets an AppDetailsClickListener that opens that app's
 * details.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoRen.R;
import com.lannoRen.components.MyCardView;
import com.elreNia.base.Application;

import java.util.ArrayList;

public final class AppUsageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the database holder in the constructor. It may be null, which getItemCount treats
     * as an empty list.
     */
    private ArrayList<Application> apps;
    /**
     * 0 means overall, 1 and 2 mean per network, and 3 means overall with the name layout. The
     * constructor overwrites the default with the "KASO" value.
     */
    private int usageType = 0;
    Context context;
    private int previousPosition = -1;


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ScreenUtils.isLargeScreen(context);
        View appView = null;
        // Every row in one adapter shares this layout, because usageType is fixed per instance and
        // getItemViewType isn't overridden, so viewType is ignored. The layout must contain the
        // views onBindViewHolder looks up; for example, type 1 needs appReceiveMobile and
        // appSendMobile.
        if (usageType == 1) {
            appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applistitem_gsm, parent, false);
        } else if (usageType == 2) {
            appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applistitem_wifi, parent, false);
        } else if (usageType == 0) {
            appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applistitem_total, parent, false);
        } else if (usageType == 3) {
            appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applistitem_name, parent, false);
        } else {
            appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applistitem_test, parent, false);
        }
        AppViewHolder appViewHolder = new AppViewHolder(appView);
        return appViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        View view = viewHolder.itemView;
        Application mCurrentItem = apps.get(position);
        Typeface sansation = TypefaceCache.getTypeface(context.getApplicationContext(),
                "Sansation-Light.ttf");

        view.findViewById(R.id.chart);

        TextView total = (TextView) view.findViewById(R.id.apptotal);
        total.setTypeface(sansation);

        // Type 3 shows the same figures as type 0 and differs only in layout. Type 1 takes
        // getWifiTotal under the app_total_gsm label, and type 2 takes getMobileTotal under
        // app_total_wifi. Any other type leaves the total text as inflated.
        if (usageType == 0 || usageType == 3) {
            UnitEntry unitEntry = UsageUnits.toSizeUnitRounded(mCurrentItem.getTotal());
            total.setText(context.getString(R.string.app_total).toUpperCase() + ": " + unitEntry.label +
                    " " + unitEntry.unit.getName());
        } else if (usageType == 1) {
            UnitEntry unitEntry = UsageUnits.toSizeUnitRounded(mCurrentItem.getWifiTotal());
            total.setText(context.getString(R.string.app_total_gsm).toUpperCase() + ": " + unitEntry.label +
                    " " + unitEntry.unit.getName());
        } else if (usageType == 2) {
            UnitEntry unitEntry = UsageUnits.toSizeUnitRounded(mCurrentItem.getMobileTotal());
            total.setText(context.getString(R.string.app_total_wifi).toUpperCase() + ": " + unitEntry.label +
                    " " + unitEntry.unit.getName());
        }

        TextView appname = (TextView) view.findViewById(R.id.appName);
        appname.setText(mCurrentItem.label);
        appname.setTypeface(sansation);

        ImageView appIcon = (ImageView) view.findViewById(R.id.appIcon);
        // With no icon the ImageView is left untouched, so a recycled card shows whatever image it
        // last held or the layout's default.
        if (mCurrentItem.icon != null) {
            appIcon.setImageBitmap(mCurrentItem.icon);
        }

        // The per-type split works as follows. Type 1 fills the mobile-named views from wifiRx and
        // wifiTx. Type 2 fills the wireless-named views from mobileRx and mobileTx. Types 0 and 3
        // fill appGsmTotal from getWifiTotal and appWifiTotal from getMobileTotal.
        if (usageType == 1) {
            UnitEntry unitEntry = UsageUnits.toSizeUnitRounded(mCurrentItem.wifiRx);
            TextView receive = (TextView) view.findViewById(R.id.appReceiveMobile);
            receive.setTypeface(sansation);
            receive.setText(unitEntry.label + " " + unitEntry.unit.getName());
            unitEntry = UsageUnits.toSizeUnitRounded(mCurrentItem.wifiTx);
            TextView send = (TextView) view.findViewById(R.id.appSendMobile);
            send.setTypeface(sansation);
            send.setText(unitEntry.label + " " + unitEntry.unit.getName());
        } else if (usageType == 2) {
            UnitEntry unitEntry = UsageUnits.toSizeUnitRounded(mCurrentItem.mobileRx);
            TextView receive = (TextView) view.findViewById(R.id.appReceiveWireless);
            receive.setTypeface(sansation);
            receive.setText(unitEntry.label + " " + unitEntry.unit.getName());
            unitEntry = UsageUnits.toSizeUnitRounded(mCurrentItem.mobileTx);
            TextView send = (TextView) view.findViewById(R.id.appSendWireless);
            send.setTypeface(sansation);
            send.setText(unitEntry.label + " " + unitEntry.unit.getName());
        } else if (usageType == 0 || usageType == 3) {
            UnitEntry unitEntry = UsageUnits.toSizeUnitRounded(mCurrentItem.getWifiTotal());
            TextView gsmTotal = (TextView) view.findViewById(R.id.appGsmTotal);
            gsmTotal.setTypeface(sansation);
            gsmTotal.setText(unitEntry.label + " " + unitEntry.unit.getName());
            unitEntry = UsageUnits.toSizeUnitRounded(mCurrentItem.getMobileTotal());
            TextView wifiTotal = (TextView) view.findViewById(R.id.appWifiTotal);
            wifiTotal.setTypeface(sansation);
            wifiTotal.setText(unitEntry.label + " " + unitEntry.unit.getName());
        }

        MyCardView cardView = (MyCardView) view.findViewById(R.id.card_view);
        // A new listener on every bind replaces the card's previous one, so a recycled card opens
        // the app now at this position.
        ClickableTouchListener clickListener = new AppDetailsClickListener(this, context, mCurrentItem, view);
        cardView.setOnTouchListener(clickListener);
    }

    public AppUsageAdapter(Context context){
        // If the holder's list is null, getItemCount returns 0 and nothing is bound.
        apps = PreferencesHolder.getDatabase(context).apps;
        this.context = context;
        SharedPrefs mPrefs = new SharedPrefs(context);
        // Read once here. Both onCreateViewHolder and onBindViewHolder rely on this value staying
        // fixed for the adapter's life.
        usageType = mPrefs.getInt("KASO");
    }

    @Override
    public final int getItemCount() {

        return (apps != null ? apps.size() : 0);

    }

}
