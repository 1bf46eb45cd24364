/*
 * Lets the user pick a profile picture from the "SantaProfiles" asset folder, shown in a
 * two-column grid, and saves the chosen adapter position through StoredPreferencesData.SetProPic.
 * Positions 0 and 1 save at once; higher positions need a rewarded ad unless the FastSave flag
 * "REMOVE_ADS" is set. Each resume loads a banner, an interstitial manager and two full-screen
 * reward ads. The confirm dialog tries the rewarded ad, then the rewarded interstitial. The pick
 * is saved only after onUserEarnedReward sets the shared flag and the ad is dismissed, or when no
 * ad is loaded.
 */
package com.ixdetix.santacalling;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixdetix.santacalling.adapter.ProfileListAdapter;
import com.ixdetix.santacalling.appads.AdNetworkClass;
import com.ixdetix.santacalling.appads.MyInterstitialAdsManager;
import com.ixdetix.santacalling.classes.EmptyRecycleView;
import com.ixdetix.santacalling.classes.StoredPreferencesData;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity implements the reward listener itself, so both reward ads report into the same
 * is_interstitial_rewarded flag.
 */
public class CustomizationProfilePicActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    ImageView img_select;
    EmptyRecycleView rv_profile_list;
    TextView text_empty_profile;
    ProfileListAdapter profile_adapter;
    /**
     * Holds every file name under "SantaProfiles" in listing order; no names are filtered out.
     */
    ArrayList<String> profileArrayList = new ArrayList<>();
    /**
     * Only the load callback sets this field, and nothing here clears it.
     */
    private RewardedAd reward_ad;
    /**
     * Overwritten by whichever of the two reward loaders ran last.
     */
    private AdRequest reward_ad_request;
    private RewardedInterstitialAd reward_interstitial_ad;
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * Becomes true in onUserEarnedReward and is consumed by the dismiss callbacks. It goes back to
     * false after saving, or when the fallback ad cannot show.
     */
    boolean is_interstitial_rewarded = false;
    Animation push_anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);
        // Set again in BackScreen, so the flag is true both on entry and on exit.
        EUGeneralHelper.is_show_open_ad = true;

        push_anim = AnimationUtils.loadAnimation(this, R.anim.view_push);

        img_select = findViewById(R.id.img_select);
        rv_profile_list = findViewById(R.id.profile_list_layout);
        text_empty_profile = findViewById(R.id.txt_empty_profile);
        rv_profile_list.setHasFixedSize(true);
        // The grid has two columns, so positions 0 and 1 (the free ones) fill the first row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rv_profile_list.setLayoutManager(mLayoutManager);
        rv_profile_list.setEmptyView(text_empty_profile);

        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's static selectedPosition. For example, a tap on the third
                // cell (position 2) leads to the reward dialog unless ads were removed.
                if (ProfileListAdapter.selectedPosition > 1) {
                    // A missing key reads as false, so the ad path is the default.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowRewardAdDialog();
                    } else {
                        RewardDoneProcess();
                    }
                } else {
                    StoredPreferencesData.SetProPic(CustomizationProfilePicActivity.this, ProfileListAdapter.selectedPosition);
                    BackScreen();
                }
            }
        });

        AssetManager assets = getAssets();
        String[] files = null;
        try {
            // Lists bare names inside the asset folder; the adapter receives them without the
            // folder prefix.
            files = assets.list("SantaProfiles");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                profileArrayList.add(files[i]);
            }
        }

        // The list is complete before the adapter is created from it.
        BindRecycleView();
    }

    private void BindRecycleView() {
        profile_adapter = new ProfileListAdapter(this, profileArrayList);
        rv_profile_list.setAdapter(profile_adapter);
    }

    /**
     * Builds a confirm dialog on the dialog_rate layout. Accept runs the ad chain; cancel
     * dismisses without saving or leaving.
     */
    public void ShowRewardAdDialog() {
        final Dialog conform_dialog = new Dialog(CustomizationProfilePicActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        TextView header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        Button accept = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button cancel = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        String header_msg = AppConstants.reward_ad_dialog_header.trim();
        String message_text = AppConstants.call_profile_pic_reward_ad_dialog_message.trim();
        header.setText(header_msg);
        message.setText(message_text);

        accept.setText("Watch AD");
        cancel.setText("Cancel");

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before dismiss, and may already have saved and finished the screen when no
                // rewarded ad is loaded.
                ShowRewardedAd();
                conform_dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All ads are requested on every resume, so coming back from a full-screen ad triggers a
        // new round of loads.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
        LoadRewardedAd();
        LoadRewardedInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout rl_ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, rl_ad_layout);
    }

    private void LoadInterstitialAd() {
        // A new manager is built on each resume. Whether the interstitial shows or fails, the
        // screen closes through BackScreen.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }
        };
    }

    public void LoadRewardedAd() {
        reward_ad_request = new AdRequest.Builder().build();
        RewardedAd.load(this, EUGeneralHelper.ad_mob_reward_ad_id, reward_ad_request, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                reward_ad = rewardedAd;
            }
        });
    }

    /**
     * Shows the rewarded ad. An earned reward saves on dismiss, an early close saves nothing, and
     * a show failure switches to the rewarded interstitial. With no ad loaded, the pick is saved
     * at once.
     */
    private void ShowRewardedAd() {
        if (reward_ad != null) {
            reward_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // Moves to the fallback ad instead of treating the failure as a reward.
                    ShowRewardedInterstitialAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The save happens only after the ad is closed, so finish never runs while the
                    // ad is on screen.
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

            reward_ad.show(this, this);
        } else {
            RewardDoneProcess();
        }
    }

    /**
     * Kept loaded as the second choice when the rewarded ad fails to show.
     */
    public void LoadRewardedInterstitialAd() {

        reward_ad_request = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, EUGeneralHelper.ad_mob_reward_interstitial_ad_id, reward_ad_request, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                reward_interstitial_ad = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("ProfilePic", "onAdFailedToLoad");
            }
        });

    }

    /**
     * If this fallback also fails to show, the user gets a toast and stays on the grid with
     * nothing saved.
     */
    private void ShowRewardedInterstitialAd() {
        if (reward_interstitial_ad != null) {

            reward_interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    is_interstitial_rewarded = false;
                    Toast.makeText(CustomizationProfilePicActivity.this, "Reward ad failed to show. Please check your internet connection or Try again!", Toast.LENGTH_SHORT).show();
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
            reward_interstitial_ad.show(this, this);
        } else {
            // When no fallback is loaded either, the pick is saved without an ad.
            RewardDoneProcess();
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Only records the reward; saving is left to the dismiss callback.
        is_interstitial_rewarded = true;
    }

    /**
     * Saves the static adapter position as the profile picture and closes the screen, with no
     * transition animation.
     */
    private void RewardDoneProcess() {
        StoredPreferencesData.SetProPic(CustomizationProfilePicActivity.this, ProfileListAdapter.selectedPosition);
        overridePendingTransition(0, 0);
        BackScreen();
    }

    @Override
    public void onBackPressed() {
        // Once onResume has run, the manager decides when BackScreen runs through its success and
        // failure callbacks. super.onBackPressed is never called.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Sets the shared flag and finishes the activity with its exit animation suppressed.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
