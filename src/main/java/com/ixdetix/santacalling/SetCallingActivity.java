/*
 * Collects a caller name and number, then starts a simulated incoming call either at once or after
 * a delay. The spinner picks a preset delay or Custom, which reveals a TimeIntervalPicker. The
 * done button saves name and number through StoredPreferencesData, then either opens
 * CallingScreenActivity or calls startCallTimer, which schedules a broadcast to CallingReceiver
 * with AlarmManager. On API 23 and above the screen asks for the draw-over-other-apps permission
 * and asks again after each return from settings while it is missing. Each onResume reloads the
 * banner and replaces the interstitial manager, whose callbacks finish the screen on back.
 */
package com.ixdetix.santacalling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixdetix.santacalling.appads.AdNetworkClass;
import com.ixdetix.santacalling.appads.MyInterstitialAdsManager;
import com.ixdetix.santacalling.classes.StoredPreferencesData;
import com.ixdetix.santacalling.receiver.CallingReceiver;
import com.pellalix.timeintervalpicker.TimeIntervalPicker;

import java.util.ArrayList;

public class SetCallingActivity extends AppCompatActivity {
    Spinner spinner_time;
    ArrayList<String> selectTimes;
    /**
     * Spinner labels; the chosen index becomes spinnerpos, which startCallTimer maps to a delay: 0
     * is immediate, 1 to 5 give 10000 to 50000 ms, and 6 uses the picker value.
     */
    String[] selectTime = {"Now","10 Sec","20 Sec","30 Sec","40 Sec","50 Sec","Custom"};
    int spinnerpos;
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * timeval is the delay in milliseconds added to the current time; selectedTimeInMills stays 0
     * until the picker's positive button is pressed, and 0 blocks a Custom schedule.
     */
    long timeval,selectedTimeInMills;
    /**
     * Request code for the overlay settings screen; onActivityResult re-checks the permission
     * without looking at the code.
     */
    public static final int SYSTEM_ALERT_WINDOW_PERMISSION = 7;
    /**
     * Static, so the last alarm manager and PendingIntent outlive this activity instance; only the
     * GONE branch of startCallTimer writes pendingIntent.
     */
    public static AlarmManager alarmManager;
    public static PendingIntent pendingIntent;

    ImageView img_select_time,img_set_call;
    RelativeLayout rel_input_time;
    TextView txt_selected_time,tv_txt;
    /**
     * Initial picker position of 0 h 5 min, overwritten each time the picker is confirmed so
     * reopening it shows the last choice.
     */
    int selectedHour = 0;
    int selectedMinute = 5;
    EditText et_name,et_number;
    CardView cv_spn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_call);
        EUGeneralHelper.is_show_open_ad = true;
        et_name=findViewById(R.id.et_name);
        et_number=findViewById(R.id.et_number);
        spinner_time = findViewById(R.id.id_spinner);
        rel_input_time = findViewById( R.id.set_call_rel_input_time);
        txt_selected_time = findViewById( R.id.set_call_txt_time);
        img_select_time=findViewById( R.id.set_call_img_select_time);
        tv_txt=findViewById(R.id.tv_txt) ;
        cv_spn = findViewById(R.id.cv_spn);
        img_set_call=findViewById(R.id.set_call_img_done);

        // Settings.canDrawOverlays exists from API 23, so no check or prompt runs on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                openDialogForAlertWindow();
            }
        }

        img_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hours step by 1 and minutes by 5, both lists wrap around, and the picker opens
                // on the last confirmed hour and minute.
                TimeIntervalPicker timePicker = new TimeIntervalPicker.Builder()
                        .setTitleText("Select Schedule Time")
                        .setIntervalBetweenHours(1)
                        .setIntervalBetweenMinutes(5)
                        .setHour(selectedHour)
                        .setMinute(selectedMinute)
                        .setHourListCircular(true)
                        .setMinuteListCircular(true)
                        .build();

                timePicker.addOnPositiveButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedHour = timePicker.getHour();
                        selectedMinute = timePicker.getMinute();
                        // This timestamp becomes the Custom delay in startCallTimer, where it is
                        // added to the current time.
                        selectedTimeInMills = timePicker.getTimeStampInMillis();
                        // No zero padding, so 1 hour 5 minutes displays as 1:5.
                        String selectedTime = selectedHour + ":" + selectedMinute;
                        txt_selected_time.setText(selectedTime);
                        Log.e("IncomingCall", "Selected Time :- " + selectedTimeInMills);
                    }
                });
                timePicker.show(getSupportFragmentManager(), "TimeIntervalPicker");

            }
        });
        //------Set Start Time to this interval
        selectTimes = new ArrayList<>();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,selectTime);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_time.setAdapter(adapter);
        spinner_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerpos = i;
                // Only Custom shows the time row and every other choice hides it; the done button
                // and startCallTimer both branch on that visibility.
                if (spinner_time.getSelectedItem().toString().equalsIgnoreCase("Custom")) {
                    rel_input_time.setVisibility(View.VISIBLE);
                }else {
                    rel_input_time.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        img_set_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The immediate path saves name and number and opens CallingScreenActivity
                // directly with CLEAR_TOP, without calling SetCallTimer; each delayed path also
                // stores "1" through SetCallTimer before scheduling.
                if (rel_input_time.getVisibility() == View.GONE ) {
                    if (spinnerpos == 0) {
                        StoredPreferencesData.SetCallName(SetCallingActivity.this, et_name.getText().toString());
                        StoredPreferencesData.SetCallNumber(SetCallingActivity.this, et_number.getText().toString());
                        Intent intent = new Intent(SetCallingActivity.this, CallingScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }else {

                        StoredPreferencesData.SetCallName(SetCallingActivity.this, et_name.getText().toString());
                        StoredPreferencesData.SetCallNumber(SetCallingActivity.this, et_number.getText().toString());
                        StoredPreferencesData.SetCallTimer(SetCallingActivity.this, "1");
                        startCallTimer();
                    }
                }else {
                    // A visible time row means the listener last saw Custom, so this path always
                    // goes to startCallTimer.
                    StoredPreferencesData.SetCallName(SetCallingActivity.this, et_name.getText().toString());
                    StoredPreferencesData.SetCallNumber(SetCallingActivity.this, et_number.getText().toString());
                    StoredPreferencesData.SetCallTimer(SetCallingActivity.this, "1");
                    startCallTimer();
                }

            }
        });
    }

    private void openDialogForAlertWindow() {
        new MaterialDialog.Builder(this)
                .title("Permission Required")
                .content("Access to system permission is required to set Ringtone")
                .positiveText("OK")
                .negativeText("CANCEL")
                .onAny((dialog, which) -> {
                    // onAny fires for every button, so the action is told apart by its enum name;
                    // only POSITIVE opens the overlay settings page for this package.
                    if (which.name().equals("POSITIVE")) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
                        // Cleared while the user is sent to system settings; onCreate and
                        // BackScreen set it true again.
                        EUGeneralHelper.is_show_open_ad = false;
                    } else
                        Toast.makeText(this, getString(R.string.app_name) + " Need this permission to set Ringtone", Toast.LENGTH_SHORT).show();

                }).show();

    }

    private void startCallTimer(){
        // Both visibility branches run the same mapping and differ only in where the PendingIntent
        // is kept. Example: spinnerpos 3 gives timeval 30000, so the alarm is set for the current
        // time plus 30 s.
        if(rel_input_time.getVisibility() == View.GONE){
            if(spinnerpos == 0){
                CallingScreen();
            }else {
                if(spinnerpos == 1){
                    timeval=10000;
                }else if(spinnerpos == 2){
                    timeval=20000;
                }else if(spinnerpos == 3){
                    timeval=30000;
                }else if(spinnerpos == 4){
                    timeval=40000;
                }else if(spinnerpos == 5){
                    timeval=50000;
                }else if(spinnerpos == 6){
                    // Custom without a confirmed picker value shows a toast and returns before any
                    // alarm is set, though name and number are already saved.
                    if(selectedTimeInMills == 0){
                        Toast.makeText(this, "Please select custom time!", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        timeval = selectedTimeInMills;
                    }

                }

                Intent intent = new Intent(SetCallingActivity.this, CallingReceiver.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12 and above require a mutability flag on every PendingIntent; older
                    // versions use FLAG_CANCEL_CURRENT, which cancels an earlier PendingIntent
                    // with the same request code and intent.
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 280192, intent, PendingIntent.FLAG_MUTABLE);
                }else {
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 280192, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // RTC_WAKEUP counts wall-clock time and wakes the device; since the same request
                // code and receiver are reused, a new schedule supersedes the previous alarm, and
                // set() lets the system deliver it late.
                alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + timeval, pendingIntent);
                Toast.makeText(this, "Incoming Call Time successfully set!", Toast.LENGTH_LONG).show();
            }
        }else {
            // Reached only with the time row visible; spinnerpos 0 here still opens the calling
            // screen at once.
            if(spinnerpos == 0){
                CallingScreen();
            }else {
                if(spinnerpos == 1){
                    timeval=10000;
                }else if(spinnerpos == 2){
                    timeval=20000;
                }else if(spinnerpos == 3){
                    timeval=30000;
                }else if(spinnerpos == 4){
                    timeval=40000;
                }else if(spinnerpos == 5){
                    timeval=50000;
                }else if(spinnerpos == 6){
                    if(selectedTimeInMills == 0){
                        Toast.makeText(this, "Please select custom time!", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        timeval = selectedTimeInMills;
                    }

                }

                Intent intent = new Intent(SetCallingActivity.this, CallingReceiver.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This local hides the static field, so the static pendingIntent keeps whatever
                // the other branch last stored.
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 280192, intent, PendingIntent.FLAG_MUTABLE);
                }else {
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 280192, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + timeval, pendingIntent);
                Toast.makeText(this, "Incoming Call Time successfully set!", Toast.LENGTH_LONG).show();
            }
        }
    }
    private void CallingScreen(){
        Intent intent = new Intent(SetCallingActivity.this, CallingScreenActivity.class);
        // Uses NEW_TASK, unlike the CLEAR_TOP launch in the done button's immediate path.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code; while the overlay permission is missing the dialog reappears,
        // and only Cancel ends the prompting since it starts no further activity.
        if (!Settings.canDrawOverlays(this)) {
            openDialogForAlertWindow();
        }
    }

    //-----------------Banner and Interstitial Ad------------
    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, including the return from the overlay settings page, so the
        // banner reloads and a new interstitial manager replaces the old one.
        AdMobConsent();
    }
    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }
    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                // A shown ad clears is_show_interstitial_ad and a failed one sets it, matching the
                // no-manager path in onBackPressed.
                EUGeneralHelper.is_show_interstitial_ad = false;
            }
            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
    }
    @Override
    public void onBackPressed() {
        // With a manager, the interstitial's callbacks call BackScreen, whether it shows or not.
        if (interstitialAdManager != null)
            interstitialAdManager.ShowInterstitialAd(this);
        else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }

        overridePendingTransition(0, 0);
    }

    private void BackScreen()
    {
        // Sets is_show_open_ad again before finishing, and the zero transitions drop the exit
        // animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
