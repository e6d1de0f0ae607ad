/*
 * Holds one vertical LinearLayout of tabs built from a TabAdapter inside a NestedScrollView. Each
 * tab gets a click listener bound to its position, and clicks and direct calls alike go through
 * setTabSelected, which unmarks the old tab, marks the new one and then tells every listener. The
 * index of the marked tab is the only selection state, with -1 for none. setTabHeight must come
 * before setTabAdapter to reach the tabs.
 */
package com.belmelix.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A scrolling column of tabs, one marked; tapping a tab marks it. */
public class VerticalTabLayout extends NestedScrollView {

    public interface TabAdapter {
        int getCount();

        CheckableTabItemLayout getTab(int position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(CheckableTabItemLayout tab, int position);

        void onTabReselected(CheckableTabItemLayout tab, int position);
    }

    private final LinearLayout tabs;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * Read only while tabs are added, so a later change leaves existing tabs at the old height.
     */
    private int tabHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * -1 until a tab is marked, which makes the first setTabSelected a selection rather than a
     * reselection.
     */
    private int selected = -1;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.VERTICAL);
        addView(tabs);
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    /** Replaces the tabs with the adapter's and marks the first. */
    public void setTabAdapter(TabAdapter adapter) {
        tabs.removeAllViews();
        // Reset along with the old tabs, so the new first tab counts as newly selected even when 0
        // was marked before: old selected 0, then setTabSelected(0) with selected -1 fires
        // onTabSelected.
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final so each click listener keeps its own index.
            final int position = i;
            CheckableTabItemLayout tab = adapter.getTab(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight));
        }
        if (adapter.getCount() > 0) {
            // Listeners added before setTabAdapter hear this first onTabSelected; ones added later
            // do not.
            setTabSelected(0);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** Marks the tab at position and tells the listeners; the marked tab again is only "reselected". */
    public void setTabSelected(int position) {
        // position must be the index of a current tab.
        CheckableTabItemLayout tab = (CheckableTabItemLayout) tabs.getChildAt(position);
        boolean reselected = position == selected;
        if (!reselected) {
            if (selected >= 0) {
                ((CheckableTabItemLayout) tabs.getChildAt(selected)).setChecked(false);
            }
            tab.setChecked(true);
            selected = position;
        }
        // Listeners run in the order they were added, after the marks have changed, so they
        // already see the new tab checked.
        for (OnTabSelectedListener listener : listeners) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }
}
