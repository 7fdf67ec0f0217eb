/*
 * A sticker whose main view is a plain ImageView: the public constructor creates it, hands it to
 * StickerView to be placed inside the handles, and keeps it so setImageBitmap can reach it.
 */
package com.alrilin.christmas.photo.frames.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A clip-art sticker: its bitmap fills the sticker.
 */
public class StickerImageView extends StickerView {

    private final ImageView image;

    public StickerImageView(Context context) {
        this(context, new ImageView(context));
    }

    private StickerImageView(Context context, ImageView image) {
        super(context, image);
        this.image = image;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
