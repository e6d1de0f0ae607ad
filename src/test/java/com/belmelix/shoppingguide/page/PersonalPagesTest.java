/*
 * Drives the home page's personal entries under Robolectric: login, messages, daily sign-in and
 * search. Robolectric only records the intents an activity starts, so tap() checks the recorded
 * target, pauses and stops home and builds that page from the intent; comeBack() restarts and
 * resumes home so it shows what the other page changed. Each action is followed by Host.settle()
 * before asserting, and Host.waitFor with a timeout covers results that arrive later.
 */
package com.belmelix.shoppingguide.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;
import com.belmelix.shoppingguide.page.personal.login.UserLoginActivity;
import com.belmelix.shoppingguide.page.personal.msg.MessageActivity;
import com.belmelix.shoppingguide.page.point.SignInActivity;
import com.belmelix.shoppingguide.page.search.SearchActivity;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {
    private ActivityController<IndexActivity> index;
    private IndexActivity home;

    @Before
    public void start() throws Exception {
        Host.api();
        // setup() runs create, start, post-create, resume and visible, so the home views exist and
        // accept clicks.
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        home = index.get();
        Host.settle();
    }

    @Test
    public void loginRefusesAnEmptyNameThenStoresTheLoginAndClosesThePage() {
        // Two spaces must count as an empty name: the toast shows and the page neither closes nor
        // logs in.
        UserLoginActivity login = tapLogin("  ");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing() || UserLoginChecker.isLogin(home));
        submit(login, R.id.et_login_name, "ann", R.id.btn_login);
        // The page finishes asynchronously, so isFinishing is polled for up to 3000 ms rather than
        // read once.
        assertTrue(Host.waitFor(login::isFinishing, 3000));
        assertTrue(UserLoginChecker.isLogin(home));
    }

    @Test
    public void messagesShowNewestFirstAndOpeningMarksThemRead() {
        loginAs("cat");
        View dot = home.findViewById(R.id.v_index_home_msg_point);
        assertTrue(dot.isShown());
        MessageActivity messages = tap(R.id.linear_index_home_msg_base, MessageActivity.class);
        // (?s) lets .* cross newlines, so the three messages must appear in this order, the first
        // with 未读 on the line right after its title.
        assertTrue(Host.screenTexts(messages).matches("(?s).*咚咚抢开场\n未读.*签到提醒.*欢迎使用.*"));
        messages.finish();
        // The dot is checked only after home has been restarted and resumed.
        comeBack();
        assertFalse(dot.isShown());
    }

    @Test
    public void signInSignsTodayOnce() {
        loginAs("dan");
        SignInActivity sign = tap(R.id.relative_index_home_sign_base, SignInActivity.class);
        assertEquals("已签到 0 天", text(sign, R.id.tv_sign_days));
        View button = sign.findViewById(R.id.btn_sign);
        // Both taps expect one day: the second tap must not add another.
        for (int tap = 0; tap < 2; tap++) {
            button.performClick();
            Host.settle();
            assertEquals("已签到 1 天", text(sign, R.id.tv_sign_days));
        }
        assertFalse(button.isEnabled());
        sign.finish();
        comeBack();
        assertTrue(text(home, R.id.tv_index_home_sign_days).contains("1"));
    }

    @Test
    public void searchOpensWithTheHotKeywordSendsNothingForAnEmptyOneAndSearchesANewOne() {
        SearchActivity search = tap(R.id.linear_index_home_search_base, SearchActivity.class);
        // The keyword field starts filled and the list already holds exactly one item whose title
        // contains it.
        assertEquals("蓝牙耳机", text(search, R.id.et_search_keyword));
        assertTitles(search, "蓝牙耳机", 1);
        submit(search, R.id.et_search_keyword, " ", R.id.tv_search_go);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        submit(search, R.id.et_search_keyword, "裙", R.id.tv_search_go);
        assertTitles(search, "裙", 2);
    }

    /** Logged out, the message tap opens the login page. */
    private UserLoginActivity tapLogin(String name) {
        UserLoginActivity login = tap(R.id.linear_index_home_msg_base, UserLoginActivity.class);
        submit(login, R.id.et_login_name, name, R.id.btn_login);
        return login;
    }

    private void loginAs(String name) {
        // The method reference binds the returned page once, so every poll reads isFinishing on
        // that same instance.
        assertTrue(Host.waitFor(tapLogin(name)::isFinishing, 3000));
        comeBack();
    }

    /** Taps a view of the home page and starts the page it opens over it. */
    private <T extends Activity> T tap(int viewId, Class<T> page) {
        home.findViewById(viewId).performClick();
        // getNextStartedActivity takes the oldest recorded intent off the queue, so each tap must
        // consume the intent it caused.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        index.pause().stop();
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        Host.settle();
        return activity;
    }

    private void comeBack() {
        // restart() runs onRestart and onStart, then resume() runs onResume: the order a returning
        // activity sees.
        index.restart().resume();
        Host.settle();
    }

    private static void submit(Activity page, int field, String text, int button) {
        ((EditText) page.findViewById(field)).setText(text);
        page.findViewById(button).performClick();
        Host.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertTitles(SearchActivity search, String keyword, int count) {
        GoodsListAdapter goods = (GoodsListAdapter) ((RecyclerView) search.findViewById(R.id.recycler_search_goods)).getAdapter();
        assertTrue(goods.getItemCount() == count && goods.getData().stream().allMatch(item -> item.getTitle().contains(keyword)));
    }
}
