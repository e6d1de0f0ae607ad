/*
 * Shared setup for the home-page tests. Before each test it brings up the API through Host.api()
 * and builds a resumed IndexActivity. It keeps the controller for lifecycle and new-intent calls,
 * and takes the home fragment from position 0 of the fragment manager. Subclasses reach tab pages
 * through page(), switch them with showTab, build push intents with push(), and read started
 * activities with nextStarted().
 */
package com.belmelix.shoppingguide.page.index.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belmelix.shoppingguide.aapush.bean.IntentDataBean;
import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePresenter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopguide.host.Host;

/** The home page as IndexActivity shows it, against the API stand-in (@RunWith is inherited). */
@RunWith(RobolectricTestRunner.class)
abstract class HomePageHost {
    ActivityController<IndexActivity> controller;
    IndexActivity activity;
    IndexHomeNewFragment home;

    @Before
    public void open() throws Exception {
        Host.api();
        start();
    }

    /**
     * Tests can call this again, for example after Host.apiDown(), to rebuild the activity. It
     * replaces all three fields.
     */
    void start() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        Host.settle();
        home = (IndexHomeNewFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The tab page at this position, found as the presenter finds it. */
    <T extends Fragment> T page(int position) {
        // The cast is unchecked, so the caller's target type decides T.
        return (T) new HomePresenter(home).getTabFragment(position);
    }

    void showTab(int position) {
        home.getViewPager().setCurrentItem(position);
        Host.settle();
    }

    static Intent push(int type, String url) {
        return new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", new IntentDataBean(type, url));
    }

    /** The next activity started, as a URI: its data, then its action or class. */
    String nextStarted() {
        // Each call takes one intent off the started-activity queue, so repeated calls see starts
        // in the order they happened.
        return shadowOf(activity).getNextStartedActivity().toUri(0);
    }
}
