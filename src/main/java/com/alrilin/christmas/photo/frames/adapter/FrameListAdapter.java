/*
 * Fills the frame list from FramesData items through ListItemAdapter. Each row first shows the
 * item's stored bitmap; any type other than "assets" also queues a Volley image request for its
 * URL, whose response replaces that bitmap. The adapter owns one request queue, created in its
 * constructor and stopped when the adapter leaves its RecyclerView.
 */
package com.alrilin.christmas.photo.frames.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alrilin.christmas.photo.frames.R;
import com.alrilin.christmas.photo.frames.interfaces.CustomItemClickListener;
import com.alrilin.christmas.photo.frames.model.FramesData;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

/**
 * The frame grid: an "assets" frame shows its bitmap, a "url" frame the image fetched from its URL.
 */
public class FrameListAdapter extends ListItemAdapter<FramesData> {

    private final RequestQueue queue;

    public FrameListAdapter(Context context, ArrayList<FramesData> frames, int itemLayout,
                            CustomItemClickListener listener) {
        super(context, frames, itemLayout, listener);
        // One queue per adapter, so stopping it on detach affects only this list's downloads.
        queue = Volley.newRequestQueue(context);
    }

    /** Replaced by another adapter: its queue's downloads are no longer shown. */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        queue.stop();
    }

    @Override
    protected void bind(View itemView, FramesData frame) {
        final ImageView image = (ImageView) itemView.findViewById(R.id.item_image);
        image.setImageBitmap(frame.getFrameBitmap());
        // Any type string other than exactly "assets" counts as a URL frame; a null type throws
        // NullPointerException here.
        if (!frame.getFramesType().equals("assets")) {
            // Max width and height of 0 ask Volley to keep the decoded image at full size, in
            // ARGB_8888.
            queue.add(new ImageRequest(frame.getFrameUrl(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    image.setImageBitmap(response);
                }
            }, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                // A failed download changes nothing, so the row keeps the bitmap set just before
                // the request.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }));
        }
    }
}
