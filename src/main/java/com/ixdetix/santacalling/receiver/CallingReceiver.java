/*
 * On each broadcast, shows a short toast, reads the stored call timer and opens the calling screen
 * activity. turnOnScreen relies on the context saved by onReceive, so it must run after onReceive
 * on the same instance.
 */
package com.ixdetix.santacalling.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.ixdetix.santacalling.CallingScreenActivity;
import com.ixdetix.santacalling.classes.StoredPreferencesData;

public class CallingReceiver extends BroadcastReceiver {

    Context context;
    public static String MY_PREFS_NAME = "Santa calling";
    String callTimer;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;


    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        Toast.makeText(context, "Alarm trigger", Toast.LENGTH_SHORT).show();
        callTimer = StoredPreferencesData.GetCallTimer(context);

        Intent callIntent = new Intent(context, CallingScreenActivity.class);
        // A receiver has no activity task of its own, so the new-task flag is required to start an
        // activity from here.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }



    public void turnOnScreen() {
        // turn on screen
        Log.v("ProximityActivity", "ON!");
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
        mWakeLock.acquire();
    }
}
