/*
 * Lists fonts, drawing each row's text in a typeface built from the asset file named in
 * font_list_array. Binding and clicking both rebuild the typeface into the shared fontName and
 * typeface fields, so those hold whichever row was bound or clicked last.
 */
package com.ixdetix.santacalling.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ItemViewHolder> {

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_font_type;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txt_font_type = itemView.findViewById(R.id.txt_font_type);
        }
    }

    /**
     * Asset paths relative to the assets root; Typeface.createFromAsset throws when a path does
     * not name an asset.
     */
    public String[] font_list_array;
    Context context;
    String fontName;
    Typeface typeface;

    public FontAdapter(Context context, String[] font_list_array) {
        this.font_list_array = font_list_array;
        this.context = context;
    }

    @Override
    public FontAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_font, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontAdapter.ItemViewHolder itemViewHolder, final int position) {
        fontName = font_list_array[position];
        // A new Typeface is read from assets on every bind, including rebinds of recycled rows.
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        itemViewHolder.txt_font_type.setTypeface(typeface);
        itemViewHolder.txt_font_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, logs its name and rebuilds the typeface
                // into the shared field.
                fontName = font_list_array[position];
                Log.e("Font :", font_list_array[position]);
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return font_list_array.length;
    }
}
