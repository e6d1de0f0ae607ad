/*
 * Base for the app's pages. onCreate runs a fixed order of hooks, so each page only fills them in.
 * The log line is written after initTag, so a page sets tagSuffix there. ButterKnife binds the
 * views after setContentView and before initViews. initData runs last, when the views and
 * listeners exist.
 */
package com.belmelix.shoppingguide.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.belmelix.shoppingguide.util.common.LogUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The intent that started the page, read once in onCreate before any hook runs.
     */
    protected Intent mIntent;
    /** Added to the page's name in the log, for pages that show one of several lists. */
    protected String tagSuffix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        initTag();
        LogUtil.debug("page-->" + getClass().getSimpleName() + tagSuffix);
        setContentView(getLayoutId());
        // Needs the layout set just above; without it there are no views to bind.
        ButterKnife.bind(this);
        initPresenter();
        initViews(savedInstanceState);
        initEvents();
        initData();
    }

    public abstract int getLayoutId();

    public void initPresenter() {
    }

    protected void initTag() {
    }

    /** Sets up the bound views. */
    public abstract void initViews(Bundle savedInstanceState);

    protected void initEvents() {
    }

    /** Loads the page's data. */
    protected void initData() {
    }
}
