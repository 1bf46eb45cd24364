/*
 * Opens CallingScreenActivity whenever a broadcast reaches this receiver, using the context the
 * receiver was given.
 */
package com.ixdetix.santacalling.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdetix.santacalling.CallingScreenActivity;

public class CallingReceiver extends BroadcastReceiver {
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Intent callIntent = new Intent(context, CallingScreenActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs the
        // new-task flag.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }

}
