/*
 * Base for pages that are switched by hiding and showing fragments. Visibility comes from isHidden
 * when the view is created and from onHiddenChanged afterwards. onVisible runs whenever a created
 * page is shown again, including when the activity returns from another screen. onVisible calls
 * onLazyLoad, which calls loadData, so a subclass can override any of these levels.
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
 * A page of IndexActivity. The activity shows one page at a time by hiding the others, so a page
 * is visible to the user while it is not hidden; its lazy loading runs when it is shown.
 */
public abstract class BaseChildFragment extends Fragment {

    /**
     * Static, so every page shares it, and it holds whichever activity attached a page last.
     */
    protected static Activity mActivity;
    protected View mRootView;
    /** The views are inflated and bound. */
    protected boolean isPrepared;
    protected boolean isVisibleToUser;
    /** onCreateView has run all of the page's hooks. */
    protected boolean isInitialized;
    /** The activity went behind another one (a page it opened). */
    private boolean stopped;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records whether the page was added hidden; onCreateView itself never calls onVisible.
        isVisibleToUser = !isHidden();
        initPresenter();
        initView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, mRootView);
        initEvents();
        // Set only after all hooks have run, so an onHiddenChanged that comes earlier only records
        // visibility and loads nothing.
        isInitialized = true;
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        // Before the views exist, a show would let onVisible touch unbound views, so only the flag
        // is kept.
        if (!isInitialized) {
            return;
        }
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    /** Coming back from a page the activity opened shows the shown page again. */
    @Override
    public void onStart() {
        super.onStart();
        // stopped is false at the first onStart, so this reloads only on a return to the activity,
        // and only for the page that is not hidden.
        if (stopped && !isHidden()) {
            onVisible();
        }
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the stop so that the next onStart can tell a return from the first start.
        stopped = true;
    }

    /** Inflates the page into mRootView. */
    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Runs once the views are bound. */
    protected abstract void initEvents();

    public void initPresenter() {
    }

    /** Loads the page's data if it is shown and prepared. */
    protected void loadData() {
    }

    protected void onVisible() {
        onLazyLoad();
    }

    protected void onLazyLoad() {
        loadData();
    }

    protected void onInvisible() {
    }

    /** A push intent that IndexActivity hands on to the shown page. */
    public abstract void onNewIntent(Intent intent);
}
