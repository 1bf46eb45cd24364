/*
 * Static helpers that fill a screen's container with a banner or a native ad and reveal the
 * container's layout only after a load succeeds. The single native_ad field ties the native path
 * together: every new load destroys the ad held before it, and DestroyNativeAd releases the
 * current one.
 */
package com.ixdetix.santacalling.appads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixdetix.santacalling.EUGeneralHelper;
import com.ixdetix.santacalling.R;

/**
 * Banner and native ads for the screens. A container stays hidden until its ad has loaded. The
 * native ad is held statically, so the screens pause and destroy it through this class.
 */
public class AdNetworkClass {
    /**
     * One native ad for the whole app; a load on any screen destroys the one shown elsewhere.
     */
    private static NativeAd native_ad;

    public static void ShowBannerAd(Activity activity, final RelativeLayout ad_layout) {
        // Hidden before the request, so a pending or failed load never leaves an empty space.
        ad_layout.setVisibility(View.GONE);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ad_layout.setVisibility(View.GONE);
            }
        });
        // Clearing first means repeated calls, as each onResume makes, leave only the newest
        // banner in the container.
        ad_layout.removeAllViews();
        ad_layout.addView(adView);
        // The listener is attached before loading, so neither outcome is missed.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void ShowNativeAd(Activity activity, final FrameLayout ad_container, final RelativeLayout ad_layout, final NativeAdView adView) {
        ad_layout.setVisibility(View.GONE);
        AdLoader adLoader = new AdLoader.Builder(activity, EUGeneralHelper.ad_mob_native_ad_id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Releases the previous ad before the field is overwritten, so no loaded
                        // ad is left unreferenced and undestroyed.
                        DestroyNativeAd();
                        native_ad = nativeAd;
                        // Only the headline asset is bound, and the headline view must exist
                        // inside the given NativeAdView layout.
                        TextView headline = adView.findViewById(R.id.ad_headline);
                        headline.setText(nativeAd.getHeadline());
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(nativeAd);
                        ad_container.removeAllViews();
                        ad_container.addView(adView);
                        ad_layout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        ad_layout.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The SDK has no pause for a native ad; the ad stays held until DestroyNativeAd.
     */
    public static void PauseNativeAd() {
    }

    public static void DestroyNativeAd() {
        if (native_ad != null) {
            // Nulling after destroy makes a repeated call do nothing.
            native_ad.destroy();
            native_ad = null;
        }
    }
}
