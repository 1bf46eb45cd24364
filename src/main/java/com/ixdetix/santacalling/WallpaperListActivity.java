/*
 * Lists the entries of the "Wallpaper" asset folder as a two-column grid, with a text view set as
 * the empty view. On each resume it reloads a banner ad and builds a new interstitial manager.
 * Pressing back asks that manager to show its ad, and both of the ad's callbacks end in
 * BackScreen, which finishes the screen. The EUGeneralHelper flags is_show_open_ad and
 * is_show_interstitial_ad are static state shared with other screens, and this class writes them
 * at each of these points.
 */
package com.ixdetix.santacalling;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixdetix.santacalling.adapter.WallpaperListAdapter;
import com.ixdetix.santacalling.appads.AdNetworkClass;
import com.ixdetix.santacalling.appads.MyInterstitialAdsManager;
import com.ixdetix.santacalling.classes.EmptyRecycleView;

import java.io.IOException;
import java.util.ArrayList;

public class WallpaperListActivity extends AppCompatActivity {
    EmptyRecycleView rv_wallpaper_list;
    TextView text_empty_wallpaper;
    WallpaperListAdapter wallpaperAdapter;
    /**
     * Filled once in onCreate with bare asset entry names and handed by reference to the adapter
     * in BindRecycleView.
     */
    ArrayList<String> categoryClassArrayList = new ArrayList<>();
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_list);

        EUGeneralHelper.is_show_open_ad = true;

        rv_wallpaper_list = findViewById(R.id.wallpaper_list_layout);
        text_empty_wallpaper = findViewById(R.id.txt_empty_wallpaper);

        rv_wallpaper_list.setHasFixedSize(true);
        rv_wallpaper_list.setLayoutManager(new GridLayoutManager(WallpaperListActivity.this, 2));
        rv_wallpaper_list.setEmptyView(text_empty_wallpaper);

        AssetManager assetManager = getAssets();
        String[] categorylist = null;
        try {
            // AssetManager.list returns entry names relative to the folder, so each item is a file
            // name such as one inside Wallpaper, not a full path.
            categorylist = assetManager.list("Wallpaper");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (categorylist.length > 0) {

            for (int i = 0; i < categorylist.length; i++) {
                categoryClassArrayList.add(categorylist[i]);
            }
        }

        BindRecycleView();
    }

    private void BindRecycleView() {
        wallpaperAdapter = new WallpaperListAdapter(WallpaperListActivity.this, categoryClassArrayList);
        rv_wallpaper_list.setAdapter(wallpaperAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    /**
     * A new manager replaces the previous one on every onResume. Success clears
     * is_show_interstitial_ad and failure sets it, and both paths close the screen through
     * BackScreen.
     */
    private void LoadInterstitialAd() {

        interstitialAdManager = new MyInterstitialAdsManager(WallpaperListActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The manager is null only until the first onResume has run, and in that case the screen
        // closes at once without an ad.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }

        overridePendingTransition(0, 0);
    }

    /**
     * Shared exit path for the back button and both ad callbacks. The zero transition ids turn off
     * the exit animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
