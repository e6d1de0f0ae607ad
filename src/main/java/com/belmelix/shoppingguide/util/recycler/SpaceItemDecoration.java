/*
 * Converts its dp values to pixels once; the grid branch needs both TYPE_GRID and a
 * GridLayoutManager, and anything else gets only bottom space.
 */
package com.belmelix.shoppingguide.util.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around a goods list's items. TYPE_GRID (10024) spaces a two-column grid: 5dp between the
 * columns and below each row, plus the given space; any other type spaces a single column with
 * the given space in dp below each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int TYPE_GRID = 10024;
    private final int type;
    private final int spacePx;
    private final int gapPx;

    public SpaceItemDecoration(Context context, int type, int space) {
        float density = context.getResources().getDisplayMetrics().density;
        this.type = type;
        // Adding 0.5f rounds to the nearest pixel: 8dp at density 2.75 is 22.0, giving 22px, and
        // 5dp is 13.75 + 0.5, giving 14px.
        this.spacePx = (int) (space * density + 0.5f);
        this.gapPx = (int) (5 * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (type == TYPE_GRID && parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = parent.getChildAdapterPosition(view) % spanCount;
            // Each inner edge takes half the combined space so neighbours add up to it: gapPx 10
            // and spacePx 6 give half 8, so column 0 gets right 8 and column 1 left 8; an odd sum
            // loses a pixel.
            int half = (gapPx + spacePx) / 2;
            outRect.left = column == 0 ? 0 : half;
            outRect.right = column == spanCount - 1 ? 0 : half;
            outRect.bottom = gapPx + spacePx;
        } else {
            outRect.bottom = spacePx;
        }
    }
}
