/*
 * A sticker whose main view is an AppCompatTextView, centred and uniformly auto-sized, so the text
 * grows and shrinks as the resize handle changes the sticker's size. The setters pass text, colour
 * and typeface straight to that view.
 */
package com.alrilin.christmas.photo.frames.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text sticker: its text is sized to fill the sticker.
 */
public class StickerTextView extends StickerView {

    private final TextView text;

    public StickerTextView(Context context) {
        // Chaining through a private constructor lets the text view exist before super runs and
        // still be kept in a final field.
        this(context, new AppCompatTextView(context));
    }

    private StickerTextView(Context context, TextView text) {
        super(context, text);
        this.text = text;
        text.setGravity(Gravity.CENTER);
        // Uniform auto-size picks the text size that fits the view's bounds, so no fixed text size
        // is set.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(text, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setTypeFace(Typeface typeface) {
        text.setTypeface(typeface);
    }
}
