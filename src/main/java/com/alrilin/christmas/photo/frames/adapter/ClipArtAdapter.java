/*
 * Fills a clip-art list from a list of bitmaps: ListItemAdapter inflates each row and reports taps
 * by position, and bind only puts the row's bitmap into its item_image view.
 */
package com.alrilin.christmas.photo.frames.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.alrilin.christmas.photo.frames.R;
import com.alrilin.christmas.photo.frames.interfaces.CustomItemClickListener;

import java.util.ArrayList;

/**
 * The clip-art grid: each item shows its bitmap.
 */
public class ClipArtAdapter extends ListItemAdapter<Bitmap> {

    public ClipArtAdapter(Context context, ArrayList<Bitmap> clipArts, int itemLayout,
                          CustomItemClickListener listener) {
        super(context, clipArts, itemLayout, listener);
    }

    @Override
    protected void bind(View itemView, Bitmap clipArt) {
        ((ImageView) itemView.findViewById(R.id.item_image)).setImageBitmap(clipArt);
    }
}
