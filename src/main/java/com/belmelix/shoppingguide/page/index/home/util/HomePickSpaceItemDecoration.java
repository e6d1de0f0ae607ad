/*
 * Spaces the items of a RecyclerView evenly by giving every item the same inset on all four sides.
 */
package com.belmelix.shoppingguide.page.index.home.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Half the space (dp) on each side of an item, so that neighbours are the whole space apart. */
public class HomePickSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public HomePickSpaceItemDecoration(Context context, int space) {
        // Converts dp to px and rounds to the nearest pixel: a space of 10 at density 3 gives
        // 10*3/2+0.5 = 15.5, which truncates to 15 px.
        half = (int) (space * context.getResources().getDisplayMetrics().density / 2 + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
