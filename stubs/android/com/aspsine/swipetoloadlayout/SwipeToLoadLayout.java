/*
 * Stand-in for the SwipeToLoadLayout library (no registry serves it): pull-to-refresh handed on to
 * the support library's SwipeRefreshLayout. Its one child is the list, id swipe_target. Like the
 * library, it shows its touch listener every touch on its way to the list.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeToLoadLayout extends SwipeRefreshLayout {
    private OnTouchListener touchListener;

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final com.aspsine.swipetoloadlayout.OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return (touchListener != null && touchListener.onTouch(this, event)) || super.dispatchTouchEvent(event);
    }

    /** Whether a pull may start a refresh. */
    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}
