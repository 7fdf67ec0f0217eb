/*
 * A square FrameLayout sticker, 160 dp on a side and centred in its parent, holding a subclass's
 * main view and a cyan border, both inset by half a handle, plus a delete handle at top-left and a
 * resize handle at bottom-right. Dragging the sticker moves it by raw screen deltas; dragging the
 * resize handle grows both sides by twice the delta, never below two handles' width. Both touch
 * paths share lastX and lastY and update them on every event they get, so each move is measured
 * from the previous event.
 */
package com.alrilin.christmas.photo.frames.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrilin.christmas.photo.frames.R;

/**
 * A sticker laid on the photo: one finger drags it, and its control items are a border, a handle
 * that deletes it and a handle that resizes it. Touching the sticker shows them again.
 */
public abstract class StickerView extends FrameLayout {

    private final View border;
    private final ImageView deleteHandle;
    private final ImageView resizeHandle;
    /**
     * Twice the handle size, so the two corner handles never overlap; at 28 dp that is 56 dp.
     */
    private final int minSize;
    // The last raw touch point of a drag or resize.
    private float lastX, lastY;

    protected StickerView(Context context, View mainView) {
        super(context);
        int handle = dp(28);
        minSize = 2 * handle;
        // Fixed in pixels at construction; the resize handle later edits these same params.
        setLayoutParams(new FrameLayout.LayoutParams(dp(160), dp(160), Gravity.CENTER));

        GradientDrawable line = new GradientDrawable();
        line.setStroke(dp(2), 0xFF00E5FF);
        border = new View(context);
        border.setBackground(line);
        border.setId(R.id.sticker_border);
        mainView.setId(R.id.sticker_main);
        // Main view is added before the border so the border draws on top, and both are inset half
        // a handle so each handle sits centred on a border corner; handles added later draw above
        // both.
        addView(mainView, inside(handle));
        addView(border, inside(handle));

        deleteHandle = handle(R.id.sticker_delete, R.drawable.sticker_delete, handle, Gravity.TOP | Gravity.LEFT);
        deleteHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        resizeHandle = handle(R.id.sticker_resize, R.drawable.sticker_resize, handle, Gravity.BOTTOM | Gravity.RIGHT);
        resizeHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The sticker grows on both sides of its centre, so the handle follows the finger.
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Example: width 320 px, finger moved 15 px right since the last event, width
                    // becomes 320 + 30 = 350; a 200 px move left would give -80, so minSize is
                    // used.
                    params.width = Math.max(minSize, params.width + 2 * (int) (event.getRawX() - lastX));
                    params.height = Math.max(minSize, params.height + 2 * (int) (event.getRawY() - lastY));
                    setLayoutParams(params);
                }
                // Updated on every action, DOWN included, so the first MOVE measures from where
                // the finger landed on the handle; returning true keeps the events on the handle
                // instead of letting them reach the sticker's own onTouchEvent.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    private int dp(int value) {
        // Truncates to whole pixels: at density 2.75, dp(28) is 77 and dp(2) is 5.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private static FrameLayout.LayoutParams inside(int handle) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        return params;
    }

    private ImageView handle(int id, int drawable, int size, int gravity) {
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setImageResource(drawable);
        addView(view, new FrameLayout.LayoutParams(size, size, gravity));
        return view;
    }

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the controls laid out in place while hidden.
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        resizeHandle.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Any touch reaching the sticker shows its controls again; nothing in this class hides
            // them.
            setControlItemsHidden(false);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because setX moves the view itself, which would
            // shift event.getX() under a still finger; example: lastX 100, raw 112 moves the
            // sticker 12 px right.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming every event, DOWN included, is what makes the later MOVE events arrive here.
        return true;
    }
}
