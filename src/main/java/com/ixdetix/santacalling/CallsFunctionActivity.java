/*
 * Menu screen with three image buttons that open incoming-call setup, the outgoing call screen and
 * customization. Each resume shows a native ad and prepares a fresh interstitial. On back, when
 * the shared flag allows it, the interstitial is shown first, and the screen closes once the ad
 * reports success or failure; otherwise it closes at once.
 */
package com.ixdetix.santacalling;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.santacalling.appads.AdNetworkClass;
import com.ixdetix.santacalling.appads.MyInterstitialAdsManager;
import com.google.android.gms.ads.nativead.NativeAdView;

public class CallsFunctionActivity extends AppCompatActivity {

    ImageView iv_incoming_call,iv_outgoing_call,img_customization;
    Animation viewPush;
    MyInterstitialAdsManager interstitialAdManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calls_functionality);
        EUGeneralHelper.is_show_open_ad=true;
        viewPush= AnimationUtils.loadAnimation(this,R.anim.view_push);
        findID();
    }

    private void findID() {
        iv_incoming_call=findViewById(R.id.img_incoming_call);
        iv_outgoing_call=findViewById(R.id.img_outgoing_call);
        img_customization=findViewById(R.id.img_customization);

        iv_incoming_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomingCallScreen();
            }
        });
        iv_outgoing_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutGoingCallScreen();
            }
        });
        img_customization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomizationScreen();
            }
        });
    }

    /**
     * Runs on every resume, so coming back from a child screen loads a new native ad and replaces
     * the previous interstitial manager.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadNativeAd();
        LoadInterstitialAd();

    }


    private void LoadNativeAd() {
        RelativeLayout layout_container=findViewById(R.id.ad_layout);
        FrameLayout ad_container=findViewById(R.id.native_ad_layout);

        LayoutInflater inflater = getLayoutInflater();

        // Inflated with no parent; ShowNativeAd receives both containers and the view to place and
        // fill.
        NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.layout_native_ad, null);

        AdNetworkClass.ShowNativeAd(CallsFunctionActivity.this,ad_container,layout_container,adView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The native ad is handled through static AdNetworkClass calls, so pause and destroy are
        // forwarded there rather than to a field of this screen.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
    }

    private void LoadInterstitialAd() {
        // Both callbacks close the screen, so a back press that goes through the ad always ends in
        // BackScreen, whether the ad succeeds or fails.
        interstitialAdManager=new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
               BackScreen();
            }
            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Three paths: flag on with a manager shows the ad and waits for its callback; flag on
        // without a manager, or flag off, closes at once.
        if (EUGeneralHelper.is_show_interstitial_ad){
            if (interstitialAdManager!=null) {
                interstitialAdManager.ShowInterstitialAd(CallsFunctionActivity.this);
            }else {
                BackScreen();
            }
        }else {
            BackScreen();
        }
        // Runs right after the ad request as well, even though the screen then closes later, from
        // the callback.
        overridePendingTransition(0,0);
    }

    /**
     * Sets the shared open-ad flag, as the calling screen also does, then closes with no
     * transition animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad=true;
        finish();
        overridePendingTransition(0,0);
    }

    /**
     * The child screens are started without finishing this one, so back returns here.
     */
    private void IncomingCallScreen() {
        Intent intent=new Intent(CallsFunctionActivity.this,SetCallingActivity.class);
        startActivity(intent);
    }

    private void OutGoingCallScreen() {
        Intent intent=new Intent(CallsFunctionActivity.this,PicCallActivity.class);
        startActivity(intent);
    }

    private void CustomizationScreen() {
        Intent intent=new Intent(CallsFunctionActivity.this,CustomizationButtonActivity.class);
        startActivity(intent);
    }
}
