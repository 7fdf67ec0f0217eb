/*
 * Fills the filter list: each row shows a Filterinfo's name and a preview made by running one
 * source bitmap through that entry's filter. A single GPUImage instance, made with the adapter,
 * renders every preview while its row is bound.
 */
package com.alrilin.christmas.photo.frames.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilin.christmas.photo.frames.R;
import com.alrilin.christmas.photo.frames.interfaces.CustomItemClickListener;
import com.alrilin.christmas.photo.frames.model.Filterinfo;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The filter list: each item shows the filter's name and the given bitmap run through it.
 */
public class FilterPreviewAdapter extends ListItemAdapter<Filterinfo> {

    private final Bitmap bitmap;
    private final GPUImage gpuImage;

    public FilterPreviewAdapter(Context context, ArrayList<Filterinfo> filters, int itemLayout,
                                Bitmap bitmap, CustomItemClickListener listener) {
        super(context, filters, itemLayout, listener);
        this.bitmap = bitmap;
        // One GPUImage shared by all rows; it is not tied to a view here, only used to render
        // bitmaps off screen.
        gpuImage = new GPUImage(context);
    }

    @Override
    protected void bind(View itemView, Filterinfo filter) {
        ((TextView) itemView.findViewById(R.id.item_name)).setText(filter.getFilterName());
        // Set anew on every bind because the shared GPUImage keeps whatever filter the previous
        // row left in it; without this a row would show another row's look.
        gpuImage.setFilter(filter.getFilter());
        ((ImageView) itemView.findViewById(R.id.item_image))
                .setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));
    }
}
