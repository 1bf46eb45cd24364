/*
 * Shows six button images loaded with Glide from drawable resources, in the order of
 * menuButtonArray. As on the keypad, a tap only plays a beep and a bounce animation on that
 * button, and no other action is attached. One MediaPlayer field is shared by all buttons, so a
 * new tap releases the player from the previous beep.
 */
package com.ixdetix.santacalling.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.R;
import com.bumptech.glide.Glide;

public class Custom_menu_adapter extends RecyclerView.Adapter<Custom_menu_adapter.Myholder> {
    /**
     * The position in this array decides both the image and its place on screen. getItemCount
     * follows the array's length, so adding a drawable here adds a button.
     */
    int[] menuButtonArray = {R.drawable.mic_btn, R.drawable.keypad_icn, R.drawable.volume_btn, R.drawable.add_call_btn, R.drawable.headphone_btn, R.drawable.contatcts_btn};
    Context context;
    MediaPlayer mPlayer;

    public Custom_menu_adapter(Context context) {
        this.context = context;
        // This empty player exists only so the first tap has a player to release.
        mPlayer = new MediaPlayer();
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_menu, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(final Myholder holder, int position) {
        // Glide loads the resource off the main thread. When a holder is rebound, a new load into
        // the same ImageView replaces the earlier one.
        Glide.with(context).load(menuButtonArray[position]).into(holder.iv_img);

        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap releases the previous player and stores a new one from R.raw.beep in
                // the shared field.
                if (mPlayer != null) {
                    mPlayer.release();
                }
                // Each tap creates a new player from R.raw.beep and stores it in the shared field,
                // so the next tap can release it.
                mPlayer = MediaPlayer.create(context, R.raw.beep);
                mPlayer.start();
                mPlayer.setLooping(false);

                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);
                holder.iv_img.startAnimation(myAnim);
            }
        });

    }

    @Override
    public int getItemCount() {
        return menuButtonArray.length;
    }

    public class Myholder extends RecyclerView.ViewHolder {
        ImageView iv_img;

        public Myholder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
        }
    }
}
