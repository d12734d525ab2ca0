/*
 * Turns touches on a RecyclerView into row clicks. A GestureDetector decides whether a touch is a
 * single tap; on a tap, the row under the touch point and its adapter position go to the listener.
 * As an item touch listener, it sees each event before the rows do.
 */
package com.renlelio.dailysalesreportapplication.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a RecyclerView row with the row's view and adapter position.
 */
public class DSRRecyclerItemClickLIstener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DSRRecyclerItemClickLIstener(Context mContext, RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        // Only onSingleTapUp returns true, so scrolls, flings and long presses make onTouchEvent
        // return false and are not reported.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Null when the touch falls between rows or below the last one, and then nothing is
        // reported.
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // The position is the row's place in the adapter, not its index among the visible
            // children.
            mListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
            // Returning true intercepts the gesture, so the row's own views don't get it; later
            // events of the gesture go to the empty onTouchEvent.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
