/*
 * Robolectric tests of the greeting card editor and the screens around it. Text stickers, colours,
 * shadows and fonts are checked by drawing the sticker into a bitmap and counting pixels. Quotes
 * can reach a card from the Creative hub or from the editor's Quotes screen, through the static
 * AppHelper.stickertext, which noQuoteLeft clears after each test. Saving writes a PNG into
 * AppHelper.APPFOLDER that the saved-image screen can share and delete. Tests that save first
 * prepare external storage through WallpaperTest.
 */
package com.ixdetix.santacalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.classes.StickerView_RB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Native graphics mode renders real pixels, which the colour counts and pixel checks below depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreetingCardTest {

    @After
    public void noQuoteLeft() {
        // Both static fields can outlive a test, so a quote left here would reach the next test's
        // cards.
        AppHelper.stickertext = "";
        AppHelper.isGreeting = false;
    }

    /** Home, Creative, then one of its buttons. */
    static <T extends Activity> T openFromCreative(int button, Class<T> screen) throws Exception {
        Activity home = Screens.launch();
        Screens.click(home, R.id.txt_creative);
        Activity creative = Screens.follow(home, CreativeFunctionActivity.class);
        Screens.click(creative, button);
        return Screens.follow(creative, screen);
    }

    static GreetingsCardActivity openCard() throws Exception {
        return openFromCreative(R.id.img_greeting, GreetingsCardActivity.class);
    }

    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact ARGB matches count, so blended edge pixels of glyphs are ignored.
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    static Bitmap drawText(GreetingsCardActivity card) {
        // The sticker view is drawn into a fixed 800 by 300 canvas; anything beyond that is
        // clipped.
        Bitmap bitmap = Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888);
        card.txtSticker_edit.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void addText(GreetingsCardActivity card, String text) {
        Screens.click(card, R.id.lnr_addtextsticker);
        Dialog dialog = Screens.latestDialog();
        ((EditText) dialog.findViewById(R.id.edit_add_text)).setText(text);
        dialog.findViewById(R.id.img_btn_yes).performClick();
        // Runs the work posted by the dialog's Yes before the caller inspects the sticker.
        Screens.idle();
    }

    @Test
    public void aTextStickerTakesThePickedColourShadowAndFontAndEmptyTextIsRefused() throws Exception {
        GreetingsCardActivity card = openCard();
        Screens.click(card, R.id.lnr_add_text);
        // Empty text must give a toast and create no sticker, which leaves txtSticker_edit null.
        addText(card, "");
        assertEquals("Please add some value..", ShadowToast.getTextOfLatestToast());
        assertNull(card.txtSticker_edit);

        addText(card, "Ho ho ho");
        assertNotNull(card.txtSticker_edit);
        // A new sticker's text is drawn in plain yellow before any colour is picked.
        assertTrue(count(drawText(card), Color.YELLOW) > 0);

        Screens.click(card, R.id.lnr_textclr);
        View colours = card.findViewById(R.id.seekbar_txtcolor);
        // The tap lands one seventh of the way across the colour bar, halfway down; a 700 px bar
        // is tapped at x 100.
        Screens.tap(colours, colours.getWidth() * 1 / 7f, colours.getHeight() / 2f);
        assertTrue(count(drawText(card), Color.RED) > 0);

        Screens.click(card, R.id.lnr_txtshadow);
        View shadowColours = card.findViewById(R.id.colorSeekbar_txtshadow);
        // The shadow colour is tapped at five sevenths across.
        Screens.tap(shadowColours, shadowColours.getWidth() * 5 / 7f, shadowColours.getHeight() / 2f);
        ((android.widget.SeekBar) card.findViewById(R.id.seekbar_txtshadow_radius)).setProgress(1);
        ((android.widget.SeekBar) card.findViewById(R.id.seekbar_txtshadow_x)).setProgress(12);
        // Radius 1 and an x offset of 12 move the shadow out beside the glyphs, where the text
        // does not cover it.
        Bitmap shadowed = drawText(card);
        int bluish = 0;
        for (int y = 0; y < shadowed.getHeight(); y++) {
            for (int x = 0; x < shadowed.getWidth(); x++) {
                int pixel = shadowed.getPixel(x, y);
                // Loose channel bounds are used because blended shadow pixels never equal a single
                // exact colour.
                bluish += Color.alpha(pixel) > 100 && Color.blue(pixel) > 150 && Color.red(pixel) < 100 ? 1 : 0;
            }
        }
        assertTrue(bluish > 0);

        Bitmap before = drawText(card);
        Screens.click(card, R.id.lnr_txtstyle);
        Screens.tapRow(card.findViewById(R.id.rv_font_list), 1);
        // Choosing font row 1 must change the drawing; the test does not depend on which font it
        // is.
        assertFalse(before.sameAs(drawText(card)));
    }

    @Test
    public void aBackgroundAndAStickerFromTheListsChangeTheCardAndTheStickerDeletes() throws Exception {
        GreetingsCardActivity card = openCard();
        Screens.click(card, R.id.lnr_add_bg);
        Screens.tapRow(card.findViewById(R.id.rv_bg), 2);
        Bitmap background = ((BitmapDrawable) card.findViewById(R.id.rltv_edit).getBackground()).getBitmap();
        // Background row 2 must become the editing area's background bitmap.
        assertEquals(0xFF0D47A1, background.getPixel(1, 1));

        Screens.click(card, R.id.lnr_add_sticker);
        Screens.tapRow(card.findViewById(R.id.rv_stickers), 0);
        RelativeLayout stickers = card.findViewById(R.id.sticker_layout);
        assertEquals(1, stickers.getChildCount());
        // One sticker tap adds exactly one StickerView_RB to the sticker layout.
        assertTrue(stickers.getChildAt(0) instanceof StickerView_RB);
        Bitmap shown = Screens.draw(stickers.getChildAt(0));
        // The sticker's centre on screen must match the pixel at (32, 32) of its asset.
        int stickerColour = BitmapFactory.decodeStream(card.getAssets().open("Stickers/1.png")).getPixel(32, 32);
        assertEquals(stickerColour, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Its delete control sits on the top-left corner of the 64 px sticker, placed in the middle.
        View sticker = stickers.getChildAt(0);
        // For a 400 by 300 view, the tap is at (168, 118).
        Screens.tap(sticker, (sticker.getWidth() - 64) / 2f, (sticker.getHeight() - 64) / 2f);
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void aQuoteFromTheHubOrFromTheEditorLandsAsATextSticker() throws Exception {
        QuotesListActivity quotes = openFromCreative(R.id.img_christmas_quotes, QuotesListActivity.class);
        ListView list = quotes.findViewById(R.id.lv_quotes);
        // performItemClick is given the view, the position and an id equal to the row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        GreetingsCardActivity card = Screens.follow(quotes, GreetingsCardActivity.class);
        // A hub quote reaches the card through the static AppHelper.stickertext and is placed as a
        // text sticker on open.
        assertEquals("May your days be merry and bright.", AppHelper.stickertext);
        assertNotNull(card.txtSticker_edit);

        Screens.click(card, R.id.lnr_add_quotes);
        QuotesListActivity fromEditor = Screens.follow(card, QuotesListActivity.class);
        list = fromEditor.findViewById(R.id.lv_quotes);
        list.performItemClick(list.getChildAt(3), 3, 3);
        // Tapping a quote from the editor finishes the list screen to return to the card.
        assertTrue(fromEditor.isFinishing());
        Object first = card.txtSticker_edit;
        // The return is simulated with RESULT_OK and no data, so the card must take the quote from
        // AppHelper.stickertext.
        shadowOf(card).receiveResult(new Intent(card, QuotesListActivity.class), Activity.RESULT_OK, null);
        Screens.idle();
        assertEquals("Santa is on his way. Be good!", AppHelper.stickertext);
        // The new quote replaces the sticker object instead of leaving the first one in place.
        assertNotEquals(first, card.txtSticker_edit);
    }

    /** The editor's Quotes, then the list as the user leaves it: a tap on this row, or back at -1. */
    static void quoteFromEditor(GreetingsCardActivity card, int row) {
        Screens.click(card, R.id.lnr_add_quotes);
        QuotesListActivity quotes = Screens.follow(card, QuotesListActivity.class);
        ListView list = quotes.findViewById(R.id.lv_quotes);
        if (row < 0) {
            quotes.onBackPressed();
        } else {
            // The list screen decides its own result; the helper only performs the user's action.
            list.performItemClick(list.getChildAt(row), row, row);
        }
        // Hands the list's result back to the card, the same way for a tap or for back.
        Screens.returnResult(card, quotes);
    }

    static void save(GreetingsCardActivity card) {
        Screens.click(card, R.id.lnr_add_done);
        // Done asks for confirmation, and Yes starts the save.
        Screens.latestDialog().findViewById(R.id.img_btn_yes).performClick();
    }

    @Test
    public void backFromTheEditorsQuotesAddsNothing() throws Exception {
        GreetingsCardActivity card = openCard();
        quoteFromEditor(card, 2);
        Object placed = card.txtSticker_edit;
        assertNotNull(placed);
        quoteFromEditor(card, -1);
        // Back from the list must leave the very same sticker object in place.
        assertSame(placed, card.txtSticker_edit);
    }

    @Test
    public void afterBackFromTheEditorsQuotesTheHubsQuoteOpensTheEditor() throws Exception {
        // The tests that save need the public folders on external storage before the card is
        // written.
        WallpaperTest.externalStorageHoldsThePublicFolders();
        GreetingsCardActivity card = openCard();
        quoteFromEditor(card, -1);
        save(card);

        QuotesListActivity quotes = openFromCreative(R.id.img_christmas_quotes, QuotesListActivity.class);
        ListView list = quotes.findViewById(R.id.lv_quotes);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // After a back-out and a save, a hub quote must still arrive on the new card as a sticker.
        assertNotNull(Screens.follow(quotes, GreetingsCardActivity.class).txtSticker_edit);
    }

    @Test
    public void aSavedCardsQuoteDoesNotComeBackOnTheNextCard() throws Exception {
        WallpaperTest.externalStorageHoldsThePublicFolders();
        GreetingsCardActivity card = openCard();
        quoteFromEditor(card, 1);
        save(card);
        // A fresh card opened after a save must have no text sticker from the saved card's quote.
        assertNull(openCard().txtSticker_edit);
    }

    @Test
    public void theSavedCardKeepsItsSizeWhateverPanelIsOpen() throws Exception {
        WallpaperTest.externalStorageHoldsThePublicFolders();
        GreetingsCardActivity card = openCard();
        View area = card.findViewById(R.id.rltv_edit);
        // The height is taken before any panel opens, so it is the height of the plain editing
        // area.
        int height = area.getHeight();
        Screens.click(card, R.id.lnr_add_text);
        Screens.click(card, R.id.lnr_txtshadow);
        assertTrue(card.findViewById(R.id.lnr_txtshdw_view).isShown());
        save(card);
        // The PNG keeps that height even though the shadow panel is open during the save.
        assertEquals(height, BitmapFactory.decodeFile(AppHelper.file_saved_image_path).getHeight());
    }

    @Test
    public void saveWritesTheCardAndTheSavedImageSharesAndDeletesIt() throws Exception {
        WallpaperTest.externalStorageHoldsThePublicFolders();
        GreetingsCardActivity card = openCard();
        save(card);
        File saved = new File(AppHelper.file_saved_image_path);
        // The card is saved directly inside AppHelper.APPFOLDER.
        assertTrue(saved.getParentFile().equals(AppHelper.APPFOLDER));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG keeps the editor's default background, checked at pixel (2, 2).
        assertEquals(0xFF1A237E, png.getPixel(2, 2));

        SavedImageActivity savedScreen = Screens.follow(card, SavedImageActivity.class);
        Screens.click(savedScreen, R.id.img_share);
        Intent send = shadowOf(savedScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI comes from the app's content provider, not a plain file path.
        assertEquals("com.ixdetix.santacalling.provider", uri.getAuthority());

        Screens.click(savedScreen, R.id.img_delete);
        Screens.latestDialog().findViewById(R.id.img_btn_yes).performClick();
        // Confirmed delete removes the PNG from storage.
        assertFalse(saved.exists());
    }

    @Test
    public void aCardThatCannotBeWrittenStaysOpenAndSaysSo() throws Exception {
        WallpaperTest.externalStorageHoldsThePublicFolders();
        // The storage refuses the folder: a plain file holds its name.
        File folder = AppHelper.APPFOLDER;
        if (folder.exists()) {
            try (Stream<Path> files = Files.walk(folder.toPath())) {
                // Files.walk lists a folder before its contents; reverse order deletes children
                // first, since a folder deletes only when empty.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        folder.getParentFile().mkdirs();
        // createNewFile returns true only if nothing held the name, so the folder path is now a
        // plain file.
        assertTrue(folder.createNewFile());
        try {
            GreetingsCardActivity card = openCard();
            save(card);
            assertEquals("The card could not be saved.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(card).getNextStartedActivity());
            // A failed save shows the toast, starts no saved-image screen and keeps the editor
            // open.
            assertFalse(card.isFinishing());
        } finally {
            // The blocking file is removed even if an assertion fails, so later tests can create
            // the folder.
            folder.delete();
        }
    }
}
