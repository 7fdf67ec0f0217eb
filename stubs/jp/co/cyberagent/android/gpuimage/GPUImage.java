package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for GPUImage, a renderer that needs OpenGL ES (absent under Robolectric): it takes a
 * filter and hands bitmaps back unfiltered.
 */
public class GPUImage {

    public enum ScaleType { CENTER_INSIDE }

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }
}
