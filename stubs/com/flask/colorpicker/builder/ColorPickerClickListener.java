package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Replacement for the colour picker library, which is not served: told the chosen colour on OK.
 */
public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
