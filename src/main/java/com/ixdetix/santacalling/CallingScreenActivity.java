/*
 * Shows a staged incoming-call screen. On create it lists the asset folders for themes, profiles
 * and dialer buttons, then picks entries by the indexes stored in preferences. It starts either
 * the device ringtone with vibration or a bundled song. Answer opens PicCallActivity and decline
 * only closes the screen; both, like back and destroy, stop the sound first. The lists must be
 * filled before the stored positions are used, because those positions index into them.
 */
package com.ixdetix.santacalling;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.santacalling.classes.StoredPreferencesData;

import java.io.IOException;
import java.util.ArrayList;

public class CallingScreenActivity extends AppCompatActivity {
    Context mContext;
    TextView tv_num_scn, tv_setName;
    String name,number;
    ImageView calling_image;
    RelativeLayout rl_receive_call, rl_end_call, rl_inc_bg;
    ImageView iv_receive_call, iv_end_call;


    Ringtone ringtone;
    private Vibrator vibrator;
    int bg_pos;
    int song_pos;
    int dial_pos;
    int profile_pos;
    /**
     * Both players exist from the start, so the click handlers and onDestroy can call them even
     * when no song was picked; songPlayer is replaced by MediaPlayer.create when a song is chosen.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    MediaPlayer songPlayer = new MediaPlayer();
    /**
     * Indexed by the stored song position: slot 0 holds no sound and stands for the device
     * ringtone, so positions 1 to 6 map to the bundled songs; for example, position 3 plays cri_3.
     */
    final int resID[] = {0, R.raw.cri_1, R.raw.cri_2, R.raw.cri_3, R.raw.cri_4, R.raw.cri_5, R.raw.cri_6};

    /**
     * Filled from the asset listings in listing order; a stored position picks an entry by its
     * rank in this order.
     */
    ArrayList<String> ThemeArrayList = new ArrayList<>();
    ArrayList<String> ProfileArrayList = new ArrayList<>();
    ArrayList<String> DialRecArrayList = new ArrayList<>();
    ArrayList<String> DialEndArrayList = new ArrayList<>();

    Drawable ProfileDrawable=null;
    Drawable BgDrawable=null;
    Drawable Dial_rec=null;
    Drawable Dial_end=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on from the moment the layout is set, before any sound starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_calling_screen);
        EUGeneralHelper.is_show_open_ad=true;

        InitDefine();
        GetBgList();
        GetProfileList();
        GetDialList();
        bg_pos = StoredPreferencesData.GetCallScreenBg(this);
        song_pos = StoredPreferencesData.GetSong(this);
        profile_pos = StoredPreferencesData.GetProPic(this);
        dial_pos = StoredPreferencesData.GetCallButton(this);

        // Each stored position must be less than its list's size, or get throws; for example, a
        // bg_pos of 2 selects the third file listed under Themes.
        BgDrawable = AppHelper.drawableFromAssetFilename(this,"Themes/"+ThemeArrayList.get(bg_pos));
        ProfileDrawable = AppHelper.drawableFromAssetFilename(this,"SantaProfiles/"+ProfileArrayList.get(profile_pos));
        // One dial_pos indexes both button lists, so answer and end images match only when each
        // theme's two files fall at the same rank in their lists.
        Dial_rec = AppHelper.drawableFromAssetFilename(this,"Dialer/"+DialRecArrayList.get(dial_pos));
        Dial_end = AppHelper.drawableFromAssetFilename(this,"Dialer/"+DialEndArrayList.get(dial_pos));

        iv_end_call.setImageDrawable(Dial_end);
        iv_receive_call.setImageDrawable(Dial_rec);
        rl_inc_bg.setBackground(BgDrawable);
        calling_image.setBackground(ProfileDrawable);

        // Position 0 means no bundled song, so the device ringtone plays with vibration; any other
        // position plays the raw song at that index.
        if (song_pos == 0) {
            playring();
        }else {
            int song_inc = resID[song_pos];
            songPlayer = MediaPlayer.create(mContext, song_inc);
            songPlayer.start();
        }

         // These flags let the screen wake the device and appear over the lock screen, as a real
         // incoming call does.
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        name = StoredPreferencesData.GetCallName(this);
        number = StoredPreferencesData.GetCallNumber(this);
        tv_setName.setText(name);
        tv_num_scn.setText(number);

        rl_receive_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ringtone and vibrator are set only by playring, so a non-null ringtone means the
                // vibrator was fetched as well.
                if (ringtone!=null){
                    ringtone.stop();
                    vibrator.cancel();
                }
                if (songPlayer.isPlaying()) {
                    songPlayer.stop();
                    songPlayer.release();
                }
                Intent intent=new Intent(mContext,PicCallActivity.class);
                // Clears any activities above an existing PicCallActivity in the task, and this
                // screen finishes so back does not return to the ringing screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        rl_end_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ringtone!=null){
                    ringtone.stop();
                    vibrator.cancel();
                }
                if (songPlayer.isPlaying()) {
                    songPlayer.stop();
                    songPlayer.release();
                }
                finish();
            }
        });


    }

    private void InitDefine() {
        mContext = this;
        tv_setName = findViewById(R.id.tv_caller_name);
        tv_num_scn = findViewById(R.id.tv_num_scn);
        calling_image = findViewById(R.id.iv_setimage);

        rl_receive_call = findViewById(R.id.rl_receive_call);
        rl_end_call = findViewById(R.id.rl_end_call);
        rl_inc_bg = findViewById(R.id.rl_inc_bg);

        iv_receive_call = findViewById(R.id.iv_receive_call);
        iv_end_call = findViewById(R.id.iv_call_end);
    }

    private void GetBgList() {
        AssetManager am = getAssets();
        String[] files_path = null;
        try {
            files_path = am.list("Themes");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files_path.length > 0) {
            for (int i = 0; i < files_path.length; i++) {
                ThemeArrayList.add(files_path[i]);
            }
        }
    }
    private void GetProfileList() {
        AssetManager am = getAssets();
        String[] files_path = null;
        try {
            files_path = am.list("SantaProfiles");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files_path.length > 0) {
            for (int i = 0; i < files_path.length; i++) {
                ProfileArrayList.add(files_path[i]);
            }
        }
    }
    private void GetDialList() {
        AssetManager am = getAssets();
        String[] files_path = null;
        try {
            files_path = am.list("Dialer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files_path.length > 0) {
            for (int i = 0; i < files_path.length; i++) {
                // Files are split by name: any file containing "rec" is an answer button and every
                // other file counts as an end button.
                if (files_path[i].contains("rec")) {
                    DialRecArrayList.add(files_path[i]);
                } else {
                    DialEndArrayList.add(files_path[i]);
                }
            }
        }
    }

    /**
     * The vibration pattern alternates 1000 ms off and 1000 ms on, starting with a 1 s wait, and
     * repeat index 0 loops it from the start until cancel is called.
     */
    public void playring() {
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (defaultRingtoneUri != null) {
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), defaultRingtoneUri);
            if (ringtone != null) {
                ringtone.play();
            }
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{1000, 1000, 1000, 1000, 1000}, 0);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, and BackScreen then stops the sounds
        // and drops the exit animation.
        super.onBackPressed();
        BackScreen();
    }

    @Override
    protected void onDestroy() {
        // However the screen goes, with a button, back or the system, the ringing ends and the
        // players are freed with it.
        if (ringtone != null) {
            ringtone.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        mediaPlayer.release();
        songPlayer.release();
        super.onDestroy();
    }

    /**
     * Stops playback without releasing the players; release happens in onDestroy.
     */
    private void BackScreen() {
        if (ringtone != null) {
            ringtone.stop();
            vibrator.cancel();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (songPlayer.isPlaying()) {
            songPlayer.stop();
        }
        EUGeneralHelper.is_show_open_ad=true;
        finish();
        overridePendingTransition(0, 0);
    }


}
