/*
 * Lets the user pick a recorded voice clip or record a new one, with recording gated behind a
 * rewarded ad unless the REMOVE_ADS flag is set. onCreate finds the views and reads every external
 * MediaStore audio row into a list. onResume rebuilds the recording list adapter and reloads
 * banner, interstitial, rewarded and rewarded-interstitial ads. Tapping add shows a confirm
 * dialog, then the rewarded ad, falling back to the rewarded interstitial if the first cannot
 * show; the shared is_interstitial_rewarded flag, set by onUserEarnedReward, decides on dismissal
 * whether RewardDoneProcess opens the recorder. Select, and back through the interstitial
 * callbacks, end in BackScreen, which stops any ringtone preview and finishes.
 */
package com.ixdetix.santacalling;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.ixdetix.santacalling.Utils.Modeldatabase;
import com.ixdetix.santacalling.adapter.Mp3ListAdapter;
import com.ixdetix.santacalling.adapter.RecordingListAdapter;
import com.ixdetix.santacalling.appads.AdNetworkClass;
import com.ixdetix.santacalling.appads.MyInterstitialAdsManager;
import com.ixdetix.santacalling.classes.StoredPreferencesData;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

public class CustomizationRecordingSelectActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    /**
     * Request code handed to the recorder screen, so its result comes back tagged with 0.
     */
    private static final int REQUEST_RECORD_AUDIO = 0;
    RecyclerView rv_mp3;
    RecordingListAdapter recordingListAdapter;
    ImageView img_select,img_add_voice;
    /**
     * Filled in onCreate with one entry per MediaStore audio row (id, title, file path);
     * InitDefine creates it empty, so InitDefine must run before the query loop.
     */
    ArrayList<Modeldatabase> arrayList;

    Animation viewPush;
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * Set true by onUserEarnedReward for either reward ad type and read when the ad is dismissed;
     * it is cleared after the recorder opens, or when the rewarded interstitial fails to show, so
     * the next ad starts from false.
     */
    boolean is_interstitial_rewarded = false;

    // region Variable Reward AD
    private RewardedAd reward_ad;
    private RewardedInterstitialAd reward_interstitial_ad;
    /**
     * Shared by both reward loaders; each load replaces it with a fresh request.
     */
    private AdRequest reward_ad_request;
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded_song_select);

        // Marks the app-open ad as allowed again when this screen starts.
        EUGeneralHelper.is_show_open_ad = true;

        // Must run before the query below, which adds to the list it creates, and before listeners
        // go on the views it finds.
        InitDefine();

        viewPush = AnimationUtils.loadAnimation(this, R.anim.view_push);

        ContentResolver musicResolver = getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Null projection, selection and sort order: every column of every external audio row, in
        // the provider's default order.
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);

        // moveToFirst is false on an empty result, so the do-while only runs when there is at
        // least one row.
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            // DATA holds the file path on disk.
            int pathColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisPath = musicCursor.getString(pathColumn);

                Modeldatabase modeldatabase = new Modeldatabase();
                modeldatabase.setCurrentId(thisId);
                modeldatabase.setCurrentTitle(thisTitle);
                modeldatabase.setPath(thisPath);
                arrayList.add(modeldatabase);
            }
            while (musicCursor.moveToNext());
        }
        // Closed on both the empty and the filled path; a null cursor is skipped.
        if (musicCursor != null) {
            musicCursor.close();
        }
        img_add_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // REMOVE_ADS defaults to false, so users without the saved flag see the reward
                    // dialog first; with it set, the recorder opens at once.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowRewardAdDialog();
                    } else {
                        RewardDoneProcess();
                    }
            }
        });
        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the position last chosen in the recording adapter, read as its static
                // field, then closes without an interstitial.
                StoredPreferencesData.SetAudioVoice(CustomizationRecordingSelectActivity.this, RecordingListAdapter.lastSelectedPosition);
                BackScreen();
            }
        });


    }

    /**
     * Opens the recorder screen on a new file named by the current time in milliseconds under
     * Downloads/SantaRecordAudio, so each recording gets its own name. Reached after an earned
     * reward, or directly when no ad is loaded or ads are removed.
     */
    private void RewardDoneProcess() {
        long timeStamp = System.currentTimeMillis();
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "SantaRecordAudio";
        File f = new File(path);
        // The folder is created on first use; the result of mkdirs is not checked.
        if (!f.exists()) {
            f.mkdirs();
        }
        File newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "SantaRecordAudio", timeStamp + ".mp3");
        String filePath = newFile.getAbsolutePath();
        // Stereo microphone input at 48 kHz; recording waits for the user to start it, and the
        // screen stays on meanwhile. The result returns under REQUEST_RECORD_AUDIO.
        AndroidAudioRecorder.with(this)
                .setFilePath(filePath)
                .setColor(ContextCompat.getColor(this, R.color.recorder_bg))
                .setRequestCode(REQUEST_RECORD_AUDIO)
                .setSource(AudioSource.MIC)
                .setChannel(AudioChannel.STEREO)
                .setSampleRate(AudioSampleRate.HZ_48000)
                .setAutoStart(false)
                .setKeepDisplayOn(true)
                .record();
    }

    private void BindRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_mp3.setLayoutManager(linearLayoutManager);
        // A new adapter on each call; it is built from the context alone, not from arrayList.
        recordingListAdapter = new RecordingListAdapter(this);
        rv_mp3.setAdapter(recordingListAdapter);

    }

    private void InitDefine() {


        img_select = findViewById(R.id.img_select);
        img_add_voice = findViewById(R.id.img_add_voice);
        rv_mp3 = findViewById(R.id.rv_mp3);

        // A fresh list per onCreate, so a recreated activity carries no old rows over.
        arrayList = new ArrayList<>();
    }

    /**
     * Confirm step before the rewarded ad: Watch AD starts the ad, Cancel only dismisses; neither
     * button records anything by itself.
     */
    public void ShowRewardAdDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);




        // Both texts come from AppConstants, trimmed of surrounding whitespace.
        String strdilog = AppConstants.reward_ad_dialog_header.trim();
        String strdilogmessage = AppConstants.add_record_voice_reward_ad_dialog_message.trim();
        txt_header.setText(strdilog);
        txt_message.setText(strdilogmessage);

        btn_yes.setText("Watch AD");
        btn_no.setText("Cancel");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad starts before the dialog is dismissed; with no loaded ad, ShowRewardedAd
                // opens the recorder at once.
                ShowRewardedAd();
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the recorder or an ad, so the list
        // adapter is rebuilt each time rather than once in onCreate.
        BindRecycleView();
        AdMobConsent();
    }



    /**
     * Reloads all four ad kinds; each resume replaces the interstitial manager, and the reward ad
     * fields are replaced whenever a new load succeeds.
     */
    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
        LoadRewardedAd();
        LoadRewardedInterstitialAd();
    }

    //region Banner AD
    private void LoadBannerAd() {
        // Load the banner ad.
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }
    //endregion

    // region Interstitial Ad method
    private void LoadInterstitialAd() {
        // Whether the interstitial shows or fails, its callback closes the screen.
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

    // #region Load Reward ad
    public void LoadRewardedAd() {
        reward_ad_request = new AdRequest.Builder().build();
        RewardedAd.load(this, EUGeneralHelper.ad_mob_reward_ad_id,
                reward_ad_request, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // Kept for ShowRewardedAd; null until a load succeeds, and a failed load
                        // leaves the previous value in place.
                        reward_ad = rewardedAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }
    // #endregion

    // region show rewarded ad
    private void ShowRewardedAd() {
        // With no loaded ad the user goes straight to recording, so a failed load never blocks the
        // feature.
        if (reward_ad != null) {
            reward_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A rewarded ad that cannot show falls back to the rewarded interstitial,
                    // which itself records directly when none is loaded.
                    ShowRewardedInterstitialAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Only a reward earned during this ad, reported through onUserEarnedReward,
                    // opens the recorder; closing the ad without it leaves the flag false and
                    // nothing is recorded.
                    if (is_interstitial_rewarded) {
                        RewardDoneProcess();
                        is_interstitial_rewarded = false;
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
            // The activity is passed as the reward listener, so onUserEarnedReward sets the shared
            // flag.
            reward_ad.show(CustomizationRecordingSelectActivity.this,
                    CustomizationRecordingSelectActivity.this);
        } else {
            RewardDoneProcess();
        }

    }
    // #endregion

    // #region Reward Interstitial Ad
    public void LoadRewardedInterstitialAd() {
        reward_ad_request = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, EUGeneralHelper.ad_mob_reward_interstitial_ad_id,
                reward_ad_request, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
                        // Kept for the fallback path in ShowRewardedInterstitialAd.
                        reward_interstitial_ad = rewardedAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("ProfilePic", "onAdFailedToLoad");
                    }
                });
    }

    /**
     * Second-chance ad, reached only when the rewarded ad fails to show; the same rule applies, so
     * the recorder opens on dismissal only if the flag was set.
     */
    private void ShowRewardedInterstitialAd() {
        if (reward_interstitial_ad != null) {
            reward_interstitial_ad.setFullScreenContentCallback(new
                                                                        FullScreenContentCallback() {
                                                                            @Override
                                                                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                                                                super.onAdFailedToShowFullScreenContent(adError);
                                                                                // Clears the reward state and tells the user; the
                                                                                // recorder does not open on this path.
                                                                                is_interstitial_rewarded = false;
                                                                                Toast.makeText(CustomizationRecordingSelectActivity.this, "Reward ad failed to show. Please check your internet connection or Try again!", Toast.LENGTH_SHORT).show();
                                                                            }

                                                                            @Override
                                                                            public void onAdShowedFullScreenContent() {
                                                                                super.onAdShowedFullScreenContent();
                                                                            }

                                                                            @Override
                                                                            public void onAdDismissedFullScreenContent() {
                                                                                super.onAdDismissedFullScreenContent();
                                                                                if (is_interstitial_rewarded) {
                                                                                    RewardDoneProcess();
                                                                                    is_interstitial_rewarded = false;
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onAdImpression() {
                                                                                super.onAdImpression();
                                                                            }
                                                                        });
            reward_interstitial_ad.show(CustomizationRecordingSelectActivity.this, CustomizationRecordingSelectActivity.this);
        } else {
            // No loaded fallback ad, so the recording opens directly.
            RewardDoneProcess();
        }
    }
    // #endregion
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Handle the reward.
        is_interstitial_rewarded = true;
    }

    @Override
    public void onBackPressed() {
        // With a manager, the interstitial's callbacks call BackScreen, whether it shows or not.
        // Without one, BackScreen runs directly.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        // The no-animation transition is requested here as well as inside BackScreen.
        overridePendingTransition(0, 0);

    }

    /**
     * Shared exit for select, back and the interstitial callbacks. Stops the static ringtone
     * preview held by Mp3ListAdapter, catching any exception from stop, re-allows the app-open ad
     * and finishes without animation.
     */
    private void BackScreen() {
        try {
            if (Mp3ListAdapter.ringtone != null) {
                Mp3ListAdapter.ringtone.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
