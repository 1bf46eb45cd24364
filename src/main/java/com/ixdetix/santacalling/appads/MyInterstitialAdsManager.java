/*
 * Each instance loads one interstitial as soon as it is constructed and keeps it in a field until
 * it is shown. Subclasses supply the two outcome callbacks. Callers construct early and call
 * ShowInterstitialAd later, since a call made before loading finishes takes the failure path.
 */
package com.ixdetix.santacalling.appads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixdetix.santacalling.EUGeneralHelper;

/**
 * Loads an interstitial when it is made. ShowInterstitialAd shows it if it has loaded: closing it
 * calls onSuccessInterstitialAd. With no ad loaded, or one that fails to show,
 * onFailedInterstitialAd is called instead.
 */
public abstract class MyInterstitialAdsManager {
    /**
     * Null until loading succeeds, after a failed load, and after the ad is dismissed or fails to
     * show.
     */
    private InterstitialAd interstitial_ad;

    public MyInterstitialAdsManager(Activity activity) {
        InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitial_ad = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitial_ad = null;
                    }
                });
    }

    public void ShowInterstitialAd(Activity activity) {
        // Failure is reported at once, so the caller's next step is not held up by a missing ad.
        if (interstitial_ad == null) {
            onFailedInterstitialAd();
            return;
        }
        interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared so this instance never shows the same ad twice; another ad needs a new
                // manager.
                interstitial_ad = null;
                onSuccessInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitial_ad = null;
                onFailedInterstitialAd();
            }
        });
        interstitial_ad.show(activity);
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();
}
