/*
 * Shows profile pictures loaded from the app's assets under SantaProfiles/ and tracks one selected
 * picture. The static selectedPosition is seeded from the stored profile-picture choice. Each bind
 * checks the box on that row and shows a lock label on every other row past the second. Tapping a
 * picture rewrites the selection and rebinds every row.
 */
package com.ixdetix.santacalling.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.R;
import com.ixdetix.santacalling.classes.StoredPreferencesData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_Profile, img_selection;
        TextView txt_lock;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_Profile = itemView.findViewById(R.id.img_profile);
            img_selection = itemView.findViewById(R.id.row_profile_img_selection);
            txt_lock = itemView.findViewById(R.id.row_profile_txt_lock);
        }
    }

    Context mContext;
    ArrayList<String> ProfileArray = new ArrayList<String>();
    /**
     * Static, so every instance shares one selection. Each constructor call resets it from
     * preferences, and taps change it only in memory.
     */
    public static int selectedPosition = 0;
    Animation viewPush;

    public ProfileListAdapter(Context mContext, ArrayList<String> ProfileList) {
        this.mContext = mContext;
        this.ProfileArray = ProfileList;
        viewPush = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
        selectedPosition = StoredPreferencesData.GetProPic(mContext);
    }

    @NonNull
    @Override
    public ProfileListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Recycled holders may carry an old row listener. Taps here are taken on the picture
        // rather than the row, so the row is left without one.
        viewHolder.itemView.setOnClickListener(null);
        // Entries are file names inside the assets SantaProfiles folder, loaded through an
        // android_asset URI.
        String url = "file:///android_asset/SantaProfiles/" + ProfileArray.get(position);
        Glide.with(mContext).load(Uri.parse(url)).into(viewHolder.img_Profile);
        viewHolder.img_selection.setTag(position);
        viewHolder.img_selection.setEnabled(false);
        viewHolder.txt_lock.setTag(position);
        viewHolder.txt_lock.setEnabled(false);

        // Rows 0 and 1 are always unlocked. For a later row, such as position 3, the label shows
        // unless that row is selected.
        if (position == 0 || position == 1) {
            viewHolder.txt_lock.setVisibility(View.GONE);
        } else {
            viewHolder.txt_lock.setVisibility(View.VISIBLE);
        }

        // The selected row hides its lock even past the second row, so a stored choice of a locked
        // row displays as unlocked.
        if (selectedPosition == position) {
            viewHolder.img_selection.setImageResource(R.drawable.checkbox_h);
            viewHolder.txt_lock.setVisibility(View.GONE);
        } else {
            viewHolder.img_selection.setImageResource(R.drawable.checkbox);
            if (position == 0 || position == 1) {
                viewHolder.txt_lock.setVisibility(View.GONE);
            } else {
                viewHolder.txt_lock.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.img_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time so the index is current. During a pending update it is
                // RecyclerView.NO_POSITION (-1), and no row shows as checked.
                selectedPosition  = viewHolder.getBindingAdapterPosition();
                // A full rebind is needed so the previous row loses its check and regains its
                // lock.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return ProfileArray.size();
    }
}
