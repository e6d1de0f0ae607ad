/*
 * Drives one float button from a list's own scroll callbacks: every scroll step and every
 * scroll-state change asks the layout manager for the last visible position and hands it to
 * update(), which uses the adapter count and the first visible position to decide whether the
 * button shows at all. Positions come from LinearLayoutManager, grids included since
 * GridLayoutManager extends it, or from a staggered grid, whose per-span arrays are folded to one
 * number.
 */
package com.belmelix.shoppingguide.util.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

/**
 * Keeps a list's float button in step with the list: once the list is scrolled away from its top
 * the button shows "current / total" (the last visible item's number and the item count) while
 * the list moves and its back-to-top part when it rests; a tap scrolls the list to the top, and
 * at the top the button hides. update() is what presenters call when their list is shown again.
 */
public class FloatButtonSync {
    private final RecyclerView recycler;
    private final View floatBtn, numPart, toTopPart;
    private final TextView current, total;

    public FloatButtonSync(RecyclerView recycler, View floatBtn, View numPart, TextView current, TextView total,
                           View toTopPart) {
        this.recycler = recycler;
        this.floatBtn = floatBtn;
        this.numPart = numPart;
        this.current = current;
        this.total = total;
        this.toTopPart = toTopPart;
        // Hidden from the start, so nothing shows until a scroll callback or update() finds the
        // list moved off its top.
        floatBtn.setVisibility(View.GONE);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // onScrolled fires many times in one gesture or fling; reading the live state here
                // keeps the number part showing until the list settles.
                update(lastVisiblePosition(), view.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The switch to IDLE arrives here with no further scroll, and this call is what
                // swaps the number for the back-to-top part.
                update(lastVisiblePosition(), newState == RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }

    /** Shows the button for a list whose last visible item is lastPosition (from 0). */
    public void update(int lastPosition, boolean resting) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // firstVisiblePosition() is 0 at the top and NO_POSITION (-1) when nothing is laid out;
        // both hide the button, so it shows only once item 0 has left the screen.
        if (count == 0 || firstVisiblePosition() <= 0) {
            floatBtn.setVisibility(View.GONE);
            return;
        }
        // Lists that share one float button (the home page's tabs): the list updated last owns it.
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTop();
            }
        });
        // Clamped to count: with 20 items and lastPosition 19 the button reads 20 / 20, and a
        // position past the end still shows 20.
        current.setText(String.valueOf(Math.min(lastPosition + 1, count)));
        total.setText(String.valueOf(count));
        floatBtn.setVisibility(View.VISIBLE);
        numPart.setVisibility(resting ? View.GONE : View.VISIBLE);
        toTopPart.setVisibility(resting ? View.VISIBLE : View.GONE);
    }

    /** The tap: the list back to its top. */
    protected void toTop() {
        recycler.scrollToPosition(0);
        floatBtn.setVisibility(View.GONE);
    }

    public int lastVisiblePosition() {
        RecyclerView.LayoutManager manager = recycler.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int max = RecyclerView.NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * The smallest entry over the spans, so a staggered list counts as at its top while any column
     * still shows item 0.
     */
    private int firstVisiblePosition() {
        RecyclerView.LayoutManager manager = recycler.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int min = Integer.MAX_VALUE;
            for (int p : ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null)) {
                min = Math.min(min, p);
            }
            return min == Integer.MAX_VALUE ? RecyclerView.NO_POSITION : min;
        }
        return RecyclerView.NO_POSITION;
    }
}
