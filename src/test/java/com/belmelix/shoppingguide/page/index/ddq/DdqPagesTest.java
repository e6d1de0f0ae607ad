/*
 * Tests the round pages both as page 1 of IndexActivity and as DdqActivity on its own, through the
 * IndexDdqView type both expose: the round indicator, goods lists, the collapsing app bar, the
 * float button, net errors and the screen's back button. The default time zone is moved before
 * each test so the local hour is 13, and restored after. shown() picks the list page whose
 * user-visible hint is set, and the other helpers read goods and round marks from it or from the
 * indicator.
 */
package com.belmelix.shoppingguide.page.index.ddq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.belmelix.shoppingguide.page.ddq.DdqActivity;
import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.common.DensityUtil;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DdqPagesTest {
    private static final TimeZone ZONE = TimeZone.getDefault();
    private IndexDdqView ddq;
    private ActivityController<IndexActivity> controller;

    /** The stand-in's clock reads 13:xx: the 13:00 round (r3, third of five) is on. */
    @Before
    public void atOnePm() throws Exception {
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // floorMod(25 - utcHour, 24) - 12 makes the local hour 13: at 05 UTC the offset is +8, at
        // 20 UTC -7, at 01 UTC -12 (13:00 the day before); it stays within -12 to +11, which
        // ZoneOffset accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(25 - utcHour, 24) - 12)));
        Host.api();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void tabRoundsStartAtTheCurrentRoundAndOnlyAPullOpensTheAppBarThenRefreshes() {
        openTab();
        IndexDdqNewFragment.appBarLayout.setExpanded(false, false);
        Host.settle();
        // An upward drag leaves the collapsed bar off screen with a negative offset; only the
        // following downward pull from y 40 opens it to 0.
        drag(400, -9);
        assertTrue(IndexDdqNewFragment.appBarOffset < 0);
        drag(40, 9);
        assertEquals(0, IndexDdqNewFragment.appBarOffset);
        // Refreshing is set by hand and onRefresh called directly; it must read false after
        // settle, so the load itself ends the spinner.
        shown().getSwipeToLoadLayout().setRefreshing(true);
        ((OnRefreshListener) shown()).onRefresh();
        Host.settle();
        assertFalse(shown().getSwipeToLoadLayout().isRefreshing());
        rounds();
        controller.destroy();
        assertNull(IndexDdqNewFragment.getAppBarLayout());
    }

    @Test
    public void floatButtonOnTabAndScreenGoesBackToTopAndOpensTheAppBar() {
        openTab();
        backToTop();
        openScreen();
        backToTop();
    }

    private void backToTop() {
        // Collapsing the bar and moving the list 1200px takes item 0 off screen, which is when the
        // float button shows.
        shown().getAppBarLayout().setExpanded(false, false);
        shown().getRecyclerGoodsList().scrollBy(0, 1200);
        Host.settle();
        View button = shown().getRelativeFloatBtn();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Host.settle();
        assertEquals(View.GONE, button.getVisibility());
        // The tap must also expand the app bar, its top back at 0.
        assertEquals(0, shown().getAppBarLayout().getTop());
    }

    @Test
    public void screenRoundsTopBarAndBack() {
        openScreen();
        rounds();
        DdqActivity activity = (DdqActivity) ddq;
        assertEquals(DensityUtil.getStatusBarHeight(), activity.findViewById(R.id.linear_top).getPaddingTop());
        activity.findViewById(R.id.linear_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void netErrorOnTabAndScreenThenAnEmptyRoundAndAFailedRound() throws Exception {
        Host.apiDown();
        openTab();
        netError();
        Host.apiDown();
        openScreen();
        netError();
        // Round 4 yields no goods and shows the empty panel; round 1 is tapped while the API is
        // down and shows the reload panel.
        tapRound(4);
        assertEquals(View.VISIBLE, shown().getRelativeEmptyBase().getVisibility());
        Host.apiDown();
        tapRound(1);
        assertEquals(View.VISIBLE, shown().getLinearErrorReload().getVisibility());
        Host.api();
        shown().getBtnErrorReload().performClick();
        Host.settle();
        assertEquals("连衣裙 热卖", firstGoods());
    }

    private void rounds() {
        assertTrue(Host.screenTexts(ddq.getHostActivity()).contains("10:00\n已结束\n13:00\n抢购中\n15:00\n即将开始\n"));
        // Position 2 is the third of five rounds, the one on at 13:00, so the indicator starts
        // there.
        assertTrue(marked(2));
        assertEquals("针织开衫 新款", firstGoods());
        tapRound(3);
        assertEquals("牛仔裤 热卖", firstGoods());
        // Moving the pager to page 1 must move the mark to indicator position 1 and off position
        // 2.
        ddq.getViewPager().setCurrentItem(1);
        Host.settle();
        assertTrue(marked(1));
        assertFalse(marked(2));
    }

    private void netError() throws Exception {
        assertEquals(View.VISIBLE, ddq.getLinearErrorReload().getVisibility());
        ddq.getLinearErrorReload().findViewById(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(ddq.getHostActivity()).getNextStartedActivity().getAction());
        Host.api();
        ddq.getBtnErrorReload().performClick();
        Host.settle();
        assertEquals("针织开衫 新款", firstGoods());
    }

    private void openTab() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity host = controller.get();
        Host.settle();
        host.showPage(1);
        Host.settle();
        ddq = (IndexDdqView) host.getSupportFragmentManager().getFragments().get(1);
    }

    private void openScreen() {
        ddq = Robolectric.buildActivity(DdqActivity.class).setup().get();
        Host.settle();
    }

    private IndexDdqListView shown() {
        for (Fragment page : ddq.getPageFragmentManager().getFragments()) {
            // Only the round page on screen has its user-visible hint set; null when none does.
            if (page.getUserVisibleHint()) {
                return (IndexDdqListView) page;
            }
        }
        return null;
    }

    private String firstGoods() {
        return ((GoodsListAdapter) shown().getRecyclerGoodsList().getAdapter()).getData().get(0).getTitle();
    }

    private void tapRound(int position) {
        // findViewHolderForAdapterPosition gives null for an indicator item not laid out, so
        // tapped positions must be on screen.
        ddq.getRecIndicator().findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    private boolean marked(int position) {
        return ddq.getRecIndicator().findViewHolderForAdapterPosition(position).itemView.isSelected();
    }

    /** A finger drags the shown list from y by step a move. */
    private void drag(int y, int step) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            shown().getSwipeToLoadLayout().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y + step * i, 0));
        }
        Host.settle();
    }
}
