/*
 * Robolectric tests that start the app from its launcher and check what the home screen offers:
 * the two hub screens, the exit prompt on back, how a hub closes on back, and the rate and share
 * actions. Each test starts from a fresh launch, clicks a view and follows to the screen of the
 * expected class. Intents that get started are read from the shadow of the home activity.
 */
package com.ixdetix.santacalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensBothHubs() throws Exception {
        Activity home = Screens.launch();
        assertTrue(home instanceof MainActivity);

        // Both hubs are opened from the same home instance, so home must still take clicks after a
        // hub has opened.
        Screens.click(home, R.id.txt_calls);
        Activity calls = Screens.follow(home, CallsFunctionActivity.class);
        assertTrue(calls.findViewById(R.id.img_incoming_call).isShown());

        Screens.click(home, R.id.txt_creative);
        Activity creative = Screens.follow(home, CreativeFunctionActivity.class);
        assertTrue(creative.findViewById(R.id.img_wallpaper).isShown());
    }

    @Test
    public void backOnHomeAsksBeforeExitAndCancelKeepsTheApp() throws Exception {
        Activity home = Screens.launch();
        home.onBackPressed();
        Dialog exit = Screens.latestDialog();
        assertTrue(exit.isShowing());
        // The header is matched exactly as the app spells it.
        assertEquals("Conform Exit", ((TextView) exit.findViewById(R.id.dialog_exit_txt_header)).getText().toString());

        exit.findViewById(R.id.dialog_exit_rel_cancel).performClick();
        assertFalse(exit.isShowing());
        // Cancel closes only the dialog; the home activity must not start finishing.
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOnHubClosesItWhenNoInterstitialHasLoaded() throws Exception {
        Activity home = Screens.launch();
        Screens.click(home, R.id.txt_calls);
        Activity calls = Screens.follow(home, CallsFunctionActivity.class);
        // The banner and native ads answer "no fill": their containers stay hidden.
        assertFalse(calls.findViewById(R.id.ad_layout).isShown());

        calls.onBackPressed();
        // Back is expected to finish the hub at once, with no ad shown in between.
        assertTrue(calls.isFinishing());
    }

    @Test
    public void rateNowSendsTheStoreLinkAndCancelSendsNothing() throws Exception {
        Activity home = Screens.launch();
        Screens.click(home, R.id.txt_rate);
        Dialog rate = Screens.latestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.dialog_rate_btn_cancel).performClick();
        assertFalse(rate.isShowing());
        // getNextStartedActivity removes the intent it returns, so null here proves cancel started
        // nothing, and the next read sees only what Continue starts.
        assertNull(shadowOf(home).getNextStartedActivity());

        Screens.click(home, R.id.txt_rate);
        Screens.latestDialog().findViewById(R.id.dialog_rate_btn_continue).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_LINK, store.getDataString());
    }

    /**
     * Shared by the rate and share tests.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.ixdetix.santacalling";

    @Test
    public void shareOffersTheAppsNameAndStoreLink() throws Exception {
        Activity home = Screens.launch();
        Screens.click(home, R.id.txt_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is the app name, then " :" and a line break, then the store link.
        assertEquals(home.getString(R.string.app_name) + " :\n" + STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
