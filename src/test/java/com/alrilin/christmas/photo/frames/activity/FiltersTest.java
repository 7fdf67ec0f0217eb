/*
 * Checks the effect screen: that the filter list shows the eighteen titles in FilterHelper's row
 * order, that picking a row puts a shader equal to a freshly built one on the GPU preview, that
 * three different actions each bake the previewed filter into a new SandboxView, and that no two
 * filters yield the same shader text.
 */
package com.alrilin.christmas.photo.frames.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrilin.christmas.photo.frames.R;
import com.alrilin.christmas.photo.frames.filters.InstaFilter;
import com.alrilin.christmas.photo.frames.helper.FilterHelper;
import com.alrilin.christmas.photo.frames.utils.SandboxView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * The filter list, its preview, and baking the chosen filter into the photo.
 */
public class FiltersTest extends ScreenTestBase {

    /**
     * Must follow FilterHelper's row order; index 17, used below, is the last, Lord Kelvin.
     */
    private static final String[] TITLES = {"Normal", "Amaro", "Rise", "Hudson", "X-Pro II",
            "Sierra", "Lomo-fi", "Earlybird", "Sutro", "Toaster", "Brannan", "Inkwell", "Walden",
            "Hefe", "Valencia", "Nashville", "1977", "Lord Kelvin"};

    @Test
    public void effectListsEveryFilterAndPickingOneSetsItOnThePreview() throws Exception {
        openFromGallery(quarters(60, 20));
        tap(R.id.iv_effect);
        assertEquals(View.VISIBLE, screen.gpu_imageDisplay.getVisibility());
        assertEquals(View.VISIBLE, screen.filter_layout.getVisibility());
        RecyclerView list = screen.filterRecycler;
        assertEquals(TITLES.length, list.getAdapter().getItemCount());
        for (int i = 0; i < TITLES.length; i++) {
            // Scroll and idle before reading a row, because RecyclerView lays out only rows near
            // the visible range and returns no holder for the others.
            list.scrollToPosition(i);
            idle();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(TITLES[i], ((TextView) item.findViewById(R.id.item_name)).getText().toString());
        }
        tapItem(list, 17);
        // Shaders are compared as text because each getFilter call builds a new InstaFilter
        // object.
        assertEquals(FilterHelper.getFilter(screen, 17).getFragmentShader(),
                ((InstaFilter) screen.gpu_imageDisplay.getFilter()).getFragmentShader());
    }

    @Test
    public void secondEffectTapPreviewTapAndSaveEachBakeThePreview() throws Exception {
        openFromGallery(quarters(60, 20));
        // Each pass reopens the list and picks row 3, then bakes by tapping effect again, tapping
        // the preview, or saving.
        for (int way : new int[]{R.id.iv_effect, R.id.Gpu_imageDisplay, R.id.iv_save}) {
            tap(R.id.iv_effect);
            tapItem(screen.filterRecycler, 3);
            SandboxView before = screen.sandboxView;
            tap(way);
            // Baking puts a new SandboxView into frameLayout at the photo's own 60-pixel width and
            // hides both the list and the preview.
            assertNotSame(before, screen.sandboxView);
            assertSame(screen.frameLayout, screen.sandboxView.getParent());
            assertEquals(60, screen.sandboxView.getBitmap().getWidth());
            assertEquals(View.GONE, screen.filter_layout.getVisibility());
            assertEquals(View.GONE, screen.gpu_imageDisplay.getVisibility());
        }
    }

    @Test
    public void everyFilterHasItsOwnShader() {
        Set<String> shaders = new HashSet<>();
        for (int i = 0; i < TITLES.length; i++) {
            // A null context is enough here because getFilter only formats a values row into the
            // shader text; two identical rows would leave the set smaller than eighteen.
            shaders.add(FilterHelper.getFilter(null, i).getFragmentShader());
        }
        assertEquals(TITLES.length, shaders.size());
    }
}
