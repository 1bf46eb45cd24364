/*
 * Lets the user pick a song and saves its list position as the chosen song. onCreate finds the
 * views, reads every external MediaStore audio row into SantaMusicList and binds a Mp3ListAdapter
 * once; onResume loads a banner and a new interstitial manager. The select button saves
 * Mp3ListAdapter.lastSelectedPosition through StoredPreferencesData.SetSong and closes at once,
 * while back shows the interstitial, whose callbacks close the screen.
 */
package com.ixdetix.santacalling;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.Utils.Modeldatabase;
import com.ixdetix.santacalling.adapter.Mp3ListAdapter;
import com.ixdetix.santacalling.appads.AdNetworkClass;
import com.ixdetix.santacalling.appads.MyInterstitialAdsManager;
import com.ixdetix.santacalling.classes.StoredPreferencesData;

import java.util.ArrayList;

public class CustomizationSongSelectActivity extends AppCompatActivity {

    RecyclerView rv_mp3;
    ArrayList<Modeldatabase> SantaMusicList;
    ImageView img_select;
    /**
     * Set to this activity in InitDefine and read by BindRecycleView, so InitDefine must run
     * first.
     */
    Context context;

    Animation viewPush;

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_select);

        EUGeneralHelper.is_show_open_ad = true;

        viewPush = AnimationUtils.loadAnimation(this, R.anim.view_push);

        // Must precede the query loop and BindRecycleView, which use the list and the context it
        // sets.
        InitDefine();


        ContentResolver musicResolver = getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);

        // An empty result makes moveToFirst false, so no rows are added; the cursor is still
        // closed below.
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media._ID);
            int pathColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);

            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisPath = musicCursor.getString(pathColumn);

                Modeldatabase model = new Modeldatabase();

                model.setCurrentId(thisId);
                model.setCurrentTitle(thisTitle);
                model.setPath(thisPath);

                SantaMusicList.add(model);
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }
        // Bound once per onCreate; the adapter is built from the context alone, not from
        // SantaMusicList.
        BindRecycleView();

        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the static position last picked in Mp3ListAdapter, then leaves without an
                // interstitial.
                StoredPreferencesData.SetSong(CustomizationSongSelectActivity.this, Mp3ListAdapter.lastSelectedPosition);
                BackScreen();

            }
        });
    }
    private void BindRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_mp3.setLayoutManager(linearLayoutManager);
        Mp3ListAdapter mp3ListAdapter = new Mp3ListAdapter(context);
        rv_mp3.setAdapter(mp3ListAdapter);

    }
    private void InitDefine() {
        context = this;
        img_select = findViewById(R.id.img_select);
        rv_mp3 = findViewById(R.id.rv_mp3);
        SantaMusicList = new ArrayList<>();

    }



    @Override
    public void onResume() {
        super.onResume();

        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        // Replaced on each resume, so back uses the manager made on the latest resume.
        LoadInterstitialAd();
    }

    //region Banner AD
    private void LoadBannerAd() {
        // Load the banner ad.
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }
    //endregion

    // region Interstitial Ad method
    private void LoadInterstitialAd() {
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
    // endregion

    @Override
    public void onBackPressed() {
        // With a manager, the interstitial's callbacks call BackScreen, whether it shows or not,
        // so the ringtone preview always stops.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        overridePendingTransition(0, 0);

    }

    /**
     * Stops the static ringtone preview, catching any exception from stop, re-allows the app-open
     * ad and finishes without animation.
     */
    private void BackScreen() {
        try {
            if (Mp3ListAdapter.ringtone != null) Mp3ListAdapter.ringtone.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
