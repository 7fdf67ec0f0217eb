package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for the colour picker library, which is not served: a field of every hue (left to
 * right) from white (top) through the full colour to black (bottom), and a strip below it showing
 * the chosen colour. A touch on the field chooses the colour under the finger.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER }

    private static final int FIELD_COLUMNS = 90, FIELD_ROWS = 60;

    private final Bitmap field = Bitmap.createBitmap(FIELD_COLUMNS, FIELD_ROWS, Bitmap.Config.ARGB_8888);
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int selectedColor;

    public ColorPickerView(Context context) {
        super(context);
        for (int x = 0; x < FIELD_COLUMNS; x++) {
            for (int y = 0; y < FIELD_ROWS; y++) {
                field.setPixel(x, y, colorAt((float) x / FIELD_COLUMNS, (float) y / FIELD_ROWS));
            }
        }
        setMinimumHeight((int) (240 * getResources().getDisplayMetrics().density));
    }

    /** The colour at a point of the field, both given from 0 to 1. */
    private static int colorAt(float across, float down) {
        float[] hsv = {360f * across, Math.min(1f, 2f * down), Math.min(1f, 2f - 2f * down)};
        return Color.HSVToColor(hsv);
    }

    private int fieldHeight() {
        return getHeight() * 4 / 5;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(field, null, new Rect(0, 0, getWidth(), fieldHeight()), paint);
        paint.setColor(selectedColor);
        canvas.drawRect(0, fieldHeight(), getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float across = Math.max(0f, Math.min(event.getX() / getWidth(), 1f));
        float down = Math.max(0f, Math.min(event.getY() / fieldHeight(), 1f));
        setSelectedColor(colorAt(across, down));
        return true;
    }
}
