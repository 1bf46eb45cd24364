/*
 * Presents five customization rows (call background, profile picture, call button, ringtone and
 * added voice), each opening its own screen with FLAG_ACTIVITY_CLEAR_TOP, and shows a banner ad on
 * every resume. Permission results with request codes 1001 and 1002 reopen the ringtone or voice
 * screen once write-external-storage permission is held. Leaving sets both shared EUGeneralHelper
 * ad flags to true before finishing.
 */
package com.ixdetix.santacalling;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixdetix.santacalling.appads.AdNetworkClass;

public class CustomizationButtonActivity extends AppCompatActivity {

    RelativeLayout rel_select_bg, rel_select_profile_pic, rel_select_call_btn, rel_select_ringtone, rel_add_voice;

    Animation viewPush;
    /**
     * Request codes matched in onRequestPermissionsResult: 1001 leads to the ringtone screen and
     * 1002 to the voice screen.
     */
    final int READ_WRITE_MUSIC = 1001;
    final int READ_WRITE_VOICEAUDIO = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization);
        EUGeneralHelper.is_show_open_ad = true;

        viewPush = AnimationUtils.loadAnimation(this, R.anim.view_push);

        rel_select_bg = findViewById(R.id.rel_select_bg);
        rel_select_profile_pic = findViewById(R.id.rel_select_profilepic);
        rel_select_call_btn = findViewById(R.id.rel_select_callbtn);
        rel_select_ringtone = findViewById(R.id.rel_select_ringtone);
        rel_add_voice = findViewById(R.id.rel_add_voice);

        rel_select_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallThemeScreen();
            }
        });
        rel_select_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileScreen();
            }
        });
        rel_select_call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialerThemeScreen();
            }
        });

        rel_select_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SongSelectScreen();
            }
        });
        rel_add_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddVoiceScreen();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code matches no case and nothing happens.
        switch (requestCode) {
            case READ_WRITE_MUSIC:
                // Reads the current permission state rather than grantResults; if it is not
                // granted, nothing opens and the user stays on this screen.
                boolean chk = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (chk) {
                    SongSelectScreen();
                }
                break;
            case READ_WRITE_VOICEAUDIO:
                // Checks the same write-external-storage permission as the music case.
                boolean chkRecording = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (chkRecording) {
                    AddVoiceScreen();
                }
                break;
        }
    }

    private void CallThemeScreen() {
        Intent intent = new Intent(this, CustomizationCallBgActivity.class);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed instead of a second copy being stacked; every launcher below uses the same
        // flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void DialerThemeScreen() {
        Intent intent = new Intent(this, CustomizationDialSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void ProfileScreen() {
        Intent intent = new Intent(this, CustomizationProfilePicActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void AddVoiceScreen() {
        Intent intent = new Intent(this, CustomizationRecordingSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void SongSelectScreen() {
        Intent intent = new Intent(this, CustomizationSongSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /* Banner Ads */
    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on every resume, not only on creation.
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
        // The default back handling runs first; BackScreen then sets both ad flags and removes the
        // transition animation.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // CreativeFunctionActivity's back handler reads this flag to decide whether to try an
        // interstitial.
        EUGeneralHelper.is_show_interstitial_ad = true;
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
