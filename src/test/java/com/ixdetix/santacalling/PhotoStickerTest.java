package com.ixdetix.santacalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ixdetix.santacalling.classes.StickerView_RB;
import com.ixdetix.santacalling.eraser.EraserActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import imagepicker.model.Image;
import imagepicker.ui.imagepicker.ImagePicker;
import imagepicker.ui.imagepicker.ImagePickerActivity;

/**
 * Native graphics mode gives bitmaps real pixels, and every colour and alpha check here depends on
 * that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoStickerTest.DecodingMediaStore.class)
public class PhotoStickerTest {

    /** Robolectric's MediaStore answers getBitmap with a blank bitmap; a device decodes the image. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream comes through the resolver, so a media URI reaches
            // MediaStoreStandIn.openFile; try-with-resources closes it, and data that
            // BitmapFactory cannot decode gives null.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void aPhotoOnTheDevice() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "elf.png");
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Null at the start of every test, because JUnit makes a new instance per test; pickAndCrop
     * opens a card on first use and reuses it after that.
     */
    GreetingsCardActivity card;

    /** The card editor's Add photo: pick the photo, crop it, and reach the eraser (on a new card if none is open). */
    EraserActivity pickAndCrop() throws Exception {
        if (card == null) {
            card = GreetingCardTest.openCard();
        }
        Screens.click(card, R.id.lnr_add_photo);
        ImagePickerActivity picker = Screens.follow(card, ImagePickerActivity.class);
        ListView images = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        images.performItemClick(images.getChildAt(0), 0, 0);
        Screens.returnResult(card, picker);

        UCropActivity crop = Screens.follow(card, UCropActivity.class);
        ViewGroup cropLayout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of uCrop's root layout is clicked before the crop's result goes back to
        // the card, which then starts the eraser.
        cropLayout.getChildAt(1).performClick();
        Screens.returnResult(card, crop);
        return Screens.follow(card, EraserActivity.class);
    }

    static View eraserView(EraserActivity eraser) {
        return ((FrameLayout) eraser.findViewById(R.id.eraser_container)).getChildAt(0);
    }

    static void stroke(View view, float fromX, float toX, float y) {
        // Sends a down at fromX, a move every 5 px up to and including toX, then an up, all at the
        // same y. For cx - 20 to cx + 20 that gives 9 moves; idle then runs whatever the view
        // posted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (float x = fromX; x <= toX; x += 5) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
        Screens.idle();
    }

    @Test
    public void aPickedPhotoGoesThroughCropAndEraserOntoTheCard() throws Exception {
        EraserActivity eraser = pickAndCrop();
        int cropped = AppHelper.crop_bmp_selected.getPixel(10, 10);
        assertTrue(Color.red(cropped) > 200 && Color.green(cropped) < 50);
        Screens.click(eraser, R.id.txt_done);
        Screens.returnResult(card, eraser);
        assertTheCardShowsThePhoto();
    }

    /** The card holds one image sticker, with the red photo in its middle. */
    void assertTheCardShowsThePhoto() {
        // Draws the sticker offscreen and checks its centre pixel, where the photo sits.
        RelativeLayout stickers = card.findViewById(R.id.sticker_layout);
        assertEquals(1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(0) instanceof StickerView_RB);
        Bitmap shown = Screens.draw(stickers.getChildAt(0));
        int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 50);
    }

    @Test
    public void anEraseStrokeClearsPixelsAndUndoBringsThemBack() throws Exception {
        EraserActivity eraser = pickAndCrop();
        View view = eraserView(eraser);
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        stroke(view, cx - 20, cx + 20, cy);
        Screens.click(eraser, R.id.txt_done);
        // Done leaves the eraser's bitmap in AppHelper.bmp_selected; its centre lies under the
        // stroke and (5, 5) lies far from it.
        Bitmap result = AppHelper.bmp_selected;
        int middleX = result.getWidth() / 2;
        int middleY = result.getHeight() / 2;
        assertEquals(0, Color.alpha(result.getPixel(middleX, middleY)));
        assertEquals(255, Color.alpha(AppHelper.bmp_selected.getPixel(5, 5)));

        Screens.click(eraser, R.id.txt_undo);
        Screens.click(eraser, R.id.txt_done);
        assertEquals(255, Color.alpha(AppHelper.bmp_selected.getPixel(middleX, middleY)));

        // After Reset, undo goes back to the reset photo. The screen shows the stroke, which
        // records it as an undo step.
        Screens.click(eraser, R.id.txt_reset);
        stroke(view, cx - 20, cx + 20, cy);
        Screens.draw(view);
        Screens.idle();
        Screens.click(eraser, R.id.txt_undo);
        assertEquals(255, alphaAfterDone(eraser, middleX, middleY));
    }

    @Test
    public void aPickerResultWithNoPhotoOrAGonePhotoLeavesTheCardAsItIs() throws Exception {
        card = GreetingCardTest.openCard();
        Screens.click(card, R.id.lnr_add_photo);
        // The pick intent is captured once and answered twice: first with an empty selection, then
        // with an image whose path the test never creates.
        Intent pick = shadowOf(card).getNextStartedActivity();
        ArrayList<Image> none = new ArrayList<>();
        ArrayList<Image> gone = new ArrayList<>(Collections.singletonList(new Image(7, "gone.png", "/sdcard/DCIM/gone.png")));
        for (ArrayList<Image> picked : Arrays.asList(none, gone)) {
            shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_SELECTED_IMAGES, picked));
            Screens.idle();
            // No crop screen may start in either case, and getNextStartedActivity drains the
            // queue, so each round checks only its own result.
            assertNull(shadowOf(card).getNextStartedActivity());
        }
        assertEquals(0, ((RelativeLayout) card.findViewById(R.id.sticker_layout)).getChildCount());
    }

    /** A finger on the delete control, at the top left corner of the sticker's photo. */
    static void tapDelete(StickerView_RB sticker) {
        Bitmap photo = AppHelper.bmp_selected;
        // The photo is fitted into 60 % of the sticker's width, never enlarged, and the tap goes
        // where a centred photo at that scale has its top-left corner. For a 500 px sticker and a
        // 200 px photo, scale = min(1, 1.5) = 1 and x = (500 - 200) / 2 = 150; for a 300 px
        // sticker, scale = 0.9 and x = (300 - 180) / 2 = 60.
        float scale = Math.min(1f, sticker.getWidth() * 0.6f / photo.getWidth());
        Screens.tap(sticker, (sticker.getWidth() - photo.getWidth() * scale) / 2f, (sticker.getHeight() - photo.getHeight() * scale) / 2f);
    }

    @Test
    public void afterAPhotoIsDeletedAnEarlierOneStillComesToTheTop() throws Exception {
        RelativeLayout stickers = null;
        // Three photos go onto the same card. After the second, its delete control leaves one
        // sticker, and the third photo brings the count to two.
        for (int i = 0; i < 3; i++) {
            EraserActivity eraser = pickAndCrop();
            Screens.click(eraser, R.id.txt_done);
            Screens.returnResult(card, eraser);
            stickers = card.findViewById(R.id.sticker_layout);
            if (i == 1) {
                tapDelete((StickerView_RB) stickers.getChildAt(1));
                assertEquals(1, stickers.getChildCount());
            }
        }
        View first = stickers.getChildAt(0);
        Screens.tap(first, first.getWidth() / 2f, first.getHeight() / 2f);
        assertEquals(2, stickers.getChildCount());
        // Tapping the first sticker moves it to the last index, which a RelativeLayout draws on
        // top.
        assertSame(first, stickers.getChildAt(1));
    }

    @Test
    public void backFromTheEraserHandsOnThisPhoto() throws Exception {
        // AppHelper.bmp_selected is static and could still hold a bitmap from an earlier test, so
        // it is cleared before the back path runs.
        AppHelper.bmp_selected = null;
        EraserActivity eraser = pickAndCrop();
        eraser.onBackPressed();
        assertTrue(eraser.isFinishing());
        Screens.returnResult(card, eraser);
        assertTheCardShowsThePhoto();
    }

    @Test
    public void magicClearsEveryMatchingPixelWithinTheThreshold() throws Exception {
        EraserActivity eraser = pickAndCrop();
        View view = eraserView(eraser);
        Screens.click(eraser, R.id.txt_magic);
        Screens.tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        Screens.click(eraser, R.id.txt_done);
        Bitmap result = AppHelper.bmp_selected;
        // Every pixel on the middle row must be cleared, not only those near the tap, because on a
        // solid red photo all of them match the tapped colour.
        for (int x = 0; x < result.getWidth(); x++) {
            assertEquals(0, Color.alpha(result.getPixel(x, result.getHeight() / 2)));
        }
    }

    /**
     * SeekBar.setProgress notifies the bar's change listener, so the eraser receives the value.
     */
    static void setBar(EraserActivity eraser, int id, int value) {
        ((SeekBar) eraser.findViewById(id)).setProgress(value);
    }

    static int alphaAfterDone(EraserActivity eraser, int x, int y) {
        Screens.click(eraser, R.id.txt_done);
        return Color.alpha(AppHelper.bmp_selected.getPixel(x, y));
    }

    @Test
    public void resetOffsetSmoothnessAndThresholdReachTheEraser() throws Exception {
        EraserActivity eraser = pickAndCrop();
        View view = eraserView(eraser);
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // The brush is drawn 150 px above the finger.
        setBar(eraser, R.id.seekbar_offset, 150);
        stroke(view, cx - 20, cx + 20, cy + 150);
        // The finger runs 150 px below the centre, so the offset brush erases through (100, 100).
        assertEquals(0, alphaAfterDone(eraser, 100, 100));

        Screens.click(eraser, R.id.txt_reset);
        assertEquals(255, alphaAfterDone(eraser, 100, 100));

        // A soft edge reaches past the brush's 20 px radius.
        setBar(eraser, R.id.seekbar_offset, 0);
        setBar(eraser, R.id.seekbar_smooth, 20);
        stroke(view, cx - 20, cx + 20, cy);
        // (100, 124) is 24 px from the stroke line, outside the radius, so only smoothing can
        // lower its alpha.
        assertTrue(alphaAfterDone(eraser, 100, 124) < 255);

        Screens.click(eraser, R.id.txt_reset);
        // With the threshold bar at 0, a magic tap at the centre leaves (100, 100) opaque, whereas
        // the magic test with the default bar clears the row.
        setBar(eraser, R.id.seekbar_threshold, 0);
        Screens.click(eraser, R.id.txt_magic);
        Screens.tap(view, cx, cy);
        assertEquals(255, alphaAfterDone(eraser, 100, 100));
    }
}
