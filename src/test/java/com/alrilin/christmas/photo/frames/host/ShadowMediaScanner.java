package com.alrilin.christmas.photo.frames.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix for Robolectric, whose own shadow of MediaScannerConnection.scanFile only records the
 * paths: like a device's media scanner, this one reports each path to the listener after the
 * caller has returned. It gives no media URI.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, final String[] paths, String[] mimeTypes,
                                   final MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    callback.onScanCompleted(path, null);
                }
            }
        });
    }
}
