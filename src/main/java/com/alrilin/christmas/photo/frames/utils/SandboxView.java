package com.alrilin.christmas.photo.frames.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo at a position (its centre's offset from the view's centre), a scale and an angle
 * in radians. It starts centred, at scale 1 and angle 0. One finger drags it; two fingers pinch to
 * scale it and twist to rotate it.
 */
public class SandboxView extends View {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Vector2D position = new Vector2D(0, 0);
    private float scale = 1f;
    private float angle = 0f;

    // The last point of a one-finger drag, and the last vector between two fingers.
    private final Vector2D lastTouch = new Vector2D(0, 0);
    private Vector2D lastSpan;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Vector2D getPosition() {
        return position;
    }

    public float getScale() {
        return scale;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.save();
        canvas.translate(getWidth() / 2f + position.getX(), getHeight() / 2f + position.getY());
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(stays), event.getY(stays));
                lastSpan = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && lastSpan != null) {
                    Vector2D span = span(event);
                    scale *= span.length() / lastSpan.length();
                    angle += Vector2D.angleBetween(lastSpan, span);
                    lastSpan = span;
                } else if (event.getPointerCount() == 1) {
                    position.set(position.getX() + event.getX() - lastTouch.getX(),
                            position.getY() + event.getY() - lastTouch.getY());
                    lastTouch.set(event.getX(), event.getY());
                }
                invalidate();
                break;
        }
        return true;
    }

    private static Vector2D span(MotionEvent event) {
        return new Vector2D(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }
}
