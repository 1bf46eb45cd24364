/*
 * Lists the theme entries found in the app's "Themes" asset folder in a two-column grid and stores
 * the chosen one as the call screen background. Positions 0 and 1 are saved at once; a higher
 * position first goes through a rewarded-ad offer unless the "REMOVE_ADS" preference is true. The
 * reward path tries a rewarded ad and falls back to a rewarded interstitial if that fails to show.
 * It saves the choice after dismissal only when onUserEarnedReward has set
 * is_interstitial_rewarded, and saves at once when no ad is loaded. Each resume reloads four kinds
 * of ads, and back press goes through the interstitial manager, whose callbacks close the screen.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixdetix.santacalling.adapter.ThemeListAdapter;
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

public class CustomizationCallBgActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    ImageView img_select;
    EmptyRecycleView rv_theme_list;
    ThemeListAdapter themelistadapter;
    Animation viewPush;
    MyInterstitialAdsManager interstitialAdManager;

    /* Reward Ad Integration */
    private RewardedInterstitialAd reward_interstitial_ad;
    private RewardedAd reward_ad;
    private AdRequest reward_ad_request;
    TextView text_empty_theme;
    /**
     * Set by onUserEarnedReward, then read and cleared when either full-screen ad is dismissed;
     * both ad kinds share it, so a reward from either one applies the selection.
     */
    boolean is_interstitial_rewarded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_bg);
        EUGeneralHelper.is_show_open_ad = true;

        viewPush = AnimationUtils.loadAnimation(this, R.anim.view_push);

        img_select = findViewById(R.id.img_select);
        rv_theme_list = findViewById(R.id.call_bg_list_layout);
        text_empty_theme = findViewById(R.id.txt_empty_call_bg);
        rv_theme_list.setHasFixedSize(true);
        int column_number=2;
        rv_theme_list.setLayoutManager(new GridLayoutManager(this,column_number));
        rv_theme_list.setEmptyView(text_empty_theme);
        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedPosition is a static field on ThemeListAdapter read at click time; for
                // example, position 1 is saved straight away, while position 2 leads to the reward
                // check.
                if (ThemeListAdapter.selectedPosition > 1){
                    // The FastSave boolean defaults to false, so the reward dialog shows unless
                    // "REMOVE_ADS" has been stored as true.
                    boolean remove_ads_status = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                    if (!remove_ads_status){
                        ShowRewardAdDialog();
                    }
                    else {
                        RewardDoneProcess();
                    }
                }
                else {
                    StoredPreferencesData.SetCallScreenBg(CustomizationCallBgActivity.this, ThemeListAdapter.selectedPosition);
                    BackScreen();
                }
            }
        });

        AssetManager assetManager = getAssets();
        String [] themes = null;
        try {
                // Entry names are added to ThemeArrayList in the order list returns them, so
                // adapter positions map to these names.
                themes = assetManager.list("Themes");

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (themes.length > 0) {
            for (int i = 0; i < themes.length; i++) {
                ThemeArrayList.add(themes[i]);
            }
        }
        // Binding after the list is filled gives the adapter every name when it is constructed.
        BindRecycleView();
    }


    private void BindRecycleView() {
        themelistadapter = new ThemeListAdapter(this,ThemeArrayList);
        rv_theme_list.setAdapter(themelistadapter);
    }

    public void ShowRewardAdDialog() {
        // Reuses the dialog_rate layout; its header, message and button texts are replaced with
        // reward-ad wording.
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        TextView header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        String d_header = AppConstants.reward_ad_dialog_header.trim();
        String d_message = AppConstants.call_bg_reward_ad_dialog_message.trim();
        header.setText(d_header);
        message.setText(d_message);
        btn_yes.setText("Watch AD");
        btn_no.setText("Cancel");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watch AD starts the reward flow; Cancel only dismisses, leaving the selection
                // unsaved and the screen open.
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

    /* Banner / Interstitial / Rewarded Ads */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
        // Both reward loaders rebuild reward_ad_request, so that field holds whichever request was
        // built last.
        LoadRewardedAd();
        LoadRewardedInterstitialAd();
    }


    private void LoadBannerAd() {
        RelativeLayout adContainerView = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this,adContainerView);
    }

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

    /* Rewarded Ad */
    public void LoadRewardedAd(){
        // A load failure leaves reward_ad unchanged, which is null if nothing has loaded yet, and
        // ShowRewardedAd then saves the selection without any ad.
        reward_ad_request = new AdRequest.Builder().build();
        RewardedAd.load(this, EUGeneralHelper.ad_mob_reward_ad_id, reward_ad_request,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        reward_ad = rewardedAd;

                    }
                });
    }


    private void ShowRewardedAd(){
        if (reward_ad !=null){
            reward_ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // When the rewarded ad cannot show, the rewarded interstitial is tried
                    // instead.
                    ShowRewardedInterstitialAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Dismissal without an earned reward leaves the selection unsaved and the
                    // screen open.
                    if (is_interstitial_rewarded){
                        RewardDoneProcess();
                        is_interstitial_rewarded = false;
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
            // The activity is passed as the reward listener, and the dismissal check relies on
            // onUserEarnedReward having set the flag.
            reward_ad.show(this, this);
        }
        else {
            // With no rewarded ad loaded, the selection is saved and the screen closes without any
            // ad.
            RewardDoneProcess();
        }
    }

    /* Rewarded Interstitial Ad */
    public void LoadRewardedInterstitialAd(){
        reward_ad_request = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, EUGeneralHelper.ad_mob_reward_interstitial_ad_id, reward_ad_request, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("Themes", "onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                reward_interstitial_ad = rewardedInterstitialAd;
            }
        });
    }
    private void ShowRewardedInterstitialAd(){
        if (reward_interstitial_ad !=null){
            reward_interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failure on the fallback ends the attempt with a toast; the selection stays
                    // unsaved.
                    is_interstitial_rewarded = false;
                    Toast.makeText(CustomizationCallBgActivity.this, "Reward ad failed to show. Please check your internet connection or Try again!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (is_interstitial_rewarded){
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
        }
        else {
            // The same no-ad path as in ShowRewardedAd: save and close.
            RewardDoneProcess();
        }
    }
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        is_interstitial_rewarded = true;
    }

    /**
     * Field initialisation runs at construction, so the list exists before onCreate fills it.
     */
    ArrayList<String> ThemeArrayList = new ArrayList<>();

    private void RewardDoneProcess(){
        // Saves the static selected position as the call screen background, then closes the
        // screen.
        StoredPreferencesData.SetCallScreenBg(CustomizationCallBgActivity.this,ThemeListAdapter.selectedPosition);
        overridePendingTransition(0, 0);
        BackScreen();
    }

    @Override
    public void onBackPressed() {

        // Unlike CreativeFunctionActivity, no shared flag is checked here; the interstitial
        // manager is used whenever it has been built.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
