/*
 * Lists ringtone choices and previews the chosen one. Row 0 plays the device's default ringtone;
 * the other rows open a dialog that plays a raw audio resource with a seek bar and a play/pause
 * toggle. resID and listContent are parallel arrays indexed by row, and the static
 * lastSelectedPosition marks the checked row, seeded from stored preferences. Inside the dialog,
 * seekUpdation and the run Runnable re-post each other every second through seekHandler. This
 * continues until the dismiss listener removes the callback, stops the player and releases it.
 */
package com.ixdetix.santacalling.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.R;
import com.ixdetix.santacalling.classes.StoredPreferencesData;
import com.ixdetix.santacalling.database.DbHelper;

public class Mp3ListAdapter extends RecyclerView.Adapter<Mp3ListAdapter.MyHolder> implements Runnable {
    /**
     * Static, so a ringtone started from one instance can be stopped by the next click, or by
     * RawAudioDialog on any instance.
     */
    public static Ringtone ringtone;
    Context context;
    DbHelper dbHelper;
    MediaPlayer mediaPlayer = new MediaPlayer();
    Dialog dialog;
    SeekBar seekbar;
    ImageView playpause;
    Boolean playbtn = false;
    /**
     * -1 means no row is checked; the constructor overwrites it with the stored song choice.
     */
    public static int lastSelectedPosition = -1;
    /**
     * Index 0 holds 0 as a marker for the system default ringtone rather than a raw resource id.
     * Indexes 1 to 6 match listContent entries 1 to 6.
     */
    final int[] resID =
            new int[]{0,
                     R.raw.cri_1,  R.raw.cri_2,
                     R.raw.cri_3,  R.raw.cri_4,
                     R.raw.cri_5,  R.raw.cri_6};

    final String[] listContent =
            {"Default","Christmas-1","Christmas-2",
             "Christmas-3","Christmas-4","Christmas-5","Christmas-6"};

    public Mp3ListAdapter(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        lastSelectedPosition = StoredPreferencesData.GetSong(this.context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_mp3data, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.tv_txt.setText(listContent[position]);
        holder.rl_song.setTag(position);
        holder.btn_rdio.setTag(position);
        holder.btn_rdio.setEnabled(false);

        if(lastSelectedPosition == position) {
            holder.btn_rdio.setImageResource(R.drawable.checkbox_h);
        } else {
            holder.btn_rdio.setImageResource(R.drawable.checkbox);
        }

        holder.rl_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set during binding carries the row index, so pos equals this row's
                // position.
                int pos = (int) v.getTag();
                int id = resID[pos];
                if(id == 0) {
                    Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    // Stopping the previous ringtone first keeps two default-ringtone previews
                    // from overlapping.
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    ringtone = RingtoneManager.getRingtone(context, defaultRingtoneUri);
                    ringtone.play();
                } else {
                    RawAudioDialog(id);
                }

                lastSelectedPosition = pos;

                // pos and position are the same row here, so this always marks the clicked row
                // checked at once. notifyDataSetChanged then redraws the previously checked row as
                // unchecked.
                if(lastSelectedPosition == position) {
                    holder.btn_rdio.setImageResource(R.drawable.checkbox_h);
                } else {
                    holder.btn_rdio.setImageResource(R.drawable.checkbox);
                }

                notifyDataSetChanged();
            }
        });
    }

    public void RawAudioDialog(int id) {
        // A playing default-ringtone preview is stopped before the raw clip begins.
        if(ringtone != null) {
            ringtone.stop();
        }
        dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_song_play);
        playpause = dialog.findViewById(R.id.playpause);
        seekbar = dialog.findViewById(R.id.seekbar);

        // MediaPlayer.create returns a prepared player, so getDuration is valid right away. The
        // bar's range is the clip length in milliseconds, matching getCurrentPosition and seekTo.
        mediaPlayer = MediaPlayer.create(context, id);
        seekbar.setMax(mediaPlayer.getDuration());
        playpause.setImageResource(R.drawable.pause_icon);
        // playbtn false means playing and true means paused; the toggle below flips it together
        // with the player state and the icon.
        playbtn = false;
        mediaPlayer.start();
        // Starts the one-second refresh loop that keeps the bar in step with playback.
        seekUpdation();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                double ratio = progress/1000.0f;
                double actual = Math.ceil(ratio);
                int seekMax = seekBar.getMax();
                int thumbOffset = seekBar.getThumbOffset();
                int seekWidth = seekBar.getWidth();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks are applied only while playing. A drag while paused moves the bar but not
                // the player, and the next refresh sets the bar back to the player's position.
                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Dismissing the dialog stops the bar's updates and playback, and frees the player.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the pending callback first ends the refresh loop, so it does not read
                // the player after release.
                seekHandler.removeCallbacks(run);
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        });
    }
    /**
     * Sets the bar from the player, then queues run, which calls this method again one second
     * later.
     */
    public void seekUpdation() {
        seekbar.setProgress(mediaPlayer.getCurrentPosition());
        seekHandler.postDelayed(run, 1000);
    }
    /**
     * Built with no explicit Looper, so it posts to the looper of the thread that constructs the
     * adapter.
     */
    Handler seekHandler = new Handler();

    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_txt;
        CardView rl_song;
        ImageView btn_rdio;
        public MyHolder(View itemView) {
            super(itemView);
            tv_txt = itemView.findViewById(R.id.tv_txt);
            rl_song = itemView.findViewById(R.id.rl_song);
            btn_rdio = itemView.findViewById(R.id.btn_rdio);
        }
    }

    @Override
    public void run() {
        // Polls the player once a second while it plays, pushing the position to the bar, and
        // returns early if the sleep is interrupted. It blocks its calling thread for the whole
        // clip. Only after the loop ends does it register a completion listener that shows a
        // toast.
        int currentPosition = mediaPlayer.getCurrentPosition();
        int total = mediaPlayer.getDuration();
        while (mediaPlayer!=null && mediaPlayer.isPlaying() && currentPosition<total){
            try {
                Thread.sleep(1000);
                currentPosition= mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                return;
            }
            seekbar.setProgress(currentPosition);

        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(context, "hello", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public int getItemCount() {
        return listContent.length;
    }

}
