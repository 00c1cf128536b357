/*
 * Turns finished taps on a RecyclerView into item clicks. Creating a helper registers it on the
 * list at once, so every attachTo, from or addTo call adds another touch listener, and a second
 * helper on the same list reports each tap again. Each touch event passes through a
 * GestureDetector; when it reports a tap, the helper looks up the item under the finger, calls the
 * listener, and lets the event go on.
 */
package com.jalralin.collagemaker.utils;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps on a RecyclerView's items to one listener, with the item's holder and position.
 */
public final class RecyclerItemClickHelper implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position);
    }

    /** The same callback under the name some screens implement. */
    public interface ItemClickListener extends OnItemClickListener {
    }

    private final RecyclerView recyclerView;
    private final GestureDetector detector;
    /**
     * Null until set; taps are then ignored.
     */
    private OnItemClickListener listener;

    private RecyclerItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report only the up event of a tap, not drags
                // or long presses.
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(this);
    }

    public static RecyclerItemClickHelper attachTo(RecyclerView recyclerView) {
        return new RecyclerItemClickHelper(recyclerView);
    }

    public static RecyclerItemClickHelper from(RecyclerView recyclerView) {
        return attachTo(recyclerView);
    }

    public static RecyclerItemClickHelper addTo(RecyclerView recyclerView) {
        return attachTo(recyclerView);
    }

    public RecyclerItemClickHelper setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public RecyclerItemClickHelper setItemClickListener(OnItemClickListener listener) {
        return setOnItemClickListener(listener);
    }

    /** Detaches from the list. */
    public void detach() {
        recyclerView.removeOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector.onTouchEvent(e) && listener != null) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder has no adapter position right now, as while the
                // data is being changed, so the tap is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(rv, holder, position);
                }
            }
        }
        // Never intercepts, so scrolling and the item views still receive the touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
