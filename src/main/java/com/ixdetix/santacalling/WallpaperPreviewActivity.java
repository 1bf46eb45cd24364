/*
 * Shows one wallpaper from the app's assets and lets the user set it as the device wallpaper or
 * share it. The file name comes from the launching intent and is decoded once into bmp_wallpaper
 * in findID. The set dialog and the share path both reuse that bitmap. Sharing writes the bitmap
 * as a PNG into AppHelper.WALLPAPERFOLDER, records the path in
 * AppHelper.file_saved_image_path_wall, asks the media scanner to index the file, and then builds
 * a content Uri from that recorded path. Setting the wallpaper goes through a confirm dialog and
 * WallpaperManager, then leaves the screen.
 */
package com.ixdetix.santacalling;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixdetix.santacalling.appads.AdNetworkClass;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Objects;

public class WallpaperPreviewActivity extends AppCompatActivity {
    ImageView iv_preview;
    ImageView img_set, img_cancel, img_share;
    String imgpath;
    Bitmap bmp_wallpaper;
    int width;
    int height;
    WallpaperManager wallpaperManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_preview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        EUGeneralHelper.is_show_open_ad = true;

        // The key includes the trailing colon and has to match the key the launching screen puts
        // in. If the key is missing, the default yields an empty file name.
        imgpath = getIntent().getExtras().getString("WallpaperFile:", "");

        findID();
    }

    private void findID() {
        iv_preview = findViewById(R.id.img_preview);
        img_set = findViewById(R.id.img_set);
        img_cancel = findViewById(R.id.img_cancel);
        img_share = findViewById(R.id.img_share);

        // Decoded once here, and the set and share buttons both read this field instead of
        // reloading the asset.
        bmp_wallpaper = drawableFromAssetFilename("Wallpaper/" + imgpath);

        iv_preview.setImageBitmap(bmp_wallpaper);

        img_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openWallpaperDialog(bmp_wallpaper);
            }
        });

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareImage(bmp_wallpaper);
            }
        });

    }

    private void ShareImage(Bitmap bmp) {

        // The current time in milliseconds gives each tap a distinct file name, so earlier shared
        // files are not overwritten.
        String random_number = String.valueOf(Calendar.getInstance().getTimeInMillis());
        String fileName = "IMG_Wallpaper" + random_number + ".jpg";
        if (!SaveImage(bmp, fileName)) {
            Toast.makeText(WallpaperPreviewActivity.this, "The wallpaper could not be saved for sharing.", Toast.LENGTH_LONG).show();
            return;
        }

        // The Uri is built from the path SaveImage has just stored in
        // AppHelper.file_saved_image_path_wall, so it depends on SaveImage running first. The
        // authority string has to match a FileProvider declared for the app.
        Uri uri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()),
                "com.ixdetix.santacalling.provider", new File(AppHelper.file_saved_image_path_wall));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "My Photo"));
    }

    /**
     * Writes the bitmap as a PNG under the given name in WALLPAPERFOLDER, creating the folder if
     * needed, and returns false on any I/O failure. The path is stored in the shared AppHelper
     * field before writing, so that field changes even when the write fails.
     */
    public boolean SaveImage(Bitmap finalBitmapbackground, String imgPathavtar) {
        if (!AppHelper.WALLPAPERFOLDER.exists()) {
            AppHelper.WALLPAPERFOLDER.mkdirs();
        }

        String filePath = null;
        try {
            filePath = AppHelper.WALLPAPERFOLDER.getAbsolutePath() + "/" + imgPathavtar;
            AppHelper.file_saved_image_path_wall = filePath;

            FileOutputStream fOut = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            // PNG is lossless, so compress ignores the quality value of 100.
            finalBitmapbackground.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        }

        // The scan is requested only after the stream is flushed and closed, so the scanner sees
        // the complete file.
        RefreshGallery(filePath);
        return true;
    }

    /**
     * Announces a new file to the media store. From KITKAT on it sends a single-file scan
     * broadcast, and below that it sends a mount broadcast for the file's Uri.
     */
    public void RefreshGallery(String filelocation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File mediaFile = new File(filelocation);
            // Scan the file so it appears in the gallery app.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(mediaFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            //Fire an intent to show the file in Gallery
            File file = new File(filelocation);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
    }

    private void openWallpaperDialog(final Bitmap bmp) {
        new MaterialDialog.Builder(this)
                .title("Set Wallpaper")
                .content("Are you sure you want set this image as wallpaper?")
                .positiveText("YES")
                .negativeText("NO")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Only the positive button acts, so pressing NO leaves the screen
                        // unchanged.
                        if (which.name().equals("POSITIVE")) {
                            // The display size is read just before use, so width and height
                            // reflect the current orientation.
                            GetScreenWidthHeight();

                            wallpaperManager = WallpaperManager.getInstance(WallpaperPreviewActivity.this);
                            try {
                                wallpaperManager.setBitmap(bmp);
                                // On success the screen closes through onBackPressed. An
                                // IOException from setBitmap is only logged, and the screen stays
                                // open.
                                wallpaperManager.suggestDesiredDimensions(width, height);
                                Toast.makeText(WallpaperPreviewActivity.this, "Wallpaper set successfully!", Toast.LENGTH_LONG).show();
                                onBackPressed();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Opens an asset by its path under assets and decodes it into a Bitmap. A failure to open is
     * only logged, and the stream is left null.
     */
    private Bitmap drawableFromAssetFilename(String filename) {
        AssetManager assets = getAssets();
        InputStream is = null;
        try {
            is = assets.open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // The stream is closed after decoding, whether or not a bitmap was produced.
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Stores the current display size in pixels in width and height for openWallpaperDialog to
     * pass to suggestDesiredDimensions.
     */
    public void GetScreenWidthHeight() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }

    @Override
    public void onResume() {
        super.onResume();

        AdMobConsent();
    }

    /**
     * Only the banner ad is loaded on this screen, so leaving it shows no interstitial.
     */
    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Sets the shared open-ad flag again and turns off the exit animation with the zero transition
     * ids.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
