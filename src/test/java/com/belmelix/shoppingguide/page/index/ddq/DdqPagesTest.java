package com.belmelix.shoppingguide.page.index.ddq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belmelix.shoppingguide.page.ddq.DdqActivity;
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

    /** The stand-in's clock reads 13:xx, in the 13:00 round (r3, the third of five). */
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
        roundsJob("tab");
    }

    @Test
    public void screenRoundsStartAtTheCurrentRound() throws Exception {
        openScreen();
        roundsJob("screen");
    }

    @Test
    public void tabGoodsRefreshOpensTheCollapsedAppBarFirst() throws Exception {
        openTab();
        IndexDdqNewFragment.appBarLayout.setExpanded(false, false);
        Host.settle();
        assertTrue(IndexDdqNewFragment.appBarOffset < 0);
        pull(90);
        assertEquals(0, IndexDdqNewFragment.appBarOffset);
        assertFalse(shown().getSwipeToLoadLayout().isRefreshing());
        goodsJob();
    }

    @Test
    public void screenGoodsAndRefresh() throws Exception {
        openScreen();
        goodsJob();
    }

    @Test
    public void tabFloatButton() throws Exception {
        openTab();
        floatJob();
    }

    @Test
    public void screenFloatButton() throws Exception {
        openScreen();
        floatJob();
    }

    @Test
    public void tabNetError() throws Exception {
        Host.apiDown();
        openTab();
        errorJob();
    }

    @Test
    public void screenNetError() throws Exception {
        Host.apiDown();
        openScreen();
        errorJob();
    }

    @Test
    public void screenTopBarSitsBelowTheStatusBarAndBackFinishes() throws Exception {
        openScreen();
        Host.settle();
        DdqActivity activity = (DdqActivity) ddq.getHostActivity();
        assertEquals(DensityUtil.getStatusBarHeight(), activity.findViewById(R.id.linear_top).getPaddingTop());
        activity.findViewById(R.id.linear_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roundWithoutGoodsShowsTheEmptyPanel() throws Exception {
        openTab();
        tapRound(4);
        assertEquals(0, shown().getRecyclerGoodsList().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shown().getRelativeEmptyBase().getVisibility());
        assertEquals(View.GONE, shown().getLinearLoading().getVisibility());
    }

    @Test
    public void roundsLoadedButGoodsFailShowsTheListErrorAndReloads() throws Exception {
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

    private void roundsJob(String name) throws Exception {
        Host.screenshot(ddq.getHostActivity(), "ddq-" + name);
        assertEquals(5, ddq.getRecIndicator().getAdapter().getItemCount());
        assertEquals(2, ddq.getViewPager().getCurrentItem());
        assertRound(0, "08:00\n已结束", false);
        assertRound(2, "13:00\n抢购中", true);
        assertRound(3, "15:00\n即将开始", false);
        assertEquals("针织开衫 新款", firstGoods());
        tapRound(3);
        assertEquals(3, ddq.getViewPager().getCurrentItem());
        assertEquals("牛仔裤 热卖", firstGoods());
        ddq.getViewPager().setCurrentItem(1);
        Host.settle();
        assertRound(1, "10:00\n已结束", true);
        assertRound(3, "15:00\n即将开始", false);
    }

    private void goodsJob() throws Exception {
        assertEquals(6, shown().getRecyclerGoodsList().getAdapter().getItemCount());
        assertEquals(View.GONE, shown().getRelativeEmptyBase().getVisibility());
        ((GoodsListAdapter) shown().getRecyclerGoodsList().getAdapter()).setData(null);
        pull(400);
        assertFalse(shown().getSwipeToLoadLayout().isRefreshing());
        assertEquals("针织开衫 新款", firstGoods());
    }

    private void floatJob() throws Exception {
        View floatBtn = shown().getRelativeFloatBtn();
        assertEquals(View.GONE, floatBtn.getVisibility());
        shown().getRecyclerGoodsList().scrollBy(0, 1200);
        Host.settle();
        assertEquals(View.VISIBLE, floatBtn.getVisibility());
        int last = shown().getLayoutManager().findLastVisibleItemPosition();
        assertEquals((last + 1) + "/6", text(floatBtn, R.id.tv_float_btn_num_current) + "/"
                + text(floatBtn, R.id.tv_float_btn_num_total));
        floatBtn.performClick();
        Host.settle();
        assertEquals(0, shown().getLayoutManager().findFirstVisibleItemPosition());
        assertEquals(View.GONE, floatBtn.getVisibility());
    }

    private void errorJob() throws Exception {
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
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndexDdqNewFragment tab = IndexDdqNewFragment.newInstance("ddq");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Host.settle();
        ddq = tab;
        pages = tab.getChildFragmentManager();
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
        throw new AssertionError("no list page shown");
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
        assertEquals(texts, text(item, R.id.tv_round_time) + "\n" + text(item, R.id.tv_round_state));
        assertEquals(marked, item.isSelected());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A pull down on the shown list. */
    private void pull(int dy) throws Exception {
        View list = shown().getRecyclerGoodsList();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + 40;
        View window = ddq.getHostActivity().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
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
