/*
 * Walks from a fresh launch to the wallpaper preview and checks its two actions. Set asks for
 * confirmation: No leaves the system wallpaper unset and the preview open, while Yes sets the
 * wallpaper and closes the preview. Share sends a content URI from the app's provider that opens
 * to the previewed image.
 */
package com.ixdetix.santacalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /** Home, Creative, Wallpapers, then the wallpaper at this position. */
    static WallpaperPreviewActivity preview(int position) throws Exception {
        Activity home = Screens.launch();
        Screens.click(home, R.id.txt_creative);
        Activity creative = Screens.follow(home, CreativeFunctionActivity.class);
        Screens.click(creative, R.id.img_wallpaper);
        Activity list = Screens.follow(creative, WallpaperListActivity.class);
        // The click goes to the image inside the row, not to the row itself.
        CustomiseCallTest.row(list, R.id.wallpaper_list_layout, position).findViewById(R.id.img_wallpaper).performClick();
        return Screens.follow(list, WallpaperPreviewActivity.class);
    }

    @Test
    public void yesSetsTheWallpaperAndNoKeepsThePreview() throws Exception {
        WallpaperPreviewActivity preview = preview(1);
        WallpaperManager wallpapers = WallpaperManager.getInstance(preview);

        Screens.click(preview, R.id.img_set);
        ((MaterialDialog) Screens.latestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // No bitmap recorded for the system flag means nothing was set.
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertFalse(preview.isFinishing());

        Screens.click(preview, R.id.img_set);
        ((MaterialDialog) Screens.latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Bitmap set = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The pixel at (1, 1) must equal the value the wallpaper at position 1 has there.
        assertEquals(0xFFB71C1C, set.getPixel(1, 1));
        assertTrue(preview.isFinishing());
    }

    /** On a device the public folders lie in the external storage; Robolectric keeps them apart. */
    static void externalStorageHoldsThePublicFolders() {
        // Points Environment's external storage at the directory two levels above APPFOLDER, so
        // the app folder lies inside it as it does on a device.
        ShadowEnvironment.setExternalStorageDirectory(AppHelper.APPFOLDER.getParentFile().getParentFile().toPath());
    }

    @Test
    public void shareSendsAContentUriOfThePreviewedImage() throws Exception {
        externalStorageHoldsThePublicFolders();
        WallpaperPreviewActivity preview = preview(2);
        Screens.click(preview, R.id.img_share);

        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT, and the image URI is carried in that
        // intent's EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixdetix.santacalling.provider", uri.getAuthority());
        // Opening the URI through the resolver shows that the provider serves the file, whose
        // pixel at (1, 1) must match the wallpaper at position 2.
        try (InputStream in = preview.getContentResolver().openInputStream(uri)) {
            assertEquals(0xFF1B5E20, BitmapFactory.decodeStream(in).getPixel(1, 1));
        }
    }
}
