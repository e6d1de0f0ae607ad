/*
 * A row of four equal-width sort tabs. SORTS and TITLES are parallel arrays, so index i pairs a
 * sort key with its label. The first tab starts selected and sort starts as its key. A tap on
 * another tab marks only that tab and reports its key to the listener; tapping the tab already
 * selected does nothing.
 */
package com.belmelix.shoppingguide.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1185254.R;

public class GoodsListOrderByView extends LinearLayout {
    private static final String[] SORTS = {"default", "sales", "price", "price_desc"};
    private static final String[] TITLES = {"综合", "销量", "价格↑", "价格↓"};
    private String sort = SORTS[0];
    private OnOrderChangeListener listener;

    public interface OnOrderChangeListener {
        void onOrderChange(String sort);
    }

    public GoodsListOrderByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < SORTS.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(getResources().getColorStateList(R.color.selector_index_tab_text));
            item.setSelected(i == 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Width 0 with weight 1 gives each of the four tabs a quarter of the row.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        this.listener = listener;
    }

    public String getSort() {
        return sort;
    }

    private void select(int index) {
        // Stops repeat taps, so the listener fires only on a real change; tapping price twice
        // reports once.
        if (SORTS[index].equals(sort)) {
            return;
        }
        sort = SORTS[index];
        // Relies on the children being exactly the tabs added in the constructor, in the same
        // order as SORTS.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        listener.onOrderChange(sort);
    }
}
