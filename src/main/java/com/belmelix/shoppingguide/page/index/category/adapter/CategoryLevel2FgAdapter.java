/*
 * Feeds a pager one Level2Page per level-1 category: getItem packs that category's level-2 names
 * and the stat route into arguments, and the page builds a grid from them and starts a search when
 * a name is tapped. updateData swaps the whole list, and getItemPosition makes the pager rebuild
 * every page.
 */
package com.belmelix.shoppingguide.page.index.category.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.belmelix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.belmelix.shoppingguide.page.index.category.widget.vertical.DummyViewPager;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;
import com.belmelix.shoppingguide.util.stat.event.track.StatEventTracker;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.List;

/** One page per level-1 category, listing its level-2 categories. The pager and the stat route are the caller's. */
public class CategoryLevel2FgAdapter extends FragmentStatePagerAdapter {
    private static final String ARG_NAMES = "level2_names";
    private static final String ARG_ROUTE = "route";
    /**
     * Replaced by updateData; getCount and getItem read it, so it must not be null.
     */
    private List<CategoryLevel1> categories;
    private final String route;

    public CategoryLevel2FgAdapter(FragmentManager manager, List<CategoryLevel1> categories, DummyViewPager viewPager, String route) {
        super(manager);
        this.categories = categories;
        this.route = route;
    }

    /** Replaces every page with the pages of these categories. */
    public void updateData(List<CategoryLevel1> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every old page as gone, so after notifyDataSetChanged the pager drops and
        // recreates them instead of keeping stale grids.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Data goes into arguments rather than fields, so a page the framework recreates from
        // saved state still has its names and route.
        args.putStringArrayList(ARG_NAMES, categories.get(position).getChildren());
        args.putString(ARG_ROUTE, route);
        Fragment page = new Level2Page();
        page.setArguments(args);
        return page;
    }

    /** A grid of level-2 names, each under a placeholder picture; a tap searches for the name. */
    public static class Level2Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            GridView grid = (GridView) inflater.inflate(R.layout.fragment_category_level2, container, false);
            // Each name is shown in the tv_category_level2_name text of an item row.
            grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.item_category_level2,
                    R.id.tv_category_level2_name, getArguments().getStringArrayList(ARG_NAMES)));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's item is the name string itself.
                    String name = (String) parent.getItemAtPosition(position);
                    // The source is built from the caller's route and the tapped name; the keyword
                    // is a fresh Goods_Search_Hot_New with assign 0.
                    SearchNavigator.startSearch(getActivity(), "intent_search_from_normal_start",
                            StatEventTracker.buildSource(false, getArguments().getString(ARG_ROUTE), name),
                            new Goods_Search_Hot_New(name));
                }
            });
            return grid;
        }
    }
}
