/*
 * Shows a list of dial-button styles and tracks one selected row. Each row pairs a "receive" image
 * and an "end" image, loaded from the app's assets under Dialer/. The constructor seeds the static
 * selectedPosition from stored preferences. Each bind checks the box on that row and shows a lock
 * label on other rows past the second. A row click rewrites selectedPosition and rebinds every
 * row. The two name lists are read in parallel by position, but only the first one sets the item
 * count.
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

public class DialListAdapter extends RecyclerView.Adapter<DialListAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_dial_rec, img_dial_end, img_selection;
        TextView tv_txt_btn, txt_lock;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_dial_rec = itemView.findViewById(R.id.iv_dial_rec);
            img_dial_end = itemView.findViewById(R.id.iv_dial_end);
            tv_txt_btn = itemView.findViewById(R.id.tv_txt_btn);
            img_selection = itemView.findViewById(R.id.row_call_buttons_img_selection);
            txt_lock = itemView.findViewById(R.id.row_call_buttons_txt_lock);
        }
    }

    Context mContext;
    /**
     * Image file names inside the assets Dialer folder. Index i here and in Dial_end_Array
     * describe the same button, so the end list must be at least as long as this one.
     */
    ArrayList<String> Dial_rec_Array = new ArrayList<String>();
    ArrayList<String> Dial_end_Array = new ArrayList<String>();
    /**
     * Static, so all instances share one selection. Each constructor call resets it from the
     * stored call-button choice, and clicks change it only in memory.
     */
    public static int selectedPosition = 0;
    Animation viewPush;

    public DialListAdapter(Context mContext, ArrayList<String> Dial_rec_Array, ArrayList<String> Dial_end_Array) {
        this.mContext = mContext;
        this.Dial_rec_Array = Dial_rec_Array;
        this.Dial_end_Array = Dial_end_Array;
        viewPush = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
        selectedPosition = StoredPreferencesData.GetCallButton(mContext);
    }

    @NonNull
    @Override
    public DialListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_buttons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Holders are recycled, so the old listener is dropped before the row is rebound; a fresh
        // one is attached at the end of this method.
        viewHolder.itemView.setOnClickListener(null);
        String Rec = "file:///android_asset/Dialer/" + Dial_rec_Array.get(position);
        String End = "file:///android_asset/Dialer/" + Dial_end_Array.get(position);
        Glide.with(mContext).load(Uri.parse(Rec)).into(viewHolder.img_dial_rec);
        Glide.with(mContext).load(Uri.parse(End)).into(viewHolder.img_dial_end);
        // The label is one-based: position 0 reads "Dial Button 1".
        viewHolder.tv_txt_btn.setText("Dial Button " + (position+1));
        viewHolder.img_selection.setTag(position);
        viewHolder.img_selection.setEnabled(false);
        viewHolder.txt_lock.setTag(position);
        viewHolder.txt_lock.setEnabled(false);

        // The first two rows are never locked. Every later row shows the lock label unless it is
        // the selected one, which the next block settles.
        if (position == 0 || position == 1) {
            viewHolder.txt_lock.setVisibility(View.GONE);
        } else {
            viewHolder.txt_lock.setVisibility(View.VISIBLE);
        }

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
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after moves. During a pending update it is
                // RecyclerView.NO_POSITION (-1), which then matches no row.
                selectedPosition  = viewHolder.getBindingAdapterPosition();
                // A full rebind is needed because both the old and the new selected rows change
                // their checkbox and lock state.
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public int getItemCount() {
        // The count comes from the receive-image list alone.
        return Dial_rec_Array.size();
    }
}
