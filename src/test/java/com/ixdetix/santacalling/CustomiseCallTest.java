/*
 * Robolectric tests that make call customisations through the app's own screens and check that
 * they reach the incoming call. Each option is reached by openOption from a fresh launch. Choices
 * persist between launches in one test because the option screens save them, which
 * StoredPreferencesData lets the tests read back. Ringtone previews are checked for releasing
 * their player, stopping their progress updates and replacing an older ringtone.
 */
package com.ixdetix.santacalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.adapter.Mp3ListAdapter;
import com.ixdetix.santacalling.classes.StoredPreferencesData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomiseCallTest {

    @Before
    public void playableMedia() {
        // Every data source counts as playable, 3000 ms long with no preparation delay, so players
        // the app creates can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Home, Calls, Customise, then one of its options. */
    static <T extends Activity> T openOption(int option, Class<T> screen) throws Exception {
        // Each call launches home again; earlier choices in the same test survive only through
        // what the screens saved.
        Activity home = Screens.launch();
        Screens.click(home, R.id.txt_calls);
        Activity calls = Screens.follow(home, CallsFunctionActivity.class);
        Screens.click(calls, R.id.img_customization);
        Activity customise = Screens.follow(calls, CustomizationButtonActivity.class);
        Screens.click(customise, option);
        return Screens.follow(customise, screen);
    }

    static View row(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen or this throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int centerPixel(Drawable drawable) {
        // Only BitmapDrawable is accepted; any other drawable throws ClassCastException. One
        // centre pixel stands for the whole image.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void freeChoicesAreSavedAndShowOnTheIncomingCall() throws Exception {
        Activity bg = openOption(R.id.rel_select_bg, CustomizationCallBgActivity.class);
        // Tapping the theme only marks it; img_select saves the choice and finishes the screen.
        row(bg, R.id.call_bg_list_layout, 1).findViewById(R.id.img_theme).performClick();
        Screens.click(bg, R.id.img_select);
        assertTrue(bg.isFinishing());

        Activity pic = openOption(R.id.rel_select_profilepic, CustomizationProfilePicActivity.class);
        row(pic, R.id.profile_list_layout, 1).findViewById(R.id.img_profile).performClick();
        Screens.click(pic, R.id.img_select);

        Activity buttons = openOption(R.id.rel_select_callbtn, CustomizationDialSelectActivity.class);
        // Dial rows take the click on the row view itself, not on an inner image.
        row(buttons, R.id.call_btn_list_layout, 1).performClick();
        Screens.click(buttons, R.id.img_select);

        // The set-call screen is reached by a new launch, so the ringing screen can only show what
        // the three screens saved.
        SetCallingActivity setCall = IncomingCallTest.openSetCall();
        Screens.click(setCall, R.id.set_call_img_done);
        CallingScreenActivity ringing = Screens.follow(setCall, CallingScreenActivity.class);
        // Position 1 of each asset folder: Themes/bg10.png, SantaProfiles/profile2.png, Dialer/dial2_*.png.
        assertEquals(0xFFB71C1C, centerPixel(ringing.findViewById(R.id.rl_inc_bg).getBackground()));
        assertEquals(0xFF388E3C, centerPixel(ringing.findViewById(R.id.iv_setimage).getBackground()));
        assertEquals(0xFF43A047, centerPixel(((ImageView) ringing.findViewById(R.id.iv_receive_call)).getDrawable()));
        assertEquals(0xFFE53935, centerPixel(((ImageView) ringing.findViewById(R.id.iv_call_end)).getDrawable()));
    }

    @Test
    public void aLockedChoiceAsksForTheRewardAdAndCancelSavesNothing() throws Exception {
        Activity bg = openOption(R.id.rel_select_bg, CustomizationCallBgActivity.class);
        row(bg, R.id.call_bg_list_layout, 4).findViewById(R.id.img_theme).performClick();
        Screens.click(bg, R.id.img_select);

        Dialog reward = Screens.latestDialog();
        assertTrue(reward.isShowing());
        // Declining leaves the saved background at its default of 0 and keeps the chooser open.
        reward.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertEquals(0, StoredPreferencesData.GetCallScreenBg(bg));
        assertFalse(bg.isFinishing());

        // No rewarded ad has loaded ("no fill"), so Watch AD saves the choice as the code does then.
        Screens.click(bg, R.id.img_select);
        // The second img_select click shows a fresh reward dialog, hence a new latestDialog
        // lookup.
        Screens.latestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals(4, StoredPreferencesData.GetCallScreenBg(bg));
    }

    @Test
    public void theChosenTuneIsTheOneTheIncomingCallPlays() throws Exception {
        CustomizationSongSelectActivity songs = openOption(R.id.rel_select_ringtone, CustomizationSongSelectActivity.class);
        // Tapping row 3 opens a preview dialog instead of choosing straight away.
        row(songs, R.id.rv_mp3, 3).performClick();
        Dialog player = Screens.latestDialog();
        assertTrue(player.isShowing());
        player.findViewById(R.id.playpause).performClick();
        // The preview is closed before img_select, so the choice is saved without a preview still
        // open.
        player.dismiss();
        Screens.click(songs, R.id.img_select);

        SetCallingActivity setCall = IncomingCallTest.openSetCall();
        Screens.click(setCall, R.id.set_call_img_done);
        CallingScreenActivity ringing = Screens.follow(setCall, CallingScreenActivity.class);
        // The ringing screen must load the raw resource of row 3 and be playing it.
        assertEquals(R.raw.cri_3, shadowOf(ringing.songPlayer).getSourceResId());
        assertTrue(ringing.songPlayer.isPlaying());
    }

    /** The phone's ringer is on: a ringtone plays only above volume 0. */
    static void ringerOn(Activity screen) {
        ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /** Closes the list's open preview: its player is freed and its bar stops updating. */
    static void closingThePreviewFreesIt(Object adapter) {
        // The player is read before the dialog closes, so the same object is checked after
        // closing.
        MediaPlayer player = ReflectionHelpers.getField(adapter, "mediaPlayer");
        Screens.latestDialog().dismiss();
        // Runs work posted by the dismissal before the state checks.
        Screens.idle();
        // END is the shadow's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        Handler bar = ReflectionHelpers.getField(adapter, "seekHandler");
        // The adapter's runnable must no longer be queued on its handler, so the progress bar
        // stops updating.
        assertFalse(bar.hasCallbacks(ReflectionHelpers.getField(adapter, "run")));
    }

    @Test
    public void aClosedTuneFreesItsPlayerAndDefaultRingsOnceUntilBack() throws Exception {
        CustomizationSongSelectActivity songs = openOption(R.id.rel_select_ringtone, CustomizationSongSelectActivity.class);
        Object adapter = ((RecyclerView) songs.findViewById(R.id.rv_mp3)).getAdapter();
        row(songs, R.id.rv_mp3, 3).performClick();
        closingThePreviewFreesIt(adapter);

        // With the ring volume at 0 no ringtone would play, and the isPlaying checks below would
        // be meaningless.
        ringerOn(songs);
        Screens.idle();
        row(songs, R.id.rv_mp3, 0).performClick();
        // The static field is captured before the second tap replaces it.
        Ringtone first = Mp3ListAdapter.ringtone;
        Screens.idle();
        row(songs, R.id.rv_mp3, 0).performClick();
        assertFalse(first.isPlaying());
        // A second tap on row 0 must stop the old ringtone and start a new one, so only one rings.
        assertTrue(Mp3ListAdapter.ringtone.isPlaying());

        // Back must stop the current ringtone as well as finish the screen.
        songs.onBackPressed();
        assertFalse(Mp3ListAdapter.ringtone.isPlaying());
        assertTrue(songs.isFinishing());
    }
}
