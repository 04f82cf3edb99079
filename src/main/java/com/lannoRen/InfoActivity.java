package com.lannoRen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import unnamed.InfoBackClickListener;
import unnamed.GoogleClickListener;
import unnamed.FacebookClickListener;
import unnamed.WebClickListener;
import unnamed.TypefaceCache;
import unnamed.ScreenUtils;

public class InfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Return transitions are set up only on Lollipop and later, where window transitions
        // exist.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            MainActivity.setupReturnTransitions(getWindow());
        }

        Typeface typeface = TypefaceCache.getTypeface(this.getApplicationContext(),"Sansation-Light.ttf");
        TextView mTitle = (TextView)findViewById(R.id.m_title);
        mTitle.setTypeface(typeface);

        TextView buildText =(TextView)findViewById(R.id.d1);
        buildText.setTypeface(typeface);

        TextView text2 =(TextView)findViewById(R.id.d4);

        text2.setTypeface(typeface);

        TextView descriptionText =(TextView)findViewById(R.id.desc);
        descriptionText.setTypeface(typeface);
        // The resolution number comes from an integer resource, so it follows whichever resource
        // qualifier matches the device.
        String desc = "Build 1.0\n\n"+"Resolution "+getResources().getInteger(R.integer.integer_value)+"\n\n"+"Warning: This program is protected by international copyright. Illegal copying is prohibited and will be prosecuted under criminal and civil law. This can result in substantial penalties and compensation claims.";
        descriptionText.setText(desc);

        TelephonyManager telephonyManager = ((TelephonyManager) this.getApplicationContext().getSystemService("phone"));
        String carrier = telephonyManager.getNetworkOperatorName();
        // Operator names of up to ten characters are shown in capitals; an empty, longer or null
        // name on a non-CDMA phone leaves buildText with its layout text.
        if (carrier != null && carrier.length() > 0 && carrier.length() <= 10 && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
            buildText.setText("Carrier: "+carrier.toUpperCase());
        } else if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            buildText.setText("Carrier: CDMA");
        }


        // The SIM operator name is shown without any length check or fallback.
        text2.setText("SIM: " + telephonyManager.getSimOperatorName());

        ScreenUtils.isLargeScreen(this.getApplicationContext());

        mTitle.setTextSize(getResources().getDimension(R.dimen.font_title_new));

        descriptionText.setTextSize(getResources().getDimension(R.dimen.font_desc_activity));

        buildText.setTextSize(getResources().getDimension(R.dimen.font_desc_activity));

        text2.setTextSize(getResources().getDimension(R.dimen.font_desc_activity));

        // Each button gets the same typeface and a listener constructed with this activity.
        Button dismissButton = (Button)findViewById(R.id.dismiss);
        dismissButton.setTypeface(typeface);
        dismissButton.setOnClickListener(new InfoBackClickListener(this));

        Button google = (Button)findViewById(R.id.google);
        google.setTypeface(typeface);
        google.setOnClickListener(new GoogleClickListener(this));

        Button facebook = (Button)findViewById(R.id.facebook);
        facebook.setTypeface(typeface);
        facebook.setOnClickListener(new FacebookClickListener(this));

        Button web = (Button)findViewById(R.id.web);
        web.setTypeface(typeface);
        web.setOnClickListener(new WebClickListener(this));
    }
}
