/*
 * Shows wallpapers from the asset folder Wallpaper, decoding each one into a Drawable every time a
 * row is bound. Tapping a wallpaper plays the push animation and opens WallpaperPreviewActivity
 * with the file name as an extra. The list is kept as passed in, so its size sets the row count.
 */
package com.ixdetix.santacalling.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.R;
import com.ixdetix.santacalling.WallpaperPreviewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class WallpaperListAdapter extends RecyclerView.Adapter<WallpaperListAdapter.ViewHolder> {
    ArrayList<String> wallpaperArray = new ArrayList<>();
    Context mContext;
    Animation viewPush;


    public WallpaperListAdapter(Context mContext, ArrayList<String> wallpaperArray) {
        this.mContext = mContext;
        this.wallpaperArray = wallpaperArray;
        viewPush = AnimationUtils.loadAnimation(mContext, R.anim.view_push);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(null);
        // The path is relative to the assets root, as AssetManager.open expects.
        String wallpaperFile = "Wallpaper/" + wallpaperArray.get(position);
        // Decoding happens on the binding thread for every bind, including for recycled rows.
        Drawable drawable = drawableFromAssetFilename(wallpaperFile);
        // Applied as the background rather than the image source.
        holder.img_wallpaper.setBackground(drawable);

        holder.img_wallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(viewPush);

                Intent intent = new Intent(mContext, WallpaperPreviewActivity.class);
                // The key includes the trailing colon, so the receiving screen must read the exact
                // string "WallpaperFile:".
                intent.putExtra("WallpaperFile:", wallpaperArray.get(position));
                // Clears any activities above an existing instance of the preview, so the preview
                // does not stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return wallpaperArray.size();
    }

    /**
     * Opens the asset, decodes it and then closes the stream. If the open fails, the error is
     * printed and the stream stays null.
     */
    private Drawable drawableFromAssetFilename(String str) {
        AssetManager assetManager = mContext.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = Drawable.createFromStream(inputStream, null);
        try {
            // Closed only when the open succeeded; a close failure is printed and the decoded
            // drawable is still returned.
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_wallpaper;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_wallpaper = itemView.findViewById(R.id.img_wallpaper);
        }
    }
}
