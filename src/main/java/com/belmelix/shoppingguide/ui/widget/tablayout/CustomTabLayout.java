/*
 * Builds one TextView per pager page inside a horizontal LinearLayout and restyles the tabs
 * whenever the pager changes page. setViewPager must come before any notifyDataSetChanged call,
 * because that call reads the pager's adapter. updateTabs gives the current tab the selected size
 * and the theme colour and the others the normal ones. It then posts a scroll, so the layout has
 * placed the tabs before their positions are read. setTabTextSize restyles at once;
 * setScrollOffset takes effect at the next update.
 */
package com.belmelix.shoppingguide.ui.widget.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1185254.R;

/**
 * A scrolling row of tab titles that follows a ViewPager: the titles are the adapter's page
 * titles, a tap shows that page, and the selected title is marked and kept in view, scrollOffset
 * pixels from the left edge; a negative offset keeps it -scrollOffset pixels right of the first
 * title, which the host covers with a fixed label (the home page's pick label).
 */
public class CustomTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Text sizes in sp; they are equal by default, so selection shows only by colour until
     * setTabTextSize is called.
     */
    private float selectedTextSize = 14f, normalTextSize = 14f;
    /**
     * In pixels; negative values are explained in the class comment.
     */
    private int scrollOffset;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // The container wraps its tabs, so the row can be wider than the view and scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabTextSize(float selectedSp, float normalSp) {
        selectedTextSize = selectedSp;
        normalTextSize = normalSp;
        updateTabs();
    }

    public void setScrollOffset(int offsetPx) {
        scrollOffset = offsetPx;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Only page changes restyle the tabs; a new page count needs notifyDataSetChanged.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so a second call does not append duplicates.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 10dp of side padding for each tab, converted to pixels for this display.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // A pager with no adapter yields no tabs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, true);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    private void updateTabs() {
        // -1 before a pager is set, so no tab is selected.
        int current = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == current ? selectedTextSize : normalTextSize);
            tab.setTextColor(getResources().getColor(i == current ? R.color.color_theme : R.color.color_tab_normal));
        }
        // If current is past the tab count, getChildAt returns null and no scroll is made.
        final View selected = current >= 0 ? tabsContainer.getChildAt(current) : null;
        if (selected != null) {
            // Posted so it runs after layout, when getLeft and getRight hold the new positions.
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: offset 30 scrolls the tab to 30px from the left; offset -20 with a
                    // first tab ending at 100 puts it at 120, just right of the first tab.
                    int start = scrollOffset < 0 ? tabsContainer.getChildAt(0).getRight() - scrollOffset : scrollOffset;
                    // Clamped at 0 for tabs already near the start.
                    smoothScrollTo(Math.max(0, selected.getLeft() - start), 0);
                }
            });
        }
    }
}
