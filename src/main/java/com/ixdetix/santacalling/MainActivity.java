/*
 * Home screen that wires four text views to actions: two start the hub activities, and two hand
 * off to EUGeneralClass for rating and sharing. Each resume reloads the banner into ad_layout.
 * Back goes to the exit dialog instead of closing the activity.
 */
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

    TextView txt_calls, txt_creative, txt_rate, txt_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set to true each time this screen is created, as the call and quotes screens also do.
        EUGeneralHelper.is_show_open_ad = true;
        findID();
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout.
     */
    private void findID() {
        txt_calls = findViewById(R.id.txt_calls);
        txt_creative = findViewById(R.id.txt_creative);
        txt_rate = findViewById(R.id.txt_rate);
        txt_share = findViewById(R.id.txt_share);

        txt_calls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallsScreen();
            }
        });
        txt_creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreativeScreen();
            }
        });
        txt_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EUGeneralClass.RateApp(MainActivity.this);
            }
        });
        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EUGeneralClass.ShareApp(MainActivity.this);
            }
        });
    }

    /* Banner Ads */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a hub requests a fresh banner; ShowBannerAd
        // clears the container first, so banners do not stack.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout adContainerView = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, adContainerView);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen itself; whether the app exits is
        // left to the dialog.
        EUGeneralClass.ExitDialog(this, this);
    }

    private void CallsScreen() {
        Intent intent = new Intent(this, CallsFunctionActivity.class);
        startActivity(intent);
    }

    private void CreativeScreen() {
        Intent intent = new Intent(this, CreativeFunctionActivity.class);
        startActivity(intent);
    }
}
