/*
 * Shows saved images from a list of file paths; each row has a thumbnail, the file name and the
 * file's last-modified day. Glide loads every thumbnail with one shared set of request options.
 * Tapping a thumbnail stores its path in a static field on AppHelper and then starts
 * SavedImageActivity, so the path is set before the activity launches.
 */
package com.ixdetix.santacalling.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.AppHelper;
import com.ixdetix.santacalling.R;
import com.ixdetix.santacalling.SavedImageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.ItemViewHolder> {

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_mywork_image;
        TextView txt_date;
        TextView txt_name;
        RelativeLayout rltv_mywork;
        public ItemViewHolder(View itemView) {
            super(itemView);
            rltv_mywork = itemView.findViewById(R.id.rltv_mywork);
            img_mywork_image = itemView.findViewById(R.id.img_mywork_image);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }

    private RequestOptions options;
    Context mContext;
    /**
     * File paths. The constructor keeps a reference to the caller's list, so later changes to it
     * appear only after the adapter is notified.
     */
    ArrayList<String> array_string_mywork = new ArrayList<String>();
    public MyWorkAdapter(Context mContext, ArrayList<String> array_string_mywork) {
        this.mContext = mContext;
        this.array_string_mywork = array_string_mywork;
        // Built once and reused for every row: the loader drawable shows while loading and on
        // failure, and images are center-cropped to the view.
        options = new RequestOptions()
                .placeholder(R.drawable.loader)
                .error(R.drawable.loader)
                .centerCrop();
    }

    @Override
    public int getItemCount() {
        return array_string_mywork.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_mywork, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder myViewHolder, int position) {
        Glide.with(mContext)
                .load("file:///" + array_string_mywork.get(position))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(myViewHolder.img_mywork_image);
        String path = array_string_mywork.get(position);
        File file = new File(path);
        // Takes the text after the last slash, so "/x/y/card.png" gives "card.png". A path with no
        // slash has lastIndexOf -1, so the whole string is kept.
        String name = array_string_mywork.get(position).substring(array_string_mywork.get(position).lastIndexOf("/") + 1);
        myViewHolder.txt_name.setText(name);
        // File.lastModified returns 0 for a missing file, so such a row shows the epoch's day
        // instead of failing.
        String dateString = DateFormat.format("dd-MM-yyyy", new Date(file.lastModified())).toString();
        myViewHolder.txt_date.setText(dateString);

        myViewHolder.img_mywork_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the value captured when this row was bound.
                AppHelper.file_saved_image_path = array_string_mywork.get(position);
                SavedImageScreen();
            }
        });
    }

    public void SavedImageScreen() {
        // The intent carries no extras; the path travels only through the AppHelper field set just
        // before.
        Intent i = new Intent(mContext, SavedImageActivity.class);
        mContext.startActivity(i);

    }
}
