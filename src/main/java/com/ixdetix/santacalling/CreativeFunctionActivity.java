/*
 * Shows a menu of three image buttons that open the wallpaper list, greeting card and quotes list
 * screens, and carries native and interstitial ads. Each resume loads a native ad into the ad
 * layout and builds a fresh interstitial manager whose success and failure callbacks both call
 * BackScreen. Back press goes through that manager only when the shared
 * EUGeneralHelper.is_show_interstitial_ad flag is on; otherwise it closes the screen directly.
 */
package com.ixdetix.santacalling;

import android.content.Intent;
import android.os.Bundle;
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

public class CreativeFunctionActivity extends AppCompatActivity {

    ImageView iv_wallpaper, iv_greeting, iv_christmas_quotes;
    Animation viewPush;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creative_function);
        // Sets the shared open-ad flag on entry; BackScreen sets it again on exit.
        EUGeneralHelper.is_show_open_ad = true;
        viewPush = AnimationUtils.loadAnimation(this, R.anim.view_push);
        finID();
    }

    private void finID(){
        iv_wallpaper = findViewById(R.id.img_wallpaper);
        iv_greeting = findViewById(R.id.img_greeting);
        iv_christmas_quotes = findViewById(R.id.img_christmas_quotes);
        iv_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperScreen();
            }
        });
        iv_greeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCardScreen();
            }
        });
        iv_christmas_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuotesScreen();
            }
        });
    }
    /* Native / Interstitial Ads */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so ads are loaded again each time the screen returns to the front,
        // not only after creation.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadNativeAd();
        LoadInterstitialAd();
    }


    private void LoadNativeAd(){
        RelativeLayout shimmerContainer = findViewById(R.id.ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        // Inflated with no parent; the view, its frame and the shimmer container are all handed to
        // AdNetworkClass.ShowNativeAd.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
        AdNetworkClass.ShowNativeAd(this,frameLayout,shimmerContainer,adView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Native ad pause and destroy go through static AdNetworkClass calls tied to this screen's
        // onPause and onDestroy.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
    }

    private void LoadInterstitialAd() {

        // A new manager replaces the previous one on each resume; both outcomes call BackScreen,
        // so the screen closes whether the interstitial succeeds or fails.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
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

        // Falls back to closing directly when the shared flag is off or no manager has been built
        // yet.
        if (EUGeneralHelper.is_show_interstitial_ad) {
            if (interstitialAdManager != null) {
                interstitialAdManager.ShowInterstitialAd(this);
            } else {
                BackScreen();
            }

        } else {
            BackScreen();
        }

        // Removes the transition animation on the ad path as well; BackScreen does the same on the
        // direct path.
        overridePendingTransition(0, 0);
    }

    /**
     * Closes the screen without a transition and sets the open-ad flag again.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    private void WallpaperScreen(){
        Intent intent = new Intent(this, WallpaperListActivity.class);
        startActivity(intent);
    }
    private void CreateCardScreen(){
        Intent intent = new Intent(this, GreetingsCardActivity.class);
        startActivity(intent);
    }
    private void QuotesScreen(){
        Intent intent = new Intent(this, QuotesListActivity.class);
        startActivity(intent);
    }
}
