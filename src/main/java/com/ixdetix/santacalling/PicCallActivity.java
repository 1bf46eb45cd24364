/*
 * Fake in-call screen built entirely from stored choices. findID fills in the name and number,
 * then picks the three images from asset folders by stored position. onCreate then starts the call
 * timer and the voice. The keypad label swaps the menu grid and the keypad grid. Both End call and
 * back go through BackScreen, which stops the timer and releases the MediaPlayer before finishing.
 */
package com.ixdetix.santacalling;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.adapter.Custom_keypad_adapter;
import com.ixdetix.santacalling.adapter.Custom_menu_adapter;
import com.ixdetix.santacalling.appads.AdNetworkClass;
import com.ixdetix.santacalling.classes.StoredPreferencesData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The call in progress: the stored caller, number, picture and background, a running call time,
 * the menu buttons or the keypad, and the chosen Santa voice until End call.
 */
public class PicCallActivity extends AppCompatActivity {

    TextView tv_caller_name, tv_caller_number, txt_keypad;
    ImageView iv_profile, iv_end_call;
    RelativeLayout rl_call_bg;
    Chronometer call_time;
    RecyclerView rv_menu, rv_keypad;
    /**
     * Null when no voice could be created, and after BackScreen has released it; every use checks
     * for null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Voice positions 0 to 4 are these bundled tracks, in RecordingListAdapter's order.
     */
    final int[] resID = {R.raw.santa_track_1, R.raw.santa_track_2, R.raw.santa_track_3, R.raw.santa_track_4, R.raw.santa_track_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_call);
        EUGeneralHelper.is_show_open_ad = true;
        // Must come before the chronometer and voice lines below, which use the views it binds.
        findID();

        // A base equal to the current elapsed time makes the shown call time start at 00:00.
        call_time.setBase(SystemClock.elapsedRealtime());
        call_time.start();
        PlayVoice(StoredPreferencesData.GetAudioVoice(this));
    }

    private void findID() {
        tv_caller_name = findViewById(R.id.tv_caller_name);
        tv_caller_number = findViewById(R.id.tv_caller_number);
        txt_keypad = findViewById(R.id.txt_keypad);
        iv_profile = findViewById(R.id.iv_profile);
        iv_end_call = findViewById(R.id.iv_end_call);
        rl_call_bg = findViewById(R.id.rl_call_bg);
        call_time = findViewById(R.id.call_time);
        rv_menu = findViewById(R.id.rv_menu);
        rv_keypad = findViewById(R.id.rv_keypad);

        tv_caller_name.setText(StoredPreferencesData.GetCallName(this));
        tv_caller_number.setText(StoredPreferencesData.GetCallNumber(this));
        // Each image path is its folder plus the name AssetName picks, so a stored position
        // selects a file by listing order rather than by name.
        rl_call_bg.setBackground(AppHelper.drawableFromAssetFilename(this, "Themes/" + AssetName("Themes", StoredPreferencesData.GetCallScreenBg(this), null)));
        iv_profile.setImageDrawable(AppHelper.drawableFromAssetFilename(this, "SantaProfiles/" + AssetName("SantaProfiles", StoredPreferencesData.GetProPic(this), null)));
        // Passing false keeps only the Dialer names without "rec", the end-call images, so the
        // stored call-button position counts among those alone.
        iv_end_call.setImageDrawable(AppHelper.drawableFromAssetFilename(this, "Dialer/" + AssetName("Dialer", StoredPreferencesData.GetCallButton(this), false)));

        rv_menu.setLayoutManager(new GridLayoutManager(this, 3));
        rv_menu.setAdapter(new Custom_menu_adapter(this));
        rv_keypad.setLayoutManager(new GridLayoutManager(this, 3));
        rv_keypad.setAdapter(new Custom_keypad_adapter(this));

        txt_keypad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the keypad whenever it is not currently visible, and in the same step
                // hides the menu and relabels the toggle, so exactly one grid shows.
                boolean show_keypad = rv_keypad.getVisibility() != View.VISIBLE;
                rv_keypad.setVisibility(show_keypad ? View.VISIBLE : View.GONE);
                rv_menu.setVisibility(show_keypad ? View.GONE : View.VISIBLE);
                txt_keypad.setText(show_keypad ? "Hide keypad" : "Keypad");
            }
        });
        iv_end_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackScreen();
            }
        });
    }

    /**
     * The name at a stored position in an asset folder, in the order AssetManager lists it. For
     * Dialer, answer images (names with "rec") and end images are counted apart.
     */
    private String AssetName(String folder, int position, Boolean answer) {
        ArrayList<String> names = new ArrayList<>();
        try {
            for (String name : getAssets().list(folder)) {
                // Example: Dialer lists a_rec.png, b.png, c_rec.png and d.png; with answer false
                // the kept list is b.png and d.png, and position 1 returns d.png.
                if (answer == null || name.contains("rec") == answer) {
                    names.add(name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The position must lie within the kept list, from 0 to its size minus one.
        return names.get(position);
    }

    /**
     * Positions 0 to 4 play the bundled tracks; 5 and up play the recorded files, listed as
     * RecordingListAdapter lists them.
     */
    private void PlayVoice(int position) {
        // Example: with five bundled tracks, position 3 plays santa_track_4, and position 6 plays
        // the second file in listing order from the recordings folder.
        if (position < resID.length) {
            mediaPlayer = MediaPlayer.create(this, resID[position]);
        } else {
            File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + "SantaRecordAudio").listFiles();
            int index = position - resID.length;
            // A missing folder gives null from listFiles, and a position past the files found
            // leaves no voice; the call screen then runs silently.
            if (files == null || index >= files.length) {
                return;
            }
            mediaPlayer = MediaPlayer.create(this, Uri.fromFile(files[index]));
        }
        // MediaPlayer.create returns null when the source cannot be prepared, so start is skipped
        // in that case.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /* Banner Ads */
    @Override
    public void onResume() {
        super.onResume();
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
        // super finishes the activity, and BackScreen still runs so the timer stops and the player
        // is released.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        call_time.stop();
        // Stopping, releasing and clearing the field frees the player once; a later call finds
        // null and skips this block.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Zero animations make the call screen close without a transition.
        overridePendingTransition(0, 0);
    }
}
