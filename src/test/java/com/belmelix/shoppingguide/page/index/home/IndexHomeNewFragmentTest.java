package com.belmelix.shoppingguide.page.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belmelix.shoppingguide.aapush.bean.IntentDataBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.ApiService;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePickPresenter;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class IndexHomeNewFragmentTest extends HomePageHost {
    private static final String PAGES = "com.belmelix.shoppingguide.page.";

    static Map<String, Object> signed(String route) {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode(route));
        params.put("name", "home" + System.nanoTime());
        return RequestSigner.sign(params, RuntimeEnvironment.getApplication());
    }

    static ApiService api() {
        return ApiClient.getService(ApiClient.BASE_URL);
    }

    /** Logs a new user in through the stand-in's sign-in service, as the login page does. */
    static void login() {
        Map<String, Object> params = signed("user/login");
        UserLoginChecker.saveLogin(RuntimeEnvironment.getApplication(), (String) params.get("name"),
                api().login(params).blockingFirst().getData().get("token"));
    }

    void leaveAndComeBack() {
        activity.showPage(1);
        activity.showPage(0);
        Host.settle();
    }

    /** Lets the pop-up's animation end. */
    static void passTime() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsFillThePagerTheTabRowFollowsAndThePickLabelGoesBack() {
        open();
        assertEquals(6, home.getViewPager().getAdapter().getCount());
        assertTrue(page(0) instanceof HomePickNewFragment);
        ViewGroup tabRow = (ViewGroup) home.getTabLayout().getChildAt(0);
        tabRow.getChildAt(2).performClick();
        Host.settle();
        assertEquals(2, home.getViewPager().getCurrentItem());
        assertEquals("2", page(2).getArguments().getString("page_id"));
        assertEquals(activity.getResources().getColor(R.color.color_white_70), home.tv_index_home_pick_fixation.getCurrentTextColor());
        assertTrue(IndexHomeNewFragment.pickFixationBase3.isShown());

        home.linear_index_home_pick_fixation_base.performClick();
        Host.settle();
        assertEquals(0, home.getViewPager().getCurrentItem());
        assertEquals(activity.getResources().getColor(R.color.color_white), home.tv_index_home_pick_fixation.getCurrentTextColor());
        assertFalse(IndexHomeNewFragment.pickFixationBase3.isShown());

        View oldTab = tabRow.getChildAt(1);
        IndexHomeNewFragment.refreshData();
        Host.settle();
        assertNotSame(oldTab, tabRow.getChildAt(1));
        assertEquals("女装", ((TextView) tabRow.getChildAt(1)).getText().toString());
    }

    @Test
    public void searchBarShowsTheAssignedHotKeyword() {
        open();
        assertEquals(3, HomePresenter.hotSearchList.size());
        assertEquals("蓝牙耳机", home.getSearchRecommend().getText().toString());
    }

    @Test
    public void signPartMessageDotAndConfigFollowTheUserAndTheStandIn() {
        open();
        assertTrue(home.getNotSignBase().isShown());
        assertFalse(home.getSignInfoBase().isShown());
        assertFalse(home.getMsgPointView().isShown());
        assertTrue(home.getStrategyLayout().isShown());
        assertTrue(home.getDragFloat().isShown());
        home.getFloatClose().performClick();
        assertFalse(home.getDragFloat().isShown());

        login();
        leaveAndComeBack();
        assertTrue(home.getNotSignBase().isShown());
        assertTrue(home.getMsgPointView().isShown());

        api().getSignInfo(signed("user/sign/do")).blockingFirst();
        api().getUnreadCount(signed("user/msg/read")).blockingFirst();
        leaveAndComeBack();
        assertFalse(home.getNotSignBase().isShown());
        assertTrue(Host.screenTexts(activity).contains("已签1天"));
        assertFalse(home.getMsgPointView().isShown());
    }

    @Test
    public void categoryPopUpGoesToTheTappedPageAndClosesByCloseViewBackgroundAndBackKey() {
        open();
        View pop = activity.findViewById(R.id.index_home_category_pop_base);
        View openButton = home.linear_index_home_category_pick_open;
        openButton.performClick();
        Host.settle();
        GridView grid = home.getCategoryGrid();
        assertTrue(pop.isShown());
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(home.getViewPager().getAdapter().getPageTitle(3), grid.getAdapter().getItem(3));
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        passTime();
        assertEquals(3, home.getViewPager().getCurrentItem());
        assertFalse(pop.isShown());

        for (View close : new View[]{activity.findViewById(R.id.index_home_v_pop_close), pop}) {
            openButton.performClick();
            close.performClick();
            passTime();
            assertFalse(pop.isShown());
        }
        openButton.performClick();
        pressBack();
        passTime();
        assertFalse(pop.isShown());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchMessageAndSignTapsOpenTheirPagesOrTheLoginPage() {
        open();
        home.linear_index_home_search_base.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAGES + "search.SearchActivity", search.getComponent().getClassName());
        assertEquals("蓝牙耳机", search.getStringExtra(SearchNavigator.EXTRA_KEYWORD));
        home.linear_index_home_msg_base.performClick();
        assertEquals(PAGES + "personal.login.UserLoginActivity", nextStarted());
        home.getSignBase().performClick();
        assertEquals(PAGES + "personal.login.UserLoginActivity", nextStarted());

        login();
        home.linear_index_home_msg_base.performClick();
        assertEquals(PAGES + "personal.msg.MessageActivity", nextStarted());
        home.getSignBase().performClick();
        assertEquals(PAGES + "point.SignInActivity", nextStarted());
    }

    @Test
    public void pushOfType6OpensItsUrlAndType13HandsItToThePickPage() {
        open();
        controller.newIntent(push(6, "https://example.org/six"));
        assertEquals("android.intent.action.VIEW https://example.org/six", nextStarted());

        showTab(2);
        controller.newIntent(push(13, "https://example.org/pick"));
        assertEquals(0, home.getViewPager().getCurrentItem());
        assertEquals("https://example.org/pick", HomePickPresenter.pushJumpValue);
        assertEquals("android.intent.action.VIEW https://example.org/pick", nextStarted());

        controller.newIntent(new Intent().putExtra("intentBean", new IntentDataBean(6, "https://example.org/no")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTheStandInStoppedTheErrorPanelShowsReloadsAndHidesWhenThePageIsLeft() throws Exception {
        Host.apiDown();
        open();
        assertTrue(home.linearErrorReload.isShown());
        home.tvNetErrorGoNetSetting.performClick();
        assertEquals("android.settings.WIRELESS_SETTINGS null", nextStarted());

        Host.api();
        home.btnErrorReload.performClick();
        Host.settle();
        assertFalse(home.linearErrorReload.isShown());
        assertEquals(6, home.getViewPager().getAdapter().getCount());

        Host.apiDown();
        IndexHomeNewFragment.refreshData();
        Host.settle();
        assertTrue(home.linearErrorReload.isShown());
        activity.showPage(1);
        Host.settle();
        assertEquals(View.GONE, home.linearErrorReload.getVisibility());
    }
}
