package com.belmelix.shoppingguide.page.index.ddq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DdqPagesTest {
    private static final TimeZone ZONE = TimeZone.getDefault();
    private IndexDdqView ddq;
    private FragmentManager pages;

    /** The stand-in's clock reads 13:xx: the 13:00 round (r3, third of five) is on. */
    @Before
    public void atOnePm() throws Exception {
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(25 - utcHour, 24) - 12)));
        Host.api();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void tabRoundsStartAtTheCurrentRound() throws Exception {
        openTab();
        rounds("tab");
    }

    @Test
    public void screenRoundsStartAtTheCurrentRound() throws Exception {
        openScreen();
        rounds("screen");
    }

    @Test
    public void tabPullOpensTheCollapsedAppBarBeforeRefreshing() throws Exception {
        openTab();
        IndexDdqNewFragment.appBarLayout.setExpanded(false, false);
        Host.settle();
        assertTrue(IndexDdqNewFragment.appBarOffset < 0);
        pull(90);
        assertEquals(0, IndexDdqNewFragment.appBarOffset);
        assertFalse(shown().getSwipeToLoadLayout().isRefreshing());
        goods();
    }

    @Test
    public void screenGoodsAndRefresh() throws Exception {
        openScreen();
        goods();
    }

    @Test
    public void tabFloatButton() throws Exception {
        openTab();
        floatButton();
    }

    @Test
    public void screenFloatButton() throws Exception {
        openScreen();
        floatButton();
    }

    @Test
    public void tabNetError() throws Exception {
        Host.apiDown();
        openTab();
        netError();
    }

    @Test
    public void screenNetError() throws Exception {
        Host.apiDown();
        openScreen();
        netError();
    }

    @Test
    public void screenTopBarSitsBelowTheStatusBarAndBackFinishes() {
        openScreen();
        DdqActivity activity = (DdqActivity) ddq;
        assertEquals(DensityUtil.getStatusBarHeight(), activity.findViewById(R.id.linear_top).getPaddingTop());
        activity.findViewById(R.id.linear_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roundWithoutGoodsShowsTheEmptyPanel() {
        openTab();
        tapRound(4);
        assertEquals(0, shown().getRecyclerGoodsList().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shown().getRelativeEmptyBase().getVisibility());
    }

    @Test
    public void goodsThatFailShowTheListErrorAndReload() throws Exception {
        openScreen();
        Host.apiDown();
        tapRound(1);
        assertEquals(View.VISIBLE, shown().getLinearErrorReload().getVisibility());
        Host.api();
        shown().getBtnErrorReload().performClick();
        Host.settle();
        assertEquals(View.GONE, shown().getLinearErrorReload().getVisibility());
        assertEquals("连衣裙 热卖", firstGoods());
    }

    private void rounds(String name) throws Exception {
        Host.screenshot(ddq.getHostActivity(), "ddq-" + name);
        assertEquals(5, ddq.getRecIndicator().getAdapter().getItemCount());
        assertEquals(2, ddq.getViewPager().getCurrentItem());
        assertRound(2, "13:00 抢购中", true);
        assertEquals("针织开衫 新款", firstGoods());
        tapRound(3);
        assertEquals(3, ddq.getViewPager().getCurrentItem());
        assertEquals("牛仔裤 热卖", firstGoods());
        ddq.getViewPager().setCurrentItem(1);
        Host.settle();
        assertRound(1, "10:00 已结束", true);
        assertRound(2, "13:00 抢购中", false);
    }

    private void goods() throws Exception {
        assertEquals(6, shown().getRecyclerGoodsList().getAdapter().getItemCount());
        ((GoodsListAdapter) shown().getRecyclerGoodsList().getAdapter()).setData(null);
        pull(400);
        assertFalse(shown().getSwipeToLoadLayout().isRefreshing());
        assertEquals("针织开衫 新款", firstGoods());
    }

    private void floatButton() {
        View button = shown().getRelativeFloatBtn();
        assertEquals(View.GONE, button.getVisibility());
        shown().getRecyclerGoodsList().scrollBy(0, 1200);
        Host.settle();
        assertEquals(View.VISIBLE, button.getVisibility());
        int last = shown().getLayoutManager().findLastVisibleItemPosition();
        assertEquals((last + 1) + " 6", text(button, R.id.tv_float_btn_num_current, R.id.tv_float_btn_num_total));
        button.performClick();
        Host.settle();
        assertEquals(0, shown().getLayoutManager().findFirstVisibleItemPosition());
        assertEquals(View.GONE, button.getVisibility());
    }

    private void netError() throws Exception {
        assertEquals(View.VISIBLE, ddq.getLinearErrorReload().getVisibility());
        ddq.getLinearErrorReload().findViewById(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(ddq.getHostActivity()).getNextStartedActivity().getAction());
        Host.api();
        ddq.getBtnErrorReload().performClick();
        Host.settle();
        assertEquals(View.GONE, ddq.getLinearErrorReload().getVisibility());
        assertEquals("针织开衫 新款", firstGoods());
    }

    private void openTab() {
        IndexActivity host = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Host.settle();
        host.showPage(1);
        Host.settle();
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page instanceof IndexDdqNewFragment) {
                ddq = (IndexDdqView) page;
                pages = page.getChildFragmentManager();
            }
        }
    }

    private void openScreen() {
        DdqActivity activity = Robolectric.buildActivity(DdqActivity.class).setup().get();
        Host.settle();
        ddq = activity;
        pages = activity.getSupportFragmentManager();
    }

    private IndexDdqListView shown() {
        for (Fragment page : pages.getFragments()) {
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
        ddq.getRecIndicator().findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    private void assertRound(int position, String texts, boolean marked) {
        View item = ddq.getRecIndicator().findViewHolderForAdapterPosition(position).itemView;
        assertEquals(texts, text(item, R.id.tv_round_time, R.id.tv_round_state));
        assertEquals(marked, item.isSelected());
    }

    private static String text(View parent, int first, int second) {
        return ((TextView) parent.findViewById(first)).getText() + " " + ((TextView) parent.findViewById(second)).getText();
    }

    /** A finger pulls the shown list down by dy pixels. */
    private void pull(int dy) throws Exception {
        View list = shown().getRecyclerGoodsList();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View window = ddq.getHostActivity().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, at[0] + 100, at[1] + 40 + dy * Math.min(i, 10) / 10f, 0));
        }
        Host.settle();
        if (shown().getSwipeToLoadLayout().isRefreshing()) {
            // Robolectric does not draw: the spinner's animation end, which starts the refresh, comes by hand.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(shown().getSwipeToLoadLayout().getChildAt(1));
            Host.settle();
        }
    }
}
