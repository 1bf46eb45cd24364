/*
 * Fills a RecyclerView with the twelve keys of a phone dial pad, each showing a digit or symbol
 * with its letter group beneath. Tapping a key plays a short beep and a bounce animation, and the
 * key's value is not passed on anywhere. One MediaPlayer field is shared by all keys, so each tap
 * releases whatever the previous tap was playing.
 */
package com.ixdetix.santacalling.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.R;

public class Custom_keypad_adapter extends RecyclerView.Adapter<Custom_keypad_adapter.Myholder> {


    /**
     * The two arrays run in parallel, and both hold twelve entries. Position 0 shows "1" over "~",
     * and position 9 shows "*" over ",". getItemCount follows arrtxtNum, so the two arrays have to
     * stay the same length.
     */
    String[] arrtxtNum = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
    String[] arrtxtalpha = {"~", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz", ",", "+", ";"};
    Context context;
    MediaPlayer mPlayer;

    public Custom_keypad_adapter(Context context) {
        this.context = context;
        // This empty player exists only so the first tap has a player to release.
        mPlayer = new MediaPlayer();
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_keypad, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(final Myholder holder, int position) {
        holder.tv_num.setText(arrtxtNum[position]);
        holder.tv_alpha.setText(arrtxtalpha[position]);

        holder.key_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap releases the previous player and stores a new one from R.raw.beep in
                // the shared field.
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = MediaPlayer.create(context, R.raw.beep);
                mPlayer.start();
                // Looping is switched off after start, so the beep plays once.
                mPlayer.setLooping(false);

                // The animation is loaded on each tap, so each key gets its own Animation
                // instance.
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);
                holder.key_cv.startAnimation(myAnim);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrtxtNum.length;
    }

    public class Myholder extends RecyclerView.ViewHolder {
        CardView key_cv;
        TextView tv_num, tv_alpha;

        public Myholder(View itemView) {
            super(itemView);
            key_cv = itemView.findViewById(R.id.key_cv);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_alpha = itemView.findViewById(R.id.tv_alpha);
        }
    }
}
