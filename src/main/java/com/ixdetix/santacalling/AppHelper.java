/*
 * Keeps app-wide static state that screens share, such as the selected and cropped bitmaps, a
 * result URI, saved image paths, sticker text and a greeting flag. It also fixes the folder layout
 * under the public DCIM directory and turns an asset file into a drawable.
 */
package com.ixdetix.santacalling;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AppHelper {

    public static boolean isGreeting=false;

    public static Uri resultURI;
    public static Bitmap crop_bmp_selected, bmp_selected;
    /**
     * These paths are built once, when the class loads, and the three subfolders hang off
     * APPFOLDER, so changing it moves all of them; building a File object does not create the
     * directory.
     */
    public static File APPFOLDER = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Santa Clause Calling");
    public static String file_saved_image_path, file_saved_image_path_wall;
    public static File WALLPAPERFOLDER = new File(APPFOLDER, "Wallpaper");
    public static File RECORDFILEPATH = new File(AppHelper.APPFOLDER, "SantaCallingRec");
    public static File MYSTICKER = new File(AppHelper.APPFOLDER, "MyStickers");


    public static String stickertext = "";

    /**
     * Opens the named asset, decodes it into a bitmap and wraps that bitmap with the context's
     * resources; the stream is closed after decoding, whatever the decode returned.
     */
    public static Drawable drawableFromAssetFilename(Context context,String fileName) {
        AssetManager mgr = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = mgr.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
