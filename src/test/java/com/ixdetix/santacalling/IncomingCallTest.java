/*
 * Robolectric tests of the incoming-call flow from the set-call screen onward. openSetCall reaches
 * the screen as a user would, and enterCall fills the caller and picks the delay by spinner index.
 * The calls ring either at once, through a scheduled alarm whose PendingIntent is fired by hand,
 * or after a time picked in TimeIntervalPicker. The tests then follow answer, decline and
 * teardown, checking players, vibration and ringtone through their shadows. CustomiseCallTest
 * reuses openSetCall and ringerOn.
 */
package com.ixdetix.santacalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pellalix.timeintervalpicker.TimeIntervalPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @Before
    public void playableMedia() {
        // Every data source counts as a 3000 ms playable track, so the call screens' players can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Home, Calls, Incoming call: the set-call screen, as the user reaches it. */
    static SetCallingActivity openSetCall() throws Exception {
        Activity home = Screens.launch();
        Screens.click(home, R.id.txt_calls);
        Activity calls = Screens.follow(home, CallsFunctionActivity.class);
        Screens.click(calls, R.id.img_incoming_call);
        return Screens.follow(calls, SetCallingActivity.class);
    }

    static void enterCall(SetCallingActivity setCall, String name, String number, int when) {
        ((EditText) setCall.findViewById(R.id.et_name)).setText(name);
        ((EditText) setCall.findViewById(R.id.et_number)).setText(number);
        ((Spinner) setCall.findViewById(R.id.id_spinner)).setSelection(when);
        // Spinner selection is reported through posted work, so idling lets the screen see the
        // chosen delay before the done button is clicked.
        Screens.idle();
    }

    @Test
    public void withoutOverlayRightItAsksAndOkOpensTheSettings() throws Exception {
        SetCallingActivity setCall = openSetCall();
        // Without the overlay permission the set-call screen opens with this dialog already
        // showing.
        MaterialDialog dialog = (MaterialDialog) Screens.latestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive action must send the user to the overlay-permission settings.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(setCall).getNextStartedActivity().getAction());
    }

    @Test
    public void nowOpensTheCallScreenWithTheEnteredCaller() throws Exception {
        SetCallingActivity setCall = openSetCall();
        // Index 0 rings at once, with no alarm.
        enterCall(setCall, "Father Christmas", "2512", 0);
        Screens.click(setCall, R.id.set_call_img_done);

        CallingScreenActivity ringing = Screens.follow(setCall, CallingScreenActivity.class);
        assertEquals("Father Christmas", ((TextView) ringing.findViewById(R.id.tv_caller_name)).getText().toString());
        assertEquals("2512", ((TextView) ringing.findViewById(R.id.tv_num_scn)).getText().toString());
    }

    @Test
    public void aDelaySetsTheAlarmWhoseBroadcastRings() throws Exception {
        SetCallingActivity setCall = openSetCall();
        enterCall(setCall, "Santa", "24", 3);
        // Captured before the click, so the expected trigger time is at least this far out.
        long before = android.icu.util.Calendar.getInstance().getTimeInMillis();
        Screens.click(setCall, R.id.set_call_img_done);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) setCall.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Index 3 schedules the alarm 30000 ms from the click, within a 1000 ms tolerance.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before - 30000) < 1000);

        // Firing the PendingIntent stands in for the alarm going off.
        alarm.operation.send();
        Screens.idle();
        Application app = RuntimeEnvironment.getApplication();
        // The ringing screen is started from the broadcast, so it is recorded on the application's
        // shadow and not on an activity.
        Intent rings = shadowOf(app).getNextStartedActivity();
        assertEquals(CallingScreenActivity.class.getName(), rings.getComponent().getClassName());
    }

    @Test
    public void customWithoutATimeIsRefused() throws Exception {
        SetCallingActivity setCall = openSetCall();
        enterCall(setCall, "Santa", "24", 6);
        Screens.click(setCall, R.id.set_call_img_done);

        assertEquals("Please select custom time!", ShadowToast.getTextOfLatestToast());
        // A refused custom delay must schedule no alarm at all.
        assertNull(shadowOf((AlarmManager) setCall.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void aCustomTimeFromThePickerSetsTheAlarmThatFar() throws Exception {
        SetCallingActivity setCall = openSetCall();
        enterCall(setCall, "Santa", "24", 6);
        Screens.click(setCall, R.id.set_call_img_select_time);
        // The picker is looked up by the tag the screen shows it under.
        TimeIntervalPicker picker = (TimeIntervalPicker) setCall.getSupportFragmentManager().findFragmentByTag("TimeIntervalPicker");
        // OK is pressed without scrolling, so the picker's starting values are used.
        picker.getDialog().findViewById(com.pellalix.timeintervalpicker.R.id.okButton).performClick();
        // The screen shows the picked interval as hours:minutes, here 0 hours and 5 minutes.
        assertEquals("0:5", ((TextView) setCall.findViewById(R.id.set_call_txt_time)).getText().toString());

        long before = android.icu.util.Calendar.getInstance().getTimeInMillis();
        Screens.click(setCall, R.id.set_call_img_done);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) setCall.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 5 minutes is 5 * 60000 = 300000 ms past the click, within 1000 ms.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before - 5 * 60000) < 1000);
    }

    @Test
    public void answerOpensTheCallThatPlaysTheChosenVoiceUntilEndCall() throws Exception {
        SetCallingActivity setCall = openSetCall();
        enterCall(setCall, "Santa", "24", 0);
        Screens.click(setCall, R.id.set_call_img_done);
        CallingScreenActivity ringing = Screens.follow(setCall, CallingScreenActivity.class);

        Screens.click(ringing, R.id.rl_receive_call);
        // Answering finishes the ringing screen before the call screen takes over.
        assertTrue(ringing.isFinishing());
        PicCallActivity call = Screens.follow(ringing, PicCallActivity.class);
        assertEquals("Santa", ((TextView) call.findViewById(R.id.tv_caller_name)).getText().toString());
        MediaPlayer voice = call.mediaPlayer;
        // The call screen plays this raw voice track and must already be playing.
        assertEquals(R.raw.santa_track_1, shadowOf(voice).getSourceResId());
        assertTrue(voice.isPlaying());

        Screens.click(call, R.id.iv_end_call);
        assertTrue(call.isFinishing());
        // End call must finish the screen and set the player field to null.
        assertNull(call.mediaPlayer);
    }

    @Test
    public void declineStopsTheRingingAndOpensNoCall() throws Exception {
        SetCallingActivity setCall = openSetCall();
        enterCall(setCall, "Santa", "24", 0);
        Screens.click(setCall, R.id.set_call_img_done);
        CallingScreenActivity ringing = Screens.follow(setCall, CallingScreenActivity.class);
        Vibrator vibrator = (Vibrator) ringing.getSystemService(Context.VIBRATOR_SERVICE);
        // The phone vibrates while the call screen rings.
        assertTrue(shadowOf(vibrator).isVibrating());

        Screens.click(ringing, R.id.rl_end_call);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(ringing.isFinishing());
        // Decline stops vibration, finishes the screen and starts no call screen.
        assertNull(shadowOf(ringing).getNextStartedActivity());
    }

    @Test
    public void aCallScreenThatEndsWithoutAButtonStopsRingingAndFreesItsPlayers() throws Exception {
        SetCallingActivity setCall = openSetCall();
        // The ring volume is raised so the ringing screen's ringtone actually plays.
        CustomiseCallTest.ringerOn(setCall);
        enterCall(setCall, "Santa", "24", 0);
        Screens.click(setCall, R.id.set_call_img_done);
        CallingScreenActivity ringing = Screens.follow(setCall, CallingScreenActivity.class);
        Vibrator vibrator = (Vibrator) ringing.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(ringing.ringtone.isPlaying());

        // The screen is destroyed with no button pressed.
        Screens.destroy(ringing);
        assertFalse(ringing.ringtone.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing.mediaPlayer).getState());
        // Both players must reach END, the shadow state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing.songPlayer).getState());
    }
}
