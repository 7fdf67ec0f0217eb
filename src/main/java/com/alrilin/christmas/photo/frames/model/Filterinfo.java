/*
 * Holds one filter-list entry, filled through setters: the FilterHelper index its shader is built
 * from, its display name, the built InstaFilter and an icon bitmap. FilterPreviewAdapter reads
 * only the name and the filter when it binds a row.
 */
package com.alrilin.christmas.photo.frames.model;

import android.graphics.Bitmap;

import com.alrilin.christmas.photo.frames.filters.InstaFilter;

/**
 * One entry of the filter list: its FilterHelper index, name, filter and icon.
 */
public class Filterinfo {

    /**
     * Row of FilterHelper's values table, so it must lie within that table's length.
     */
    private int filterIndex;
    private String filterName;
    private InstaFilter filter;
    private Bitmap imageBitmap;

    public int getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public InstaFilter getFilter() {
        return filter;
    }

    public void setFilter(InstaFilter filter) {
        this.filter = filter;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }
}
