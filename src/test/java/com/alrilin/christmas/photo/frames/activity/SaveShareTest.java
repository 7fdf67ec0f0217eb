/*
 * Tests saving the composed picture as a JPEG in the ChristmasPhotoFrames folder of external
 * storage, sharing it through ShareActivity, a save that fails, and the three choices of the close
 * dialog. Every test starts from a plain grey 400x300 photo. Saved files are decoded and checked
 * by sampling colours with a tolerance, because JPEG compression shifts pixel values.
 */
package com.alrilin.christmas.photo.frames.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.alrilin.christmas.photo.frames.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Save, share, and the close dialog.
 */
public class SaveShareTest extends ScreenTestBase {

    /**
     * GREY is the photo. GOLD is expected near the corner once frame 1 is laid over it, and GREEN
     * at the centre once clip-art 0 is added as a sticker.
     */
    static final int GREY = 0xFF808080, GOLD = 0xFFFFC107, GREEN = 0xFF43A047;
    /**
     * No sampled pixel of a saved image may be near any of these colours, so on-screen controls
     * must stay out of the capture.
     */
    static final int[] CONTROLS = {0xFF00E5FF, 0xFFE53935, 0xFF1E88E5};

    private void openGreyPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        openFromGallery(photo);
    }

    /** The newest JPEG under the gallery folder, or null. */
    private static File newestSaved() {
        // listFiles gives null when the folder is missing or is not a directory, which is the case
        // before any save.
        File[] files = new File(Environment.getExternalStorageDirectory(), "ChristmasPhotoFrames").listFiles();
        if (files == null || files.length == 0) return null;
        // Files sort by path, so the last one is the newest only while saved names sort in the
        // order they were written.
        Arrays.sort(files);
        return files[files.length - 1];
    }

    /**
     * Each of red, green and blue must differ by less than 40, and alpha is ignored. For example,
     * 0xFF9A7060 is near GREY: the differences are 26, 16 and 32.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private static void assertShowsComposition(Bitmap jpeg) {
        int cx = jpeg.getWidth() / 2, cy = jpeg.getHeight() / 2;
        assertTrue(near(GOLD, jpeg.getPixel(20, 20)));
        assertTrue(near(GREEN, jpeg.getPixel(cx, cy)));
        // This point is 150 px left of and 120 px above the centre, inside the frame's opening
        // where the grey photo shows; in a 400x300 image it is (50, 30).
        assertTrue(near(GREY, jpeg.getPixel(cx - 150, cy - 120)));
        // Stepping by 2 in both directions checks a quarter of the pixels, and the "x,y" message
        // names the pixel that failed.
        for (int x = 0; x < jpeg.getWidth(); x += 2) {
            for (int y = 0; y < jpeg.getHeight(); y += 2) {
                for (int control : CONTROLS) {
                    assertFalse(x + "," + y, near(control, jpeg.getPixel(x, y)));
                }
            }
        }
    }

    @Test
    public void saveWritesPhotoFrameAndStickersWithoutControls() throws Exception {
        openGreyPhoto();
        tap(R.id.iv_frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tapItem(screen.frameRecycler, 1);
        // The clip-art button refills the same frameRecycler with clip-art, so item 0 here is a
        // sticker, not a frame.
        tap(R.id.iv_clipart);
        tapItem(screen.frameRecycler, 0);

        // A save must both write the file and report it with this exact toast text.
        tap(R.id.iv_save);
        assertEquals("Saved To Gallery", ShadowToast.getTextOfLatestToast());
        assertShowsComposition(BitmapFactory.decodeFile(newestSaved().getPath()));

        // The saved capture became the photo; saving again still shows it.
        tap(R.id.iv_save);
        assertShowsComposition(BitmapFactory.decodeFile(newestSaved().getPath()));
    }

    @Test
    public void shareSavesAndOpensShareActivityWhichSendsTheImage() throws Exception {
        openGreyPhoto();
        tap(R.id.iv_share);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        Uri image = Uri.fromFile(newestSaved());
        assertEquals(image, started.getData());

        // ShareActivity is built from the recorded intent, so it receives the same file URI as its
        // data.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        share.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT, and the stream extra
        // must be the saved file's URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A sticker added after that save is in the next shared image.
        tap(R.id.iv_clipart);
        tapItem(screen.frameRecycler, 0);
        tap(R.id.iv_share);
        // The next share writes a new file, and its URI is read back from the ShareActivity intent
        // it starts.
        Bitmap shared = BitmapFactory.decodeFile(shadowOf(screen).getNextStartedActivity().getData().getPath());
        assertTrue(near(GREEN, shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2)));
    }

    @Test
    public void aFailedWriteIsNeitherReportedSavedNorShared() throws Exception {
        // A plain file is created where the folder belongs, so the folder cannot be made and the
        // write fails; mkdirs on the parent lets createNewFile succeed.
        File folder = new File(Environment.getExternalStorageDirectory(), "ChristmasPhotoFrames");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        openGreyPhoto();
        tap(R.id.iv_save);
        assertEquals("Could Not Save To Gallery", ShadowToast.getTextOfLatestToast());
        tap(R.id.iv_share);
        // A failed save must start no activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void closeDialogKeepsEditingSavesOrCloses() throws Exception {
        openGreyPhoto();
        tap(R.id.iv_close);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "Keep editing" only dismisses the dialog; the screen stays open.
        dialog.findViewById(R.id.dialog_editing).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());

        // Back opens the same close dialog as the close button.
        screen.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Saving from the dialog writes a non-empty file and still leaves the screen open.
        dialog.findViewById(R.id.dialog_save).performClick();
        assertTrue(newestSaved().length() > 0);
        assertFalse(screen.isFinishing());

        tap(R.id.iv_close);
        // Only this choice finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
