package com.alrilin.christmas.photo.frames.model;

import android.graphics.Bitmap;

/**
 * One frame of the frame list: "assets" frames hold their bitmap, "url" frames their image URL.
 */
public class FramesData {

    private String framesType;
    private String frameUrl;
    private Bitmap frameBitmap;

    public String getFramesType() {
        return framesType;
    }

    public void setFramesType(String framesType) {
        this.framesType = framesType;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public void setFrameBitmap(Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
    }
}
