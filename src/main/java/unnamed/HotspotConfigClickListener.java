/*
 * Opens a popup in the centre of the screen for naming the hotspot, prefilled from the "KHN"
 * preference when that value is non-empty. The OK button gets a HotspotSaveClickListener and the
 * cancel button a HotspotCancelClickListener. Both share this listener, which gives them the
 * fragment, and the popup, so either can dismiss it and collapse the actions menu. The save
 * listener also receives the same SharedPrefs instance to write the new name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoRen.OtherFragment;
import com.lannoRen.R;

public final class HotspotConfigClickListener implements View.OnClickListener {
    final OtherFragment fragment;

    public HotspotConfigClickListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Context context = fragment.getActivity().getApplicationContext();
        fragment.getActivity();
        // Inflated with no parent, so the root's layout params are ignored and the popup sizes
        // itself from its content.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hotspot_conf, null);
        TextView m_Title = (TextView) view.findViewById(R.id.m_elapsed_title);
        TextView m_Title2 = (TextView) view.findViewById(R.id.m_title);
        Button bOk = (Button) view.findViewById(R.id.yes);
        Button bNo = (Button) view.findViewById(R.id.no);
        final EditText shotname = (EditText) view.findViewById(R.id.hotspot_name);
        Typeface sansation = TypefaceLoader.loadTypeface(fragment.getActivity().getApplicationContext(),
                "Sansation-Light.ttf");
        m_Title.setTypeface(sansation);
        m_Title2.setTypeface(sansation);
        bOk.setTypeface(sansation);
        bNo.setTypeface(sansation);
        final SharedPrefs mPrefs = new SharedPrefs(fragment.getActivity().getApplicationContext());
        String sname = mPrefs.getString("KHN");
        if (sname.length() > 0) {
            shotname.setText(sname);
        }
        // -2 is WRAP_CONTENT for both width and height.
        final PopupWindow popupWindow = new PopupWindow(view, -2, -2);
        // Focusable so the EditText inside the popup can take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.update();
        bOk.setOnClickListener(new HotspotSaveClickListener(this, shotname, mPrefs, popupWindow));
        bNo.setOnClickListener(new HotspotCancelClickListener(this, popupWindow));
        popupWindow.setAnimationStyle(R.style.AnimationPopup);
        // 17 is Gravity.CENTER, which centres the popup in the window holding v with no offset.
        popupWindow.showAtLocation(v, 17, 0, 0);
    }
}
