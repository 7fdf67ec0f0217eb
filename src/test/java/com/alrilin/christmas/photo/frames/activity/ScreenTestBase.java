package com.alrilin.christmas.photo.frames.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the editor screen as the app does, at phone size with native graphics, and drives it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class ScreenTestBase {

    static final int TL = Color.RED, TR = Color.GREEN, BL = Color.BLUE, BR = Color.YELLOW;

    ImageDisplayActivity2 screen;

    /** A w x h photo whose four quarters are TL, TR, BL and BR. */
    static Bitmap quarters(int w, int h) {
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                photo.setPixel(x, y, y < h / 2 ? (x < w / 2 ? TL : TR) : (x < w / 2 ? BL : BR));
            }
        }
        return photo;
    }

    static Intent intent(String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("From", "main");
        intent.putExtra("FROM", from);
        return intent;
    }

    static Uri write(Bitmap photo) throws IOException {
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    ImageDisplayActivity2 open(Intent intent) {
        screen = Robolectric.buildActivity(ImageDisplayActivity2.class, intent).setup().get();
        idle();
        return screen;
    }

    /** Opens the screen on a gallery photo, as the app's gallery pick does. */
    ImageDisplayActivity2 openFromGallery(Bitmap photo) throws IOException {
        return open(intent("GALLERY").setData(write(photo)));
    }

    void tap(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The bitmap an ImageView shows, or null. */
    static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Taps the item at a position of a list, as a finger does. */
    static void tapItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Idles the main looper, letting background work finish, until the condition holds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one touch event; xy holds an x and y for each finger. */
    static void touch(View view, int action, float... xy) {
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers, properties, coords,
                0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
