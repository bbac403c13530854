/*
 * Turns taps on a RecyclerView's rows into callbacks that carry the row's adapter position. addTo
 * registers an attach listener, and that listener gives each child view one shared click listener
 * as the child attaches. On a tap, the shared listener looks up the view's holder and forwards the
 * position to the listener set by setOnItemClickListener. Taps before that listener is set are
 * ignored.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.CommonFold;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a row of a RecyclerView with the row's adapter position.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    /**
     * The same listener instance is put on every child, so it finds the row from the clicked view
     * rather than keeping one listener per position.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // While adapter updates are pending, getAdapterPosition can return
                // RecyclerView.NO_POSITION (-1), and that value is passed on as it is.
                onItemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    /**
     * Returns this so the call can be chained straight after addTo.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
