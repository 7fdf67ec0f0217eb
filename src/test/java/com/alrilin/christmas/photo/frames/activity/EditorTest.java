/*
 * Drives the editor screen held in the inherited screen field and checks the bitmaps, views and
 * gesture state that result. Each test opens a photo first, then acts through taps on view ids,
 * synthetic touch events or direct onActivityResult calls. Assertions compare sizes and single
 * pixels so that a rotation or a flip can be told apart, and the last test also checks that a
 * camera result writes one JPEG to external storage.
 */
package com.alrilin.christmas.photo.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.alrilin.christmas.photo.frames.R;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Open a photo, move it, rotate, flip, clear, and take a host's result.
 */
public class EditorTest extends ScreenTestBase {

    @Test
    public void opensCameraThumbnailAndGalleryPhoto() throws Exception {
        // Camera path: the photo comes as a "thumbnail" extra and is shown at its own 40-pixel
        // width.
        open(intent("CAMERA").putExtra("thumbnail", quarters(40, 30)));
        assertEquals(40, screen.sandboxView.getBitmap().getWidth());
        assertEquals(TL, screen.sandboxView.getBitmap().getPixel(0, 0));

        openFromGallery(quarters(60, 20));
        Bitmap shown = screen.sandboxView.getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(BR, shown.getPixel(59, 19));
        // The shown bitmap is the very object held in the static ImageDisplayActivity2.bitmap.
        assertSame(shown, ImageDisplayActivity2.bitmap);
    }

    @Test
    public void rotateTurnsThePhoto() throws Exception {
        openFromGallery(quarters(60, 20));
        tap(R.id.iv_rotate);
        // A 60×20 photo turned a quarter must come back 20×60.
        assertEquals(20, screen.sandboxView.getBitmap().getWidth());
        assertEquals(60, screen.sandboxView.getBitmap().getHeight());
    }

    @Test
    public void flipsMirrorAlongTheirAxis() throws Exception {
        openFromGallery(quarters(60, 20));
        tap(R.id.iv_flip);
        // The flip buttons sit in flip_layout, which iv_flip must show first.
        assertEquals(View.VISIBLE, screen.flip_layout.getVisibility());
        tap(R.id.iv_h_flip);
        assertEquals(TR, screen.sandboxView.getBitmap().getPixel(0, 0));
        tap(R.id.iv_v_flip);
        // The pixel at (0,0) changes after the first flip and again after the second, so each flip
        // works on the previous result.
        assertEquals(BR, screen.sandboxView.getBitmap().getPixel(0, 0));
    }

    @Test
    public void clearRestoresTheOriginalAtFrameWidth() throws Exception {
        openFromGallery(quarters(60, 20));
        tap(R.id.iv_rotate);
        screen.frameDisplay.setImageBitmap(quarters(10, 10));
        // A frame and a sticker child are set up so clear has something to remove.
        screen.stickerViews.addView(new View(screen));

        tap(R.id.iv_clear);
        Bitmap shown = screen.sandboxView.getBitmap();
        int width = screen.frameLayout.getWidth();
        assertEquals(width, shown.getWidth());
        // Clear ignores the rotation and scales the original 60×20 to the frame layout's width at
        // its 3:1 ratio: a 600-pixel-wide layout gives 600×200.
        assertEquals(width / 3, shown.getHeight());
        assertEquals(TL, shown.getPixel(0, 0));
        assertNull(shown(screen.frameDisplay));
        assertEquals(0, screen.stickerViews.getChildCount());
    }

    @Test
    public void oneFingerDragsAndTwoFingersScaleAndTwist() throws Exception {
        openFromGallery(quarters(60, 20));
        View photo = screen.sandboxView;

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 150, 130);
        touch(photo, MotionEvent.ACTION_UP, 150, 130);
        // Dragging from (100,100) to (150,130) adds that delta to the centred position, giving
        // (50,30).
        assertEquals(50, screen.sandboxView.getPosition().getX(), 0.01);
        assertEquals(30, screen.sandboxView.getPosition().getY(), 0.01);

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger is pointer index 1, carried in the shifted bits of POINTER_DOWN; the
        // fingers start 100 px apart horizontally.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        // The span grows from (100,0) to (200,0), so scale becomes 1 × 200/100 = 2.
        assertEquals(2f, screen.sandboxView.getScale(), 0.01);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        assertEquals(2f, screen.sandboxView.getScale(), 0.01);
        // The span turns from (200,0) to (0,200): same length, so scale stays 2, and atan2 gives
        // π/2 − 0 added to an angle of 0.
        assertEquals(Math.PI / 2, screen.sandboxView.getAngle(), 0.01);
        // Two-finger moves leave the position from the earlier drag as it was.
        assertEquals(50, screen.sandboxView.getPosition().getX(), 0.01);
    }

    @Test
    public void galleryAndCameraResultsReplaceTheWorkingPhoto() throws Exception {
        openFromGallery(quarters(60, 20));
        screen.frameDisplay.setImageBitmap(quarters(10, 10));
        // Gallery result: the URI of a written 30×30 photo replaces the static bitmap, the GPU
        // preview holds that same object, and the chosen frame is cleared.
        screen.onActivityResult(ImageDisplayActivity2.SELECT_FILE, Activity.RESULT_OK,
                new Intent().setData(write(quarters(30, 30))));
        assertEquals(30, ImageDisplayActivity2.bitmap.getHeight());
        assertSame(ImageDisplayActivity2.bitmap, screen.gpu_imageDisplay.capture());
        assertNull(shown(screen.frameDisplay));

        Bitmap thumbnail = quarters(16, 12);
        screen.onActivityResult(ImageDisplayActivity2.REQUEST_CAMERA, Activity.RESULT_OK,
                new Intent().putExtra("data", thumbnail));
        // Camera result with a "data" extra: that exact bitmap becomes the working photo, and one
        // non-empty .jpg must appear, counted over every file in external storage.
        assertSame(thumbnail, ImageDisplayActivity2.bitmap);
        File[] photos = Environment.getExternalStorageDirectory().listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg") && photos[0].length() > 0);
    }
}
