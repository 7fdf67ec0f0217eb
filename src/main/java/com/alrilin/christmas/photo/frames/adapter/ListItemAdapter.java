package com.alrilin.christmas.photo.frames.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilin.christmas.photo.frames.interfaces.CustomItemClickListener;

import java.util.ArrayList;

/**
 * What the four list adapters share: each item inflates the given layout, is bound by the
 * subclass, and a tap on it calls the listener with its position.
 */
public abstract class ListItemAdapter<T> extends RecyclerView.Adapter<ListItemAdapter.Holder> {

    protected final Context context;
    private final ArrayList<T> items;
    private final int itemLayout;
    private final CustomItemClickListener listener;

    ListItemAdapter(Context context, ArrayList<T> items, int itemLayout, CustomItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;
        this.listener = listener;
    }

    /** Shows one item in the views of its inflated layout. */
    protected abstract void bind(View itemView, T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        final Holder holder = new Holder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
        }
    }
}
