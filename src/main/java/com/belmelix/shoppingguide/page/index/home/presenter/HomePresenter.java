package com.belmelix.shoppingguide.page.index.home.presenter;

import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;

import java.util.ArrayList;
import java.util.List;

// TODO(issue 4): the home page's presenter is written by the home page's issue.
public class HomePresenter {
    /** The hot search keywords, as loadSearchHint last loaded them. */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();
}
