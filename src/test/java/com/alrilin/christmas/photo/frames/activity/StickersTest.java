/*
 * Tests clip-art and text stickers. Both kinds are added as children of screen.stickerViews in the
 * order they are made, and each has a sticker_main view. Clip-art stickers also have resize and
 * delete handles. Clip-art is picked from screen.frameRecycler after the clip-art button is
 * tapped. Text comes from the addText dialog, which can open a ColorPickerView dialog and a
 * typeface list before Done adds the sticker.
 */
package com.alrilin.christmas.photo.frames.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilin.christmas.photo.frames.R;
import com.alrilin.christmas.photo.frames.utils.StickerImageView;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Clip-art and text stickers.
 */
public class StickersTest extends ScreenTestBase {

    @Test
    public void clipArtBecomesAStickerThatDragsResizesAndDeletes() throws Exception {
        openFromGallery(quarters(60, 20));
        tap(R.id.iv_clipart);
        tapItem(screen.frameRecycler, 2);
        assertFalse(screen.dialog.isShowing());
        View sticker = screen.stickerViews.getChildAt(0);
        assertTrue(sticker instanceof StickerImageView);
        // The sticker must show the exact Bitmap object stored at clipArtBitmaps index 2, the same
        // position that was tapped.
        assertSame(screen.clipArtBitmaps.get(2), shown((ImageView) sticker.findViewById(R.id.sticker_main)));

        // Dragging from (200, 200) to (240, 225) must move the sticker right by the 40 px finger
        // delta; only x is checked.
        float x = sticker.getX();
        touch(sticker, MotionEvent.ACTION_DOWN, 200, 200);
        touch(sticker, MotionEvent.ACTION_MOVE, 240, 225);
        assertEquals(x + 40, sticker.getX(), 0.01);

        View resize = sticker.findViewById(R.id.sticker_resize);
        int width = sticker.getLayoutParams().width;
        // A 30 px drag of the resize handle must widen the sticker by 60, twice the delta; for
        // example, a width of 300 becomes 360.
        touch(resize, MotionEvent.ACTION_DOWN, 0, 0);
        touch(resize, MotionEvent.ACTION_MOVE, 30, 30);
        assertEquals(width + 60, sticker.getLayoutParams().width);

        // The delete handle removes the sticker view from stickerViews.
        sticker.findViewById(R.id.sticker_delete).performClick();
        assertEquals(0, screen.stickerViews.getChildCount());
    }

    /**
     * This only types the text; the caller presses Done, or opens the colour and font pickers
     * first.
     */
    private Dialog openTextDialog(String text) {
        tap(R.id.addText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_addText)).setText(text);
        return dialog;
    }

    /**
     * Index is the order in which stickers were added, since each new sticker is appended to
     * stickerViews.
     */
    private TextView textSticker(int index) {
        return (TextView) screen.stickerViews.getChildAt(index).findViewById(R.id.sticker_main);
    }

    @Test
    public void typedTextBecomesAStickerInThePickedColourAndTypeface() throws Exception {
        openFromGallery(quarters(60, 20));
        // Text made only of spaces must add no sticker, and the dialog stays open for another try.
        Dialog dialog = openTextDialog("   ");
        dialog.findViewById(R.id.done).performClick();
        assertEquals(0, screen.stickerViews.getChildCount());
        assertTrue(dialog.isShowing());

        dialog = openTextDialog("Merry");
        dialog.findViewById(R.id.done).performClick();
        // With no colour picked, text defaults to white.
        assertEquals(Color.WHITE, textSticker(0).getCurrentTextColor());
        assertFalse(dialog.isShowing());

        dialog = openTextDialog("Christmas");
        dialog.findViewById(R.id.open_colorPicker).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // AlertDialog places a custom view inside the android.R.id.custom FrameLayout, so the
        // picker is its first child.
        ColorPickerView field = (ColorPickerView) ((FrameLayout) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // Idling lays the picker out; before that its height is 0 and the touch point below would
        // be meaningless.
        idle();
        // The colour field is the top 4/5 of the view, so y = 0.4 of the height gives down = 0.5,
        // and x = 0 gives hue 0. That is HSV (0, 1, 1), which is pure red, as asserted at the end.
        touch(field, MotionEvent.ACTION_DOWN, 0, field.getHeight() * 4 / 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        dialog.findViewById(R.id.open_typeFacePicker).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) fonts.findViewById(R.id.typeFace_recycler);
        idle();
        assertEquals("DejaVuSans", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("DejaVuSerif", ((TextView) list.getChildAt(1)).getText().toString());
        // The Typeface object is captured from the list row, so assertSame later proves the
        // sticker uses that exact object.
        Typeface serif = ((TextView) list.getChildAt(1)).getTypeface();
        tapItem(list, 1);

        dialog.findViewById(R.id.done).performClick();
        // Index 1, because the "Merry" sticker made earlier is child 0.
        TextView text = textSticker(1);
        assertEquals("Christmas", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertSame(serif, text.getTypeface());
    }
}
