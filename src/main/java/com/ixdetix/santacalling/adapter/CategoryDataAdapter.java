package com.ixdetix.santacalling.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CategoryDataAdapter extends RecyclerView.Adapter<CategoryDataAdapter.ItemViewHolder> {
    String[] categoryarraydata;
    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions image_loader_options;
    int screenWidth;

    public CategoryDataAdapter(Context context, String[] categoryarraydata) {
        this.categoryarraydata = categoryarraydata;
        this.context = context;

        // ImageLoader is a singleton, and the init call below configures it with default settings.
        imageLoader = ImageLoader.getInstance();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .build();

        // The loader drawable is shown while loading, for an empty URI and on failure. Images are
        // cached on disk but not in memory, and they are decoded as RGB_565, which takes two bytes
        // per pixel instead of four.
        image_loader_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loader) // resource or drawable
                .showImageForEmptyUri(R.drawable.loader) // resource   drawable
                .showImageOnFail(R.drawable.loader) // resource  drawable
                .cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        imageLoader.init(config);

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        // Keeps the display width less 200 px. On a 1080 px screen this is 880, so ItemViewHolder
        // makes each card 780 px wide and 1330 px tall.
        screenWidth = screenWidth - 200;

    }

    @Override
    public int getItemCount() {
        return categoryarraydata.length;
    }

    @Override
    public CategoryDataAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_data, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryDataAdapter.ItemViewHolder holder, final int position) {
        imageLoader.displayImage("assets" + "://" + "Wallpaper" + "/" + categoryarraydata[position], holder.img_item, image_loader_options);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_item;
        RelativeLayout rltv_category;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rltv_category = itemView.findViewById(R.id.rltv_category);
            img_item = itemView.findViewById(R.id.img_item);

            // Both dimensions come from the constructor's screenWidth, so every card gets the same
            // width and height.
            ViewGroup.LayoutParams params_card = rltv_category.getLayoutParams();
            params_card.height = screenWidth + 450;
            params_card.width = screenWidth - 100;
        }
    }
}
