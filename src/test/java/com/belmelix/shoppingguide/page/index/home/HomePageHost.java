package com.belmelix.shoppingguide.page.index.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belmelix.shoppingguide.aapush.bean.IntentDataBean;
import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopguide.host.Host;

/** The home page as IndexActivity shows it, against the API stand-in. */
abstract class HomePageHost {
    ActivityController<IndexActivity> controller;
    IndexActivity activity;
    IndexHomeNewFragment home;

    @Before
    public void start() throws Exception {
        Host.api();
    }

    void open() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        Host.settle();
        home = (IndexHomeNewFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The home tab at this pager position. */
    <T extends Fragment> T page(int position) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("page_index") == position) {
                return (T) fragment;
            }
        }
        return null;
    }

    void showTab(int position) {
        home.getViewPager().setCurrentItem(position);
        Host.settle();
    }

    static Intent push(int type, String url) {
        return new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", new IntentDataBean(type, url));
    }

    /** The class, or else the action and data, of the next activity started. */
    String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }
}
