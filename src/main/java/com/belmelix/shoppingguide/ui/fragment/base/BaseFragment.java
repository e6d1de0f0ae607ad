/*
 * Base for ViewPager pages. The pager's setUserVisibleHint calls drive onVisible and onInvisible,
 * and onVisible goes through onLazyLoad to loadData, which each page must supply. isShowing and
 * isVisibleToUser follow the last hint, and hasLoaded turns true after the first shown hint.
 * isPrepared is cleared when the views are destroyed, and loadData can check it before touching
 * views.
 */
package com.belmelix.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A page of a ViewPager: the pager's adapter tells it through setUserVisibleHint when it is the
 * page the user sees, and its lazy loading runs then.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected View mRootView;
    protected boolean isPrepared;
    protected boolean isVisibleToUser;
    /** The page has been shown at least once. */
    protected boolean hasLoaded;
    protected boolean isShowing;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter comes first, so initLayout and initEvents may use it; the views are bound
        // before initEvents.
        createPresenter();
        initLayout(inflater, container, savedInstanceState);
        ButterKnife.bind(this, mRootView);
        initEvents();
        return mRootView;
    }

    /** The views are gone: the page loads again once initEvents has made them anew. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager may send this hint before the views exist, which is why loadData is meant to
        // check isPrepared.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        isShowing = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
            // Set after onVisible, so during the first onVisible hasLoaded is still false and a
            // page can tell it is being shown for the first time.
            hasLoaded = true;
        } else {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reaches onResumeStat, whether or not this is the page the pager shows.
        onResumeStat();
    }

    /** Inflates the page into mRootView. */
    protected abstract void initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Runs once the views are bound. */
    protected abstract void initEvents();

    public void createPresenter() {
    }

    /** Loads the page's data if it is shown and prepared. */
    protected abstract void loadData();

    protected void onVisible() {
        onLazyLoad();
    }

    protected void onLazyLoad() {
        loadData();
    }

    protected void onInvisible() {
    }

    /** Page statistics when the page comes back to the front. */
    protected void onResumeStat() {
    }

    public void onNewIntent(Intent intent) {
    }
}
