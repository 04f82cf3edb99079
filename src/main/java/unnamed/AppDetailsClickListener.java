/*
 * Opens the details screen for one app when its card is tapped, passing the Application as an
 * extra on an ACTION_PICK intent for a custom-scheme URI. On Lollipop and later it starts a
 * shared-element transition that carries the row's icon and name views across, under transition
 * names read from string resources. Earlier versions start the activity without animation. Touch
 * events go straight to ClickableTouchListener.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.transition.Explode;
import android.transition.Slide;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.lannoRen.R;
import com.elreNia.base.Application;

final class AppDetailsClickListener extends ClickableTouchListener {
    final AppUsageAdapter adapter;
    final Application application;
    final View itemView;

    AppDetailsClickListener(AppUsageAdapter adapter, Context context, final Application application, View view) {
        super(context);
        this.adapter = adapter;

        this.application = application;
        itemView = view;
    }

    @Override
    public final void onClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("lightappdetails://lightappdetails"));
        // The key is the Application class name, so the receiving screen must read the extra under
        // that exact string.
        intent.putExtra("com.elreNia.base.Application", application);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new Explode();
            // With null exit and reenter transitions, the calling window's other views don't
            // animate, and only the shared elements move.
            ActivityHolder.activity.getWindow().setExitTransition(null);

            new Slide();
            ActivityHolder.activity.getWindow().setReenterTransition(null);

            // Each Pair's string must equal the transitionName of the matching view in the details
            // layout, or that element won't animate across.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(ActivityHolder.activity, new Pair<View, String>(itemView.findViewById(R.id.appIcon),
                    adapter.context.getString(R.string.transparent_icon)), new Pair<View, String>(itemView.findViewById(R.id.appName), adapter.context.getString(R.string.transparent_title)));

            ActivityHolder.activity.startActivity(intent, options.toBundle());
        } else {
            ActivityHolder.activity.startActivity(intent);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return super.onTouch(view, motionEvent);
    }
}
