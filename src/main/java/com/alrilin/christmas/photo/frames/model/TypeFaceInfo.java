package com.alrilin.christmas.photo.frames.model;

import android.graphics.Typeface;

/**
 * One font of the typeface list: the typeface and its name.
 */
public class TypeFaceInfo {

    private Typeface typeface;
    private String typeFaceName;

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public String getTypeFaceName() {
        return typeFaceName;
    }

    public void setTypeFaceName(String typeFaceName) {
        this.typeFaceName = typeFaceName;
    }
}
