/*
 * Robolectric tests of the editor's frame picker. Each test opens the editor on a 60x20
 * four-colour photo through the gallery path, then reads screen.frameList and its dialog list,
 * screen.frameRecycler. The assets give three frames. When TemplatesServer serves
 * stubs/templates/frames, two entries of type "url" are added after them by background loading,
 * and picking one downloads it before the dialog closes.
 */
package com.alrilin.christmas.photo.frames.activity;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alrilin.christmas.photo.frames.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import templates.TemplatesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Frames from the app's assets and from the templates server, laid over the photo.
 */
public class FramesTest extends ScreenTestBase {

    /**
     * Advancing the main looper's clock by 100 ms also runs tasks the tap posted with a short
     * delay, which plain idle() would leave waiting.
     */
    private void openFrames() {
        tap(R.id.iv_frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.dialog.isShowing());
    }

    @Test
    public void pickingAnAssetFrameLaysItOverThePhoto() throws Exception {
        openFromGallery(quarters(60, 20));
        openFrames();
        assertEquals(3, screen.frameRecycler.getAdapter().getItemCount());
        tapItem(screen.frameRecycler, 1);
        // assertSame requires the very Bitmap object held by the list entry, not an equal-looking
        // one.
        assertSame(screen.frameList.get(1).getFrameBitmap(), shown(screen.frameDisplay));
        assertFalse(screen.dialog.isShowing());
    }

    @Test
    public void serverFramesFollowTheAssetFramesAndDownloadWhenPicked() throws Exception {
        // Integer.getInteger gives null when -Dtemplates.port is unset, and unboxing it for
        // start(int, File) then throws NullPointerException.
        HttpServer server = TemplatesServer.start(Integer.getInteger("templates.port"),
                new File("stubs/templates/frames"));
        try {
            openFromGallery(quarters(60, 20));
            // idleUntil gives up silently after 200 polls of 50 ms, so a list that never reaches 5
            // shows up as a failure in the asserts below.
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return screen.frameList.size() == 5;
                }
            });
            // Indexes 0 to 2 are the asset frames, so index 3 is the first server frame.
            assertEquals("url", screen.frameList.get(3).getFramesType());
            assertTrue(screen.frameList.get(4).getFrameUrl().endsWith("/templates/frame_teal.png"));

            openFrames();
            tapItem(screen.frameRecycler, 3);
            // The download finishes in the background, so one idle after the tap is not enough;
            // this polls until the dialog has closed.
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !screen.dialog.isShowing();
                }
            });
            Bitmap frame = shown(screen.frameDisplay);
            assertEquals(240, frame.getWidth());
            assertEquals(0xFFD81B60, frame.getPixel(5, 5));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withNoServerOnlyTheAssetFramesAreListed() throws Exception {
        openFromGallery(quarters(60, 20));
        // With nothing listening, the real-time wait lets the failed fetch end, and idle() runs
        // whatever it posted; the list must still hold only the assets.
        Thread.sleep(500);
        idle();
        assertEquals(3, screen.frameList.size());
    }
}
