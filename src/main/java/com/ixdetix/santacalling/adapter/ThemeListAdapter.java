/*
 * Shows background theme images from the asset folder Themes, loaded with Glide, each with a
 * selection checkbox and a lock label. The selected index lives in the static selectedPosition,
 * seeded from stored preferences. A tap only updates that field and rebinds all rows; nothing here
 * writes the choice back.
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

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ViewHolder> {

    ArrayList<String> BgThemeArray = new ArrayList<>();
    Context mContext;
    Animation viewPush;
    /**
     * Static, so other code can read the chosen index after the list is closed.
     */
    public static int selectedPosition;

    public ThemeListAdapter(Context mContext, ArrayList<String> BgThemeArray) {
        this.mContext = mContext;
        this.BgThemeArray = BgThemeArray;
        viewPush = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
        selectedPosition = StoredPreferencesData.GetCallScreenBg(mContext);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Clears a listener a recycled holder might still carry.
        holder.itemView.setOnClickListener(null);
        String BgThemeFile = "file:///android_asset/Themes/" + BgThemeArray.get(position);
        Glide.with(mContext).load(Uri.parse(BgThemeFile)).into(holder.img_theme);

        holder.img_selection.setTag(position);
        holder.img_selection.setEnabled(false);

        holder.txt_lock.setTag(position);
        holder.txt_lock.setEnabled(false);

        // The first two themes are always unlocked
        if (position != 0 && position != 1) {
            holder.txt_lock.setVisibility(View.VISIBLE);
        } else {
            holder.txt_lock.setVisibility(View.GONE);
        }

        // A selected row hides the lock even at index 2 or higher. For example, with 3 selected,
        // row 3 is checked with no lock and row 4 is unchecked with the lock shown.
        if (selectedPosition == position) {
            holder.img_selection.setImageResource(R.drawable.checkbox_h);
            holder.txt_lock.setVisibility(View.GONE);
        } else {
            holder.img_selection.setImageResource(R.drawable.checkbox);
            if (position != 0 && position != 1) {
                holder.txt_lock.setVisibility(View.VISIBLE);
            } else {
                holder.txt_lock.setVisibility(View.GONE);
            }
        }

        holder.img_theme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position captured at bind time becomes the selection.
                selectedPosition = position;
                // Rebinds all rows so that exactly one checkbox shows as checked.
                notifyDataSetChanged();


            }
        });
    }

    @Override
    public int getItemCount() {
        return BgThemeArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_theme, img_selection;
        TextView txt_lock;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_theme = itemView.findViewById(R.id.img_theme);
            img_selection = itemView.findViewById(R.id.row_theme_img_selection);
            txt_lock = itemView.findViewById(R.id.row_theme_txt_lock);
        }
    }
}
