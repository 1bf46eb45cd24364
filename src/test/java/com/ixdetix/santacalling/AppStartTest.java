package com.ixdetix.santacalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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

        Screens.click(home, R.id.img_calls);
        Activity calls = Screens.follow(home, CallsFunctionActivity.class);
        assertTrue(calls.findViewById(R.id.img_incoming_call).isShown());

        Screens.click(home, R.id.img_creative);
        Activity creative = Screens.follow(home, CreativeFunctionActivity.class);
        assertTrue(creative.findViewById(R.id.img_wallpaper).isShown());
    }

    @Test
    public void backOnHomeAsksBeforeExitAndCancelKeepsTheApp() throws Exception {
        Activity home = Screens.launch();
        home.onBackPressed();
        Dialog exit = Screens.latestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Conform Exit", ((TextView) exit.findViewById(R.id.dialog_exit_txt_header)).getText().toString());

        exit.findViewById(R.id.dialog_exit_rel_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOnHubClosesItWhenNoInterstitialHasLoaded() throws Exception {
        Activity home = Screens.launch();
        Screens.click(home, R.id.img_calls);
        Activity calls = Screens.follow(home, CallsFunctionActivity.class);
        // The banner and native ads answer "no fill": their containers stay hidden.
        assertFalse(calls.findViewById(R.id.ad_layout).isShown());

        calls.onBackPressed();
        assertTrue(calls.isFinishing());
    }
}
