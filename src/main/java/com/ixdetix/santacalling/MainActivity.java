package com.ixdetix.santacalling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.santacalling.appads.AdNetworkClass;

/**
 * Home screen: opens the calls hub and the creative hub, offers Rate and Share, and asks before
 * the app exits.
 */
public class MainActivity extends AppCompatActivity {

    TextView img_calls, img_creative, img_rate, img_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EUGeneralHelper.is_show_open_ad = true;

        img_calls = findViewById(R.id.img_calls);
        img_creative = findViewById(R.id.img_creative);
        img_rate = findViewById(R.id.img_rate);
        img_share = findViewById(R.id.img_share);

        img_calls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CallsFunctionActivity.class));
            }
        });
        img_creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CreativeFunctionActivity.class));
            }
        });
        img_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EUGeneralClass.RateApp(MainActivity.this);
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EUGeneralClass.ShareApp(MainActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AdNetworkClass.ShowBannerAd(this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    @Override
    public void onBackPressed() {
        EUGeneralClass.ExitDialog(this, this);
    }
}
