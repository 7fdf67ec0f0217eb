/*
 * Fills the font list: ListItemAdapter inflates rows and reports taps by position, and bind writes
 * each TypeFaceInfo's name into item_name and renders it in that same typeface, so every row
 * previews its own font.
 */
package com.alrilin.christmas.photo.frames.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrilin.christmas.photo.frames.R;
import com.alrilin.christmas.photo.frames.interfaces.CustomItemClickListener;
import com.alrilin.christmas.photo.frames.model.TypeFaceInfo;

import java.util.ArrayList;

/**
 * The typeface list: each row shows the font's name in that font.
 */
public class TypeFaceAdapter extends ListItemAdapter<TypeFaceInfo> {

    public TypeFaceAdapter(Context context, ArrayList<TypeFaceInfo> typeFaces, int itemLayout,
                           CustomItemClickListener listener) {
        super(context, typeFaces, itemLayout, listener);
    }

    @Override
    protected void bind(View itemView, TypeFaceInfo typeFace) {
        // The same view gets both text and typeface; a recycled row gets both replaced on each
        // bind.
        TextView name = (TextView) itemView.findViewById(R.id.item_name);
        name.setText(typeFace.getTypeFaceName());
        name.setTypeface(typeFace.getTypeface());
    }
}
