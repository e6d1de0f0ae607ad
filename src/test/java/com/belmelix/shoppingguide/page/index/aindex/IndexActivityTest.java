/*
 * Starts IndexActivity as the launcher would and checks its bottom bar, back-key handling and push
 * routing. start() asks the package manager which activity answers MAIN/LAUNCHER in this package
 * and puts that component on the intent, so the manifest's launcher entry is exercised as well.
 * Each test then drives the built activity through showPage, key events or newIntent and reads
 * what it started from its Robolectric shadow.
 */
package com.belmelix.shoppingguide.page.index.aindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelix.shoppingguide.aapush.bean.IntentDataBean;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;

    @Before
    public void start() throws Exception {
        Host.api();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent start = new Intent().setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.getComponentName());
        controller = Robolectric.buildActivity(IndexActivity.class, start).setup();
        activity = controller.get();
        Host.settle();
    }

    @Test
    public void launcherStartsOnTheHomePageWithFiveTabsFromTheStandIn() {
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.linear_index_bottom_bar);
        assertEquals(5, bar.getChildCount());
        assertEquals("超级分类", ((TextView) bar.getChildAt(3)).getText().toString());
        assertTrue(bar.getChildAt(0).isSelected());
        ViewPager homeTabs = (ViewPager) activity.findViewById(R.id.viewpager);
        assertTrue(homeTabs.getAdapter().getCount() > 1);
    }

    @Test
    public void backKeyFinishesOnlyWhereThePageLeavesItToTheActivity() {
        activity.showPage(1);
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushGoesToTheShownPage() {
        activity.showPage(2);
        // Settling after showPage(2) lets that page be fully shown, so the push is handled while
        // page 2 is on screen.
        Host.settle();
        Intent push = new Intent(activity, IndexActivity.class)
                .putExtra("INTENT_FROM_TYPE", "push")
                .putExtra("intentBean", new IntentDataBean(6, "https://example.org/nine"));
        // newIntent delivers the push to the running activity through onNewIntent instead of
        // building a new one.
        controller.newIntent(push);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/nine"), opened.getData());
        // The url opened over the page, and the activity itself stays alive.
        assertFalse(activity.isFinishing());
    }

    private void pressBack() {
        // A full press, down then up; Activity's default back handling acts on the UP event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
