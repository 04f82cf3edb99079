/*
 * Shows the holder's selectedApps list as checkable cards, restoring which ones are ticked from
 * the "MEA" preference when constructed. A tick is each Application's selected flag:
 * ExcludedAppClickListener flips it on tap, and the bound checkbox shows it. Rows slide in from
 * below while moving forward through the list and from above while moving back, judged against the
 * last bound position.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.lannoRen.R;
import com.lannoRen.components.MyCardView;
import com.elreNia.base.Application;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public final class ExcludedAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Application> apps;
    private Context context;
    /**
     * Position of the last bound row. It starts at -1, so the first bind counts as moving forward.
     */
    private int previousPosition = -1;
    /**
     * Resource id of the platform's holo checkbox drawable, found by name in onCreateViewHolder.
     * getIdentifier returns 0 when the platform has no such drawable.
     */
    private int checkBoxDrawable;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ScreenUtils.isLargeScreen(context);
        View appView;
        appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applistitem_excluded, parent, false);
        // Looked up again for every new holder and always gives the same value. RecyclerView
        // creates a holder before binding it, so the value is set before onBindViewHolder reads
        // it.
        int id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        checkBoxDrawable = id;
        ExcludedAppViewHolder appViewHolder = new ExcludedAppViewHolder(appView);
        return appViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExcludedAppViewHolder viewHolder = (ExcludedAppViewHolder) holder;
        View view = viewHolder.itemView;

        int currentPosition = position;
        // Binding position 5 after 4 plays up_from_bottom. Binding 3 after 5 plays down_from_top.
        // An equal position, such as a row rebinding in place, also plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, currentPosition > previousPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        previousPosition = currentPosition;

        Typeface sansation = TypefaceCache.getTypeface(context.getApplicationContext(),
                "Sansation-Light.ttf");
        Application mCurrentItem = apps.get(position);
        TextView appname = (TextView) view.findViewById(R.id.appName);
        appname.setText(mCurrentItem.label);
        appname.setTypeface(sansation);

        ImageView appIcon = (ImageView) view.findViewById(R.id.appIcon);
        if (mCurrentItem.icon != null) {
            appIcon.setImageBitmap(mCurrentItem.icon);
        }

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
        checkBox.setTypeface(sansation);
        checkBox.setButtonDrawable(checkBoxDrawable);
        // Clearing the listener before setChecked keeps a listener left over from an earlier bind
        // from firing for this row's item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mCurrentItem.selected);

        MyCardView cardView = (MyCardView) view.findViewById(R.id.card_view);
        // The listener captures the Application bound now, so a tap on a recycled card toggles the
        // current item.
        ClickableTouchListener clickListener = new ExcludedAppClickListener(this, context, mCurrentItem, checkBox);
        cardView.setOnTouchListener(clickListener);
    }

    public ExcludedAppsAdapter(Context context) {
        this.context = context;
        apps = PreferencesHolder.getDatabase(context).selectedApps;
        SharedPrefs mPrefs = new SharedPrefs(context);
        String result = mPrefs.getString("MEA");
        // The list is cached, so ticks left by a cancelled visit are cleared: what shows is what
        // "MEA" holds.
        for (Application app : apps) {
            app.selected = false;
        }
        // An empty string means nothing is stored, so every app stays unticked.
        if (!result.equals("")) {
            // Drops the trailing ';' that ends each entry: "12;40;" becomes "12;40", which splits
            // into "12" and "40".
            result = result.substring(0, result.length() - 1);
            String[] ids = result.split(";");
            // Every app with a matching kind or id is marked. A non-numeric entry throws
            // NumberFormatException, e.g. "3" without a trailing ';' becomes "".
            for (int i = 0; i < ids.length; i++) {
                for (Application app : apps) {
                    // An app that matches on either field is marked. A match never unmarks an app,
                    // so repeated ids in the string change nothing.
                    if (app.kind == Integer.valueOf(ids[i]) || app.id == Integer.valueOf(ids[i])) {
                        app.selected = true;
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return apps != null ? apps.size() : 0;
    }
}
