/*
 * Lets the user pick a call-button design from the images in the "Dialer" asset folder and saves
 * the chosen adapter position. Positions above 1 cost a rewarded ad unless the FastSave flag
 * "REMOVE_ADS" is set. onCreate splits the asset names into two lists for the adapter, and
 * onResume loads a banner, an interstitial manager, a rewarded ad and a rewarded interstitial. On
 * the paid path, the confirm dialog tries the rewarded ad first and falls back to the rewarded
 * interstitial. It saves once is_interstitial_rewarded, set in onUserEarnedReward, is seen on
 * dismissal, or at once when no ad is loaded.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixdetix.santacalling.adapter.DialListAdapter;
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
 * The activity is the reward listener for both full-screen ad types, so one flag records an earned
 * reward whichever ad paid it.
 */
public class CustomizationDialSelectActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    ImageView img_select;
    EmptyRecycleView rv_dial_list;
    TextView text_empty_dial;
    DialListAdapter dialerAdapter;
    /**
     * Holds asset names that contain "rec", in the order assets.list returns them, and is passed
     * to DialListAdapter together with DialEndArrayList.
     */
    ArrayList<String> DialRecArrayList = new ArrayList<>();
    /**
     * Holds every other name from the same asset folder.
     */
    ArrayList<String> DialEndArrayList = new ArrayList<>();
    /**
     * Only the load callback sets this field and nothing here resets it to null, so it holds the
     * most recently loaded ad.
     */
    private RewardedAd reward_ad;
    /**
     * Both ad loaders build a fresh request here, so it holds whichever request was built last.
     */
    private AdRequest reward_ad_request;
    private RewardedInterstitialAd reward_interstitial_ad;
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * onUserEarnedReward sets this during either full-screen ad and the dismiss callbacks read it.
     * It is reset after the reward is applied, or when the fallback ad fails to show.
     */
    boolean is_interstitial_rewarded = false;
    Animation push_anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_select);
        // The same shared flag is set true again in BackScreen when the screen closes.
        EUGeneralHelper.is_show_open_ad = true;

        push_anim = AnimationUtils.loadAnimation(this, R.anim.view_push);

        img_select = findViewById(R.id.img_select);
        rv_dial_list = findViewById(R.id.call_btn_list_layout);
        text_empty_dial = findViewById(R.id.txt_empty_call_btn);
        rv_dial_list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_dial_list.setLayoutManager(mLayoutManager);
        // The empty-state text is handed to EmptyRecycleView, which pairs it with the list.
        rv_dial_list.setEmptyView(text_empty_dial);

        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_anim);
                // selectedPosition is a static field on the adapter holding the last tapped row.
                // Positions 0 and 1 are free, so position 1 saves and closes at once, while
                // position 2 opens the reward dialog unless ads were removed.
                if (DialListAdapter.selectedPosition > 1) {
                    // The default is false when the key was never stored, so the reward dialog is
                    // what a new install gets.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowRewardAdDialog();
                    } else {
                        RewardDoneProcess();
                    }
                } else {
                    StoredPreferencesData.SetCallButton(CustomizationDialSelectActivity.this, DialListAdapter.selectedPosition);
                    BackScreen();
                }
            }
        });

        AssetManager assets = getAssets();
        String[] files = null;
        try {
            // assets.list returns bare file names inside "Dialer", not full paths.
            files = assets.list("Dialer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // The split is by substring, so any name containing "rec" anywhere, such as
                // "end_rec.png", goes to the rec list.
                if (files[i].contains("rec")) {
                    DialRecArrayList.add(files[i]);
                } else {
                    DialEndArrayList.add(files[i]);
                }

            }
        }

        // The adapter is built only after both lists are filled, because it receives the list
        // objects when it is constructed.
        BindRecycleView();
    }

    private void BindRecycleView() {
        dialerAdapter = new DialListAdapter(this, DialRecArrayList, DialEndArrayList);
        rv_dial_list.setAdapter(dialerAdapter);
    }

    /**
     * Builds the confirm dialog on the dialog_rate layout with relabelled buttons. Cancel only
     * dismisses it, so the selection stays unsaved and the screen stays open.
     */
    public void ShowRewardAdDialog() {
        final Dialog conform_dialog = new Dialog(CustomizationDialSelectActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        TextView header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        Button accept = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button cancel = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        String header_msg = AppConstants.reward_ad_dialog_header.trim();
        String message_text = AppConstants.call_buttons_reward_ad_dialog_message.trim();
        header.setText(header_msg);
        message.setText(message_text);

        accept.setText("Watch AD");
        cancel.setText("Cancel");

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no rewarded ad has loaded, this call saves and finishes straight away; the
                // dialog is dismissed afterwards.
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
        // All ads reload on every resume, including the return from a full-screen ad, so later
        // taps get new instances.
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
     * There are four outcomes. Shown and rewarded saves on dismiss; shown but closed early saves
     * nothing and keeps the screen open; failing to show hands over to the rewarded interstitial;
     * and with nothing loaded the selection is saved directly.
     */
    private void ShowRewardedAd() {
        if (reward_ad != null) {
            reward_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A show failure here moves to the fallback ad instead of saving.
                    ShowRewardedInterstitialAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Saving waits for dismissal, so the screen finishes only after the ad has
                    // closed.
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
     * Loaded next to the rewarded ad so it is ready as the fallback when that ad fails to show.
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
                Log.e("Themes", "onAdFailedToLoad");
            }
        });

    }

    /**
     * On this fallback path a show failure ends with a toast and no save, so the user stays on the
     * list and can tap select again.
     */
    private void ShowRewardedInterstitialAd() {
        if (reward_interstitial_ad != null) {

            reward_interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    is_interstitial_rewarded = false;
                    Toast.makeText(CustomizationDialSelectActivity.this, "Reward ad failed to show. Please check your internet connection or Try again!", Toast.LENGTH_SHORT).show();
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
            // When no fallback ad is loaded either, the selection is saved without showing any ad.
            RewardDoneProcess();
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Only records the reward. Applying it waits for the dismiss callback of whichever ad is
        // showing.
        is_interstitial_rewarded = true;
    }

    /**
     * Stores the static adapter position as the call button and closes the screen. It is reached
     * when ads are removed, after an earned reward, or when no ad is available.
     */
    private void RewardDoneProcess() {
        StoredPreferencesData.SetCallButton(CustomizationDialSelectActivity.this, DialListAdapter.selectedPosition);
        overridePendingTransition(0, 0);
        BackScreen();
    }

    @Override
    public void onBackPressed() {
        // onResume creates the manager, so after the first resume its callbacks decide when
        // BackScreen runs. super.onBackPressed is not called on either branch.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Sets the shared flag and finishes. Calling overridePendingTransition(0, 0) after finish
     * suppresses the exit animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
