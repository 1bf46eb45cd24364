/*
 * Shows a fixed array of bitmaps, one per row, each in the sticker_img view of rv_item_sticker.
 * The array is kept as given, so the item count is its length.
 */
package com.ixdetix.santacalling.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.R;

public class StickerEmojilListAdapter extends RecyclerView.Adapter<StickerEmojilListAdapter.ItemViewHolder> {

    Context context;
    private Bitmap[] sticker_list;

    public StickerEmojilListAdapter(Context context, Bitmap[] img_files) {
        this.context = context;
        this.sticker_list = img_files;
    }

    @Override
    public int getItemCount() {
        return sticker_list.length;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_sticker, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder,final int position) {
        holder.sticker_img.setImageBitmap(sticker_list[position]);
    }

    /**
     * Returning the position gives each row its own view type, so a holder is never reused at
     * another position. onCreateViewHolder ignores the type, so every row uses the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView sticker_img;

        public ItemViewHolder(View v) {
            super(v);
            sticker_img = v.findViewById(R.id.sticker_img);
        }
    }
}
