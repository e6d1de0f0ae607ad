/*
 * Builds one explicit intent to SearchActivity carrying three string extras under the public keys
 * below, which the search page and the tests read back through the same constants.
 */
package com.belmelix.shoppingguide.util.intent;

import android.app.Activity;
import android.content.Intent;

import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.belmelix.shoppingguide.page.search.SearchActivity;

/** Opens the search page with the keyword to search first (may be empty), where it came from and its stat route. */
public class SearchNavigator {
    public static final String EXTRA_KEYWORD = "intent_search_keyword";
    public static final String EXTRA_FROM = "intent_search_from";
    public static final String EXTRA_ROUTE = "intent_search_route";

    public static void startSearch(Activity activity, String from, String route, Goods_Search_Hot_New hotSearch) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_ROUTE, route);
        // A null hotSearch still puts the keyword key, with a null value, and no field of the
        // missing item is read.
        intent.putExtra(EXTRA_KEYWORD, hotSearch == null ? null : hotSearch.getName());
        activity.startActivity(intent);
    }
}
