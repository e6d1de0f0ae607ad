package com.belmelix.shoppingguide.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1185254.R;

/** A row of the goods lists' sort orders; the chosen one is marked and handed to the listener. */
public class GoodsListOrderByView extends LinearLayout {
    private static final String[] SORTS = {"default", "sales", "price", "price_desc"};
    private static final int[] TITLES = {R.string.order_default, R.string.order_sales, R.string.order_price,
            R.string.order_price_desc};
    private final TextView[] items = new TextView[SORTS.length];
    private String sort = SORTS[0];
    private OnOrderChangeListener listener;

    public interface OnOrderChangeListener {
        void onOrderChange(String sort);
    }

    public GoodsListOrderByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < SORTS.length; i++) {
            final int index = i;
            items[i] = new TextView(context);
            items[i].setText(TITLES[i]);
            items[i].setGravity(Gravity.CENTER);
            items[i].setTextColor(getResources().getColorStateList(R.color.selector_index_tab_text));
            items[i].setSelected(i == 0);
            items[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(items[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        this.listener = listener;
    }

    /** The chosen sort order, as the goods route names it. */
    public String getSort() {
        return sort;
    }

    private void select(int index) {
        if (SORTS[index].equals(sort)) {
            return;
        }
        sort = SORTS[index];
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i == index);
        }
        if (listener != null) {
            listener.onOrderChange(sort);
        }
    }
}
