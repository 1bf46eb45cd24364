/*
 * Static helpers shared by screens: a rate prompt, a share chooser, a connectivity check, current
 * date and time strings, and an exit confirmation. RateApp and ShareApp store the passed context
 * in the static mContext, build the store link from EUGeneralHelper.rate_url plus the package
 * name, and set EUGeneralHelper.is_show_open_ad to false. GetCurrentDateTime writes its results
 * into public static fields as well as returning one of them. The exit dialog leads to ExitApp,
 * which ends the whole process.
 */
package com.ixdetix.santacalling;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EUGeneralClass {
    /**
     * Written only by GetCurrentDateTime; they keep their last values between calls.
     */
    public static String current_date_time, current_date, current_time;
    public static Date current_datetime;
    public static SimpleDateFormat df, sdf, sdt;
    private static String TAG = "EUGeneralClass: ";

    /**
     * Static, so the constructor, RateApp and ShareApp each overwrite the one shared context, and
     * the last caller's context wins.
     */
    private static Context mContext;

    /**
     * Not assigned anywhere here; isOnline returns its result instead of storing it.
     */
    public static boolean is_online;

    public EUGeneralClass(Context context){
        this.mContext = context;
    }

    public static void RateApp(Context context) {
        try {
            mContext = context;
            // The package name is appended straight to rate_url, with no separator added.
            String strAppUrl = EUGeneralHelper.rate_url + mContext.getPackageName();
            EUGeneralHelper.is_show_open_ad = false;
            ConformRateDialog(mContext, strAppUrl, "Rate Our App", "" +
                    "If you are enjoy using our app. Would you mind rating us on Play Store.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ShareApp(Context context) {
        try {
            mContext = context;
            String strAppName = mContext.getResources().getString(R.string.app_name) + " :";
            String strAppUrl = EUGeneralHelper.rate_url + mContext.getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strAppName);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, strAppName + "\n" + strAppUrl);
            mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            EUGeneralHelper.is_show_open_ad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and later, checks the active network's capabilities: true for a cellular, Wi-Fi,
     * Ethernet or Bluetooth transport, false for no network, no capabilities or any other
     * transport. Older versions use NetworkInfo.isConnected instead. Never returns null.
     */
    public static Boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(network);
            if (actNw == null) {
                return false;
            } else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true;
            } else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true;
            } else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return true;
            } else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                return true;
            } else {
                return false;
            }
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Formats now as "dd-MMM-yyyy HH:mm aa", parses that back to a Date with the seconds dropped,
     * and splits it into separate date and time strings; for 14:05 the combined string ends in
     * "14:05 PM" and current_date holds only the day part.
     */
    public static String GetCurrentDateTime() {
        try {
            Calendar calendar = Calendar.getInstance();
            System.out.println("Current time => " + calendar.getTime());

            df = new SimpleDateFormat("dd-MMM-yyyy HH:mm aa");
            current_date_time = df.format(calendar.getTime());

            current_datetime = df.parse(current_date_time);

            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdt = new SimpleDateFormat("HH:mm aa");
            current_date = sdf.format(current_datetime);
            current_time = sdt.format(current_datetime);

            // Overwrites the 24-hour time from the line above with a 12-hour one read from a fresh
            // clock, so 14:05 becomes 02:05; since the clock is read again, current_time can
            // differ from current_date_time across a minute boundary.
            current_time = (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());

        } catch (ParseException e) {
            // On a parse failure current_date_time is already set and is still returned, while
            // current_date and current_time keep their earlier values.
            e.printStackTrace();
        }

        return current_date_time;
    }

    /**
     * Rate Now opens url in whatever handles ACTION_VIEW; with no handler the exception is logged
     * and the dialog still closes. Cancel only dismisses.
     */
    public static void ConformRateDialog(final Context mContext,final String url,String dialGTitle,String dialogMessage) {
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate_us);

        TextView txt_header = conform_dialog.findViewById(R.id.dialog_rate_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_rate_txt_message);
        Button btn_continue = conform_dialog.findViewById(R.id.dialog_rate_btn_continue);
        Button btn_cancel = conform_dialog.findViewById(R.id.dialog_rate_btn_cancel);

        txt_header.setText(dialGTitle);
        txt_message.setText(dialogMessage);
        btn_continue.setText("Rate Now");
        btn_cancel.setText("Cancel");

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(rateIntent);
                } catch (ActivityNotFoundException anf) {
                    anf.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * The dialog is built on context; Exit dismisses it first, then ends the app through
     * mActivity.
     */
    public static void ExitDialog(Context context,final Activity mActivity) {
        final Dialog exit_dialog = new Dialog(context, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.dialog_exit);

        TextView tv_header = exit_dialog.findViewById(R.id.dialog_exit_txt_header);
        TextView tv_message = exit_dialog.findViewById(R.id.dialog_exit_txt_message);
        RelativeLayout rel_continue = exit_dialog.findViewById(R.id.dialog_exit_rel_continue);
        RelativeLayout rel_cancel = exit_dialog.findViewById(R.id.dialog_exit_rel_cancel);
        TextView txt_continue = exit_dialog.findViewById(R.id.dialog_exit_txt_continue);
        TextView txt_cancel = exit_dialog.findViewById(R.id.dialog_exit_txt_cancel);

        String header = "Conform Exit";
        String message = "Are you sure you want to exit from application?\nThank You for Using Our Application!";
        tv_header.setText(header);
        tv_message.setText(message);
        txt_continue.setText("Exit");
        txt_cancel.setText("Cancel");

        rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
                ExitApp(mActivity);
            }
        });

        rel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
            }
        });

        exit_dialog.show();
    }

    /**
     * Removes the activity's task, then kills the current process, so no later lifecycle callbacks
     * can be relied on after this call.
     */
    public static void ExitApp(Activity activity) {
        activity.finishAndRemoveTask();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Finishes only the given activity; the process keeps running.
     */
    public static void FinishApp(Activity activity){
        activity.finish();
    }

}
