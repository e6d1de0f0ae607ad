/*
 * Tests the home fragment's own controls: the tab row and fixed pick label, the strategy and
 * float-picture links, the search keyword, and the sign and message states for logged-out and
 * logged-in users. It also covers the category pop-up with the back key, push intents of types 6
 * and 13, and the error panel. Some tests change login state through UserLoginChecker.saveLogin or
 * call the API directly through HomePresenter.api(). They then leave page 0 and come back, so the
 * fragment reads the new state.
 */
package com.belmelix.shoppingguide.page.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belmelix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Test;

import shopguide.host.Host;

public class IndexHomeNewFragmentTest extends HomePageHost {

    /**
     * Switching to page 1 and back to 0 hides the home page and shows it again, rerunning its
     * on-show loading.
     */
    void leaveAndComeBack() {
        activity.showPage(1);
        activity.showPage(0);
        Host.settle();
    }

    void back() {
        // Sends a full back press, down then up, then waits out any closing animation.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        passTime();
    }

    /** Lets the pop-up's animation end. */
    static void passTime() {
        // Under Robolectric this advances the emulated clock by one second. Settling then runs
        // what fell due.
        SystemClock.sleep(1000);
        Host.settle();
    }

    @Test
    public void tabsFillThePagerTheTabRowFollowsAndThePickLabelGoesBack() {
        ViewGroup tabRow = (ViewGroup) home.getTabLayout().getChildAt(0);
        // Six tabs fill the row. Tapping the third one brings up the static pickFixationBase3
        // view, and the pick label then returns the pager to 0.
        assertEquals(6, tabRow.getChildCount());
        tabRow.getChildAt(2).performClick();
        Host.settle();
        assertTrue(IndexHomeNewFragment.pickFixationBase3.isShown());
        home.linear_index_home_pick_fixation_base.performClick();
        Host.settle();
        assertEquals(0, home.getViewPager().getCurrentItem());
    }

    @Test
    public void strategyButtonAndFloatPictureOpenTheirConfiguredLinks() {
        // Each tap queues one started activity, and nextStarted takes them in order.
        home.getStrategyBtn().performClick();
        assertTrue(nextStarted().startsWith("https://shopguide.example/strategy#"));
        home.getFloatImage().performClick();
        assertTrue(nextStarted().startsWith("https://shopguide.example/float#"));
    }

    @Test
    public void searchBarShowsTheAssignedHotKeywordAndOpensTheSearchWithIt() {
        // The same keyword shown in the bar is passed to the search page as EXTRA_KEYWORD.
        assertEquals("蓝牙耳机", home.getSearchRecommend().getText().toString());
        home.linear_index_home_search_base.performClick();
        assertEquals("蓝牙耳机", shadowOf(activity).getNextStartedActivity().getStringExtra(SearchNavigator.EXTRA_KEYWORD));
    }

    @Test
    public void signPartMessageDotAndConfigFollowTheUserAndTheStandIn() {
        // Logged out, the not-signed part shows and the message dot is hidden. The close view
        // hides the drag float.
        assertTrue(home.getNotSignBase().isShown());
        assertFalse(home.getMsgPointView().isShown());
        assertTrue(home.getDragFloat().isShown());
        home.getFloatClose().performClick();
        assertFalse(home.getDragFloat().isShown());

        // Logs in through the API, then saves the returned token so the app treats the user as
        // logged in.
        String token = HomePresenter.api().login(HomePresenter.params(activity, "user/login", "name", "home"))
                .blockingFirst().getData().get("token");
        UserLoginChecker.saveLogin(activity, "home", token);
        leaveAndComeBack();
        assertTrue(home.getMsgPointView().isShown());
        // Signing through the API changes what the home page shows only after it is shown again.
        HomePresenter.api().getSignInfo(HomePresenter.params(activity, "user/sign/do")).blockingFirst();
        leaveAndComeBack();
        assertTrue(Host.screenTexts(activity).contains("已签1天"));
    }

    @Test
    public void categoryPopUpGoesToTheTappedPageAndClosesByCloseViewAndBackKey() {
        View pop = activity.findViewById(R.id.index_home_category_pop_base);
        View openButton = home.linear_index_home_category_pick_open;
        openButton.performClick();
        assertEquals("数码", home.getCategoryGrid().getAdapter().getItem(3));
        // Tapping item 3 selects that page, and passTime lets the pop-up finish closing.
        home.getCategoryGrid().performItemClick(null, 3, 3);
        passTime();
        assertEquals(3, home.getViewPager().getCurrentItem());
        assertFalse(pop.isShown());

        openButton.performClick();
        activity.findViewById(R.id.index_home_v_pop_close).performClick();
        passTime();
        assertFalse(pop.isShown());
        openButton.performClick();
        // The first back press only closes the pop-up. The second one finishes the activity.
        back();
        assertFalse(pop.isShown());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageAndSignTapsOpenTheirPagesOrTheLoginPage() {
        home.linear_index_home_msg_base.performClick();
        assertTrue(nextStarted().contains("UserLoginActivity"));
        home.getSignBase().performClick();
        assertTrue(nextStarted().contains("UserLoginActivity"));

        // With a saved login, the same two taps open the message and sign-in pages instead of the
        // login page.
        UserLoginChecker.saveLogin(activity, "ann", "token");
        home.linear_index_home_msg_base.performClick();
        assertTrue(nextStarted().contains("MessageActivity"));
        home.getSignBase().performClick();
        assertTrue(nextStarted().contains("SignInActivity"));
    }

    @Test
    public void pushOfType6OpensItsUrlAndType13HandsItToThePickPage() {
        // A type 6 push opens its URL at once.
        controller.newIntent(push(6, "https://example.org/six"));
        assertTrue(nextStarted().startsWith("https://example.org/six"));
        showTab(2);
        // A type 13 push, arriving while tab 2 is shown, moves the pager back to 0 and opens its
        // URL.
        controller.newIntent(push(13, "https://example.org/pick"));
        assertEquals(0, home.getViewPager().getCurrentItem());
        assertTrue(nextStarted().startsWith("https://example.org/pick"));
    }

    @Test
    public void type13PushAfterAnOfflineStartOpensItsUrlAndTheHomeStillReloads() throws Exception {
        Host.apiDown();
        // The activity is rebuilt with the API down, so the home fragment starts offline. The push
        // is still handled, and the reload button recovers the 15 picks.
        start();
        controller.newIntent(push(13, "https://example.org/pick"));
        assertTrue(nextStarted().startsWith("https://example.org/pick"));
        Host.api();
        home.btnErrorReload.performClick();
        Host.settle();
        assertFalse(home.linearErrorReload.isShown());
        assertEquals(15, ((HomePickNewFragment) page(0)).recyclerNewsArrival.getAdapter().getItemCount());
    }

    @Test
    public void withTheStandInStoppedTheErrorPanelShowsReloadsAndHidesWhenThePageIsLeft() throws Exception {
        Host.apiDown();
        // A static refresh with the API down brings up the home error panel.
        IndexHomeNewFragment.refreshData();
        Host.settle();
        assertTrue(home.linearErrorReload.isShown());
        home.tvNetErrorGoNetSetting.performClick();
        assertTrue(nextStarted().contains("WIRELESS_SETTINGS"));
        Host.api();
        home.btnErrorReload.performClick();
        Host.settle();
        assertFalse(home.linearErrorReload.isShown());

        // The panel is forced visible to show that leaving the page sets it to GONE whatever its
        // state was.
        home.linearErrorReload.setVisibility(View.VISIBLE);
        activity.showPage(1);
        Host.settle();
        assertEquals(View.GONE, home.linearErrorReload.getVisibility());
    }
}
