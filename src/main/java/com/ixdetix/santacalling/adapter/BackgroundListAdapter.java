/*
 * Binds an array of ready-made bitmaps to a RecyclerView, one image per item inflated from
 * rv_item_bg. The array is held by reference, so its length fixes the item count and each position
 * shows the bitmap at that index.
 */
package com.ixdetix.santacalling.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.R;

public class BackgroundListAdapter extends RecyclerView.Adapter<BackgroundListAdapter.ItemViewHolder> {
    Context context;
    private Bitmap[] sticker_list;

    public BackgroundListAdapter(Context context, Bitmap[] sticker_list) {
        this.context = context;
        this.sticker_list = sticker_list;
    }

    @Override
    public int getItemCount() {
        return sticker_list.length;
    }

    @Override
    public BackgroundListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_bg, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BackgroundListAdapter.ItemViewHolder holder, final int position) {

        holder.sticker_img.setImageBitmap(sticker_list[position]);

        // The click listener is attached but empty, so a tap on an image has no effect.
        holder.sticker_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    /**
     * Returning the position gives every item its own view type, so RecyclerView never reuses a
     * holder for a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView sticker_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sticker_img = itemView.findViewById(R.id.sticker_img);
        }
    }
}
