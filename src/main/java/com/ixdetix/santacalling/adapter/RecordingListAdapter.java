/*
 * Lists five bundled voice tracks followed by every file found in the public Downloads
 * "SantaRecordAudio" folder, and plays a tapped entry in a dialog with a seek bar and a play/pause
 * button. The constructor fills arrRecFile, which holds names for the bundled tracks and full
 * paths for the files. A row tap sends the index to RawSongDialog or RecordSongDialog. Both stop
 * the static ringtone, replace the mediaPlayer field, start playback and begin the seekUpdation
 * loop; dismissing the dialog cancels that loop and releases the player. The dialog, player, seek
 * bar and button fields belong to whichever dialog was opened last.
 */
package com.ixdetix.santacalling.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.AppHelper;
import com.ixdetix.santacalling.R;
import com.ixdetix.santacalling.classes.StoredPreferencesData;
import com.ixdetix.santacalling.database.DbHelper;

import java.io.File;
import java.util.ArrayList;

public class RecordingListAdapter extends RecyclerView.Adapter<RecordingListAdapter.MyHolder> implements Runnable {

    Context context;
    ImageView playpause;
    SeekBar seekbar;
    Dialog dialog;
    /**
     * Play/pause state shared by the current dialog's button handler.
     */
    Boolean playbtn = false;
    /**
     * Index of the selected entry, static so every instance shares it; the row at this index shows
     * checkbox_h.
     */
    public static int lastSelectedPosition;
    public static Ringtone ringtone;
    DbHelper dbHelper;
    /**
     * Display names of the bundled tracks in the same order as resID, so list index i below 5
     * plays resID[i].
     */
    final String[] listContent;
    /**
     * Bundled names at indexes 0 to 4, then recorded file paths from index 5 on.
     */
    ArrayList<String> arrRecFile;
    final int[] resID;
    /**
     * Replaced by each dialog, so it always refers to the most recently opened player.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The no-argument Handler posts to the Looper of the thread that builds the adapter.
     */
    Handler seekHandler = new Handler();

    public RecordingListAdapter(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        arrRecFile = new ArrayList<>();
        resID = new int[] {R.raw.santa_track_1, R.raw.santa_track_2, R.raw.santa_track_3, R.raw.santa_track_4,
                R.raw.santa_track_5};
        listContent = new String[] {"Santa_voice-1", "Santa_voice-2", "Santa_voice-3", "Santa_voice-4",
                "Santa_voice-5"};
        // Seeds the selection from stored preferences, so the saved choice is checked on first
        // bind.
        lastSelectedPosition = StoredPreferencesData.GetAudioVoice(context);
        for (int i = 0; i < listContent.length; i++) {
            arrRecFile.add(listContent[i]);
        }
        if (!AppHelper.RECORDFILEPATH.exists()) {
            AppHelper.RECORDFILEPATH.mkdirs();
        }
        // Creates the Downloads folder when missing, so listFiles below reads an existing
        // directory.
        if (!new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "SantaRecordAudio").exists()) {
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + "SantaRecordAudio").mkdirs();
        }
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "SantaRecordAudio").listFiles();
        // listFiles returns null if the path is not a readable directory, in which case only the
        // five bundled entries are listed.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Full paths are stored. File.listFiles guarantees no order, so which file lands
                // at index 5 is not fixed.
                arrRecFile.add(files[i].getPath());
                notifyDataSetChanged();
            }
        }
        Log.e("arraysize", "" + arrRecFile.size());
    }

    @NonNull
    @Override
    public RecordingListAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_mp3data, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

            String temp = arrRecFile.get(position);
            // Keeps the last path segment: "/…/SantaRecordAudio/hello.mp3" shows as "hello", and a
            // bundled name without slashes shows unchanged.
            String[] arrfile = temp.split("/");
            holder.tv_txt.setText(arrfile[arrfile.length - 1].replace(".mp3", ""));
            // The tag carries the position into the click listener, which reads it back from the
            // view.
            holder.rl_song.setTag(position);
            holder.btn_rdio.setTag(position);
            // Disabled so that only a tap on the card changes the selection.
            holder.btn_rdio.setEnabled(false);

        if (lastSelectedPosition == position) {
            holder.btn_rdio.setImageResource(R.drawable.checkbox_h);
        } else {
            holder.btn_rdio.setImageResource(R.drawable.checkbox);
        }

            holder.rl_song.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Read from the tag set during binding, not from the captured position.
                        final int tappedPosition = (Integer) view.getTag();
                        // The first five entries are bundled raw tracks, the rest are recorded files
                        if (tappedPosition >= 5) {
                            // Index 5 and above are file paths, so they are played through a file
                            // Uri.
                            Uri uri = Uri.fromFile(new File(arrRecFile.get(tappedPosition)));
                            RecordSongDialog(uri);
                        } else {
                            int audio = resID[tappedPosition];
                            RawSongDialog(audio);
                        }
                        // Only the static field changes here; nothing in this method writes the
                        // choice back to preferences.
                        lastSelectedPosition = tappedPosition;
                       if (lastSelectedPosition == position) {
                           holder.btn_rdio.setImageResource(R.drawable.checkbox_h);
                       } else {
                           holder.btn_rdio.setImageResource(R.drawable.checkbox);
                       }
                        // Rebinds every row so the previously checked row switches back to the
                        // plain checkbox.
                        notifyDataSetChanged();
                    } catch (Exception ex) {
                        // Any failure while opening the dialog or player is printed, and the tap
                        // has no further effect.
                        ex.printStackTrace();
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        return arrRecFile.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_txt;
        CardView rl_song;
        ImageView btn_rdio;

        public MyHolder(View v) {
            super(v);
            tv_txt = v.findViewById(R.id.tv_txt);
            rl_song = v.findViewById(R.id.rl_song);
            btn_rdio = v.findViewById(R.id.btn_rdio);
        }
    }

    /**
     * Plays a raw resource id taken from resID.
     */
    public void RawSongDialog(int id) {
        if (ringtone != null) {
            ringtone.stop();
        }
        dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_song_play);
        playpause = dialog.findViewById(R.id.playpause);
        seekbar = dialog.findViewById(R.id.seekbar);
        mediaPlayer = MediaPlayer.create(context, id);
        // The bar's maximum is the duration in milliseconds, so progress values are playback
        // positions in milliseconds.
        seekbar.setMax(mediaPlayer.getDuration());
        playpause.setImageResource(R.drawable.pause_icon);
        // Reset so that the first tap on the button pauses.
        playbtn = false;
        mediaPlayer.start();
        // Starts the one-second progress loop that the dismiss listener cancels.
        seekUpdation();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int Timer = (int) Math.ceil(progress / 1000.f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag while paused moves the bar but is not applied to the player.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // playbtn false means audio is playing, so a tap pauses it. Each dialog starts
                // playing with it false.
                if (!playbtn) {
                    playbtn = true;
                    mediaPlayer.pause();
                    playpause.setImageResource(R.drawable.play_icon);
                } else {
                    playbtn = false;
                    mediaPlayer.start();
                    playpause.setImageResource(R.drawable.pause_icon);
                }
            }
        });
        dialog.show();
        // Closing the dialog stops the bar's updates and playback, and frees the player.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                seekHandler.removeCallbacks(run);
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        });
    }

    /**
     * Same flow as RawSongDialog, but plays a recorded file given as a Uri, and an
     * IllegalStateException during setup is printed.
     */
    public void RecordSongDialog(Uri uri) {
        try {
            if (ringtone != null) {
                ringtone.stop();
            }
            dialog = new Dialog(context, R.style.TransparentBackground);
            dialog.setContentView(R.layout.dialog_song_play);
            playpause = dialog.findViewById(R.id.playpause);
            seekbar = dialog.findViewById(R.id.seekbar);
            // Built from the file Uri instead of a raw resource id.
            mediaPlayer = MediaPlayer.create(context, uri);
            seekbar.setMax(mediaPlayer.getDuration());
            playpause.setImageResource(R.drawable.pause_icon);
            playbtn = false;
            mediaPlayer.start();
            seekUpdation();
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int Timer = (int) Math.ceil(progress / 1000.f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo(seekBar.getProgress());
                    }
                }
            });
            playpause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!playbtn) {
                        playbtn = true;
                        mediaPlayer.pause();
                        playpause.setImageResource(R.drawable.play_icon);
                    } else {
                        playbtn = false;
                        mediaPlayer.start();
                        playpause.setImageResource(R.drawable.pause_icon);
                    }
                }
            });
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Removing the callback first keeps the loop from reading the player after it
                    // is released.
                    seekHandler.removeCallbacks(run);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            });
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
    }

    /**
     * Copies the current position onto the bar, then reposts run after 1000 ms. Because run calls
     * this method again, the bar updates about once per second until the dismiss listener removes
     * run.
     */
    public void seekUpdation() {
        seekbar.setProgress(mediaPlayer.getCurrentPosition());
        seekHandler.postDelayed(run, 1000);

    }

    /**
     * This field, not the adapter's own run(), is what seekHandler posts.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    /**
     * Polls the player once per second and moves the bar until playback pauses, stops or reaches
     * the duration. Because it sleeps between reads, running it on the main thread would block the
     * UI.
     */
    @Override
    public void run() {
        int currentPosition = mediaPlayer.getCurrentPosition();
        int total = mediaPlayer.getDuration();

        while (mediaPlayer != null && mediaPlayer.isPlaying() && currentPosition < total) {
            try {
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                // An interrupt or a player error ends the polling.
                return;
            }
            seekbar.setProgress(currentPosition);
        }
    }

}
