package com.alrilin.christmas.photo.frames.interfaces;

import android.view.View;

/**
 * Told which item of a list was tapped; shared by the frame, clip-art, typeface and filter lists.
 */
public interface CustomItemClickListener {

    void itemClick(View v, int position);
}
