/*
 * Feeds VerticalTabLayout one TextTabItemLayout per level-1 category, in list order, so a tab's
 * position is its category's index in the list.
 */
package com.belmelix.shoppingguide.page.index.category.adapter;

import android.content.Context;

import com.belmelix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.belmelix.shoppingguide.page.index.category.widget.verticaltablayout.CheckableTabItemLayout;
import com.belmelix.shoppingguide.page.index.category.widget.verticaltablayout.TextTabItemLayout;
import com.belmelix.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;

import java.util.List;

/** One tab per level-1 category, titled with its name. */
public class CategoryTabAdapter implements VerticalTabLayout.TabAdapter {
    private final Context context;
    /**
     * Kept by reference; getCount and getTab read it on each call, so it must not change between
     * setTabAdapter's count and its getTab calls.
     */
    private final List<CategoryLevel1> categories;

    public CategoryTabAdapter(Context context, List<CategoryLevel1> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CheckableTabItemLayout getTab(int position) {
        // Builds a fresh tab on every call, once per position while the layout is given this
        // adapter.
        return new TextTabItemLayout(context, categories.get(position).getName());
    }
}
