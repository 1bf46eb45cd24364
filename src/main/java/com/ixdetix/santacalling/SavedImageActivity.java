/*
 * Shows the image stored at AppHelper.file_saved_image_path and lets the user share or delete it.
 * onCreate binds the three image views, then setImageOnScreen loads the file with Glide and wires
 * the share and delete buttons. Sharing sends a FileProvider URI. Deleting asks for confirmation,
 * removes the file, then leaves through onBackPressed. Each onResume reloads the banner and builds
 * a fresh interstitial manager whose callbacks finish the screen.
 */
package com.ixdetix.santacalling;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixdetix.santacalling.appads.AdNetworkClass;
import com.ixdetix.santacalling.appads.MyInterstitialAdsManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.Objects;

public class SavedImageActivity extends AppCompatActivity {

    ImageView img_saved,img_share,img_delete;
    RequestOptions options;
    File savedFile;
    MyInterstitialAdsManager interstitialAdManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image);
        EUGeneralHelper.is_show_open_ad = true;

        // A failure in either step is only printed and the screen stays open; if it comes before
        // the listeners are set, share and delete do nothing.
        try{
            findID();

            setImageOnScreen();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void findID() {
        img_saved=findViewById(R.id.img_saved);
        img_share=findViewById(R.id.img_share) ;
        img_delete=findViewById(R.id.img_delete);
    }

    private void setImageOnScreen(){

        // Placeholder and error both use the loader drawable, so a missing or unreadable file
        // keeps showing the loader rather than an empty view.
        options = new RequestOptions()
                .placeholder(R.drawable.loader)
                .error(R.drawable.loader)
                .centerCrop();
        // Kept in a field because the delete dialog later removes this same file.
        savedFile = new File(AppHelper.file_saved_image_path);
        Glide.with(SavedImageActivity.this)
                .load("file:///" + savedFile)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_saved);

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ShareImage();
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSaveDeleteQuitDialog();
            }
        });
    }

    /**
     * Deletes depth first: each child goes before its parent, and the walk returns false at the
     * first child that fails, leaving the rest in place. For a plain file or a missing path only
     * dir.delete() runs. Example: for dir holding a.png and sub/b.png it removes a.png, b.png,
     * sub, then dir, and returns true only if all four deletions succeed.
     */
    public static boolean deleteDir(final File dir) {
        if (dir.exists() && dir.isDirectory()) {
            // list() yields null for an unreadable directory; the children are then skipped, and
            // deleting a non-empty directory returns false.
            final String[] children = dir.list();
            if (children != null) {
                for (final String child : children) {
                    final boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    private void ShareImage(){
        // The authority is the package name plus .provider and must match a declared FileProvider
        // that covers this path, or getUriForFile fails instead of returning a URI.
        Uri uri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()),
                getApplicationContext().getPackageName() + ".provider", new File(AppHelper.file_saved_image_path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "My Photo"));
    }

    public void openSaveDeleteQuitDialog(){
        final Dialog dialog = new Dialog(SavedImageActivity.this, R.style.TransparentBackground);
        // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar, and the
        // transparent background leaves only the layout's own drawing visible.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save);
        TextView txt_save = dialog.findViewById(R.id.txt_save);
        ImageView no_btn = dialog.findViewById(R.id.img_btn_no);
        ImageView yes_btn = dialog.findViewById(R.id.img_btn_yes);
        no_btn.setImageResource(R.drawable.no_btn);
        yes_btn.setImageResource(R.drawable.yes_btn);
        // dialog_save is reused here, with the delete question and the yes and no images set in
        // code.
        txt_save.setText("Are you sure want to delete this image ?");
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The result of delete is ignored, so the screen closes the same way whether or not
              // the file was removed.
              savedFile.delete();
                dialog.dismiss();
                // Leaving through onBackPressed routes the exit through the interstitial logic
                // instead of finishing directly.
                onBackPressed();
            }
        });
        dialog.show();
    }



    //-----------------Banner and Interstitial Ad------------
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the share chooser also reloads the banner and
        // replaces the interstitial manager.
        AdMobConsent();
    }
    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }
    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                // A shown ad clears is_show_interstitial_ad and a failed one sets it, the same
                // value the no-manager path in onBackPressed uses.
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
        // With a manager, the interstitial's callbacks call BackScreen, whether it shows or not.
        if (interstitialAdManager != null)
            interstitialAdManager.ShowInterstitialAd(this);
        else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        overridePendingTransition(0, 0);
    }

    private void BackScreen()
    {
        // Sets is_show_open_ad again before finishing, and the zero transitions drop the exit
        // animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
