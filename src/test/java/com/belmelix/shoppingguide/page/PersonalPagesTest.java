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

import com.belmelix.shoppingguide.model.GoodsBean;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PersonalPagesTest {
    private ActivityController<IndexActivity> index;
    private IndexActivity home;

    @Before
    public void start() throws Exception {
        Host.api();
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        home = index.get();
        Host.settle();
    }

    @Test
    public void loginStoresTheLoginAndClosesThePage() throws Exception {
        UserLoginActivity login = tapLogin("ann");
        assertTrue(Host.waitFor(login::isFinishing, 3000));
        assertTrue(UserLoginChecker.isLogin(home));
        comeBack();
        tap(R.id.linear_index_home_msg_base, MessageActivity.class);
    }

    @Test
    public void loginRefusesAnEmptyNameWithoutARequestAndStaysOpenWhenItFails() throws Exception {
        UserLoginActivity login = tapLogin("  ");
        Host.settle();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        Host.apiDown();
        type(login, R.id.et_login_name, "bob");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Host.waitFor(() -> "网络断开，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(login.isFinishing());
        assertFalse(UserLoginChecker.isLogin(home));
        Host.screenshot(login, "personal_login");
    }

    @Test
    public void messagesShowNewestFirstAndOpeningMarksThemRead() throws Exception {
        loginAs("cat");
        View dot = home.findViewById(R.id.v_index_home_msg_point);
        assertEquals(View.VISIBLE, dot.getVisibility());
        MessageActivity messages = tap(R.id.linear_index_home_msg_base, MessageActivity.class);
        String texts = Host.screenTexts(messages);
        assertTrue(texts, texts.indexOf("咚咚抢开场") < texts.indexOf("签到提醒")
                && texts.indexOf("签到提醒") < texts.indexOf("欢迎使用") && texts.contains("未读"));
        Host.screenshot(messages, "personal_messages");
        messages.finish();
        comeBack();
        assertEquals(View.GONE, dot.getVisibility());

        texts = Host.screenTexts(tap(R.id.linear_index_home_msg_base, MessageActivity.class));
        assertTrue(texts, texts.contains("欢迎使用") && !texts.contains("未读"));
    }

    @Test
    public void signInSignsTodayOnce() throws Exception {
        loginAs("dan");
        SignInActivity sign = tap(R.id.relative_index_home_sign_base, SignInActivity.class);
        assertEquals("已签到 0 天", text(sign, R.id.tv_sign_days));
        sign.findViewById(R.id.btn_sign).performClick();
        assertTrue(Host.waitFor(() -> "已签到 1 天".equals(text(sign, R.id.tv_sign_days)), 3000));
        Host.screenshot(sign, "personal_sign");
        sign.finish();
        comeBack();
        assertTrue(text(home, R.id.tv_index_home_sign_days), text(home, R.id.tv_index_home_sign_days).contains("1"));

        SignInActivity again = tap(R.id.relative_index_home_sign_base, SignInActivity.class);
        assertFalse(again.findViewById(R.id.btn_sign).isEnabled());
        again.findViewById(R.id.btn_sign).performClick();
        Host.settle();
        assertEquals("已签到 1 天", text(again, R.id.tv_sign_days));
        assertEquals("今日已签到", text(again, R.id.btn_sign));
    }

    @Test
    public void searchOpensWithTheHotKeywordAndSearchesANewOne() throws Exception {
        SearchActivity search = tap(R.id.linear_index_home_search_base, SearchActivity.class);
        assertEquals("蓝牙耳机", text(search, R.id.et_search_keyword));
        assertTitles(search, "蓝牙耳机", 1);
        Host.screenshot(search, "personal_search");

        type(search, R.id.et_search_keyword, "裙");
        search.findViewById(R.id.tv_search_go).performClick();
        Host.settle();
        assertTitles(search, "裙", 2);
    }

    @Test
    public void searchSendsNoRequestForAnEmptyKeywordAndSaysWhenNothingMatches() throws Exception {
        SearchActivity search = tap(R.id.linear_index_home_search_base, SearchActivity.class);
        type(search, R.id.et_search_keyword, " ");
        search.findViewById(R.id.tv_search_go).performClick();
        Host.settle();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertTitles(search, "蓝牙耳机", 1);

        type(search, R.id.et_search_keyword, "手表");
        search.findViewById(R.id.tv_search_go).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_empty).getVisibility());
        assertTitles(search, "", 0);
    }

    /** The home page's message tap while logged out opens the login page; types the name and taps login. */
    private UserLoginActivity tapLogin(String name) {
        UserLoginActivity login = tap(R.id.linear_index_home_msg_base, UserLoginActivity.class);
        type(login, R.id.et_login_name, name);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private void loginAs(String name) throws Exception {
        UserLoginActivity login = tapLogin(name);
        assertTrue(Host.waitFor(login::isFinishing, 3000));
        comeBack();
    }

    /** Taps a view of the home page and starts the page it opens, with its intent, over the home page. */
    private <T extends Activity> T tap(int viewId, Class<T> page) {
        home.findViewById(viewId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        index.pause().stop();
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        Host.settle();
        return activity;
    }

    /** The opened page has closed: the home page shows again. */
    private void comeBack() {
        index.restart().resume();
        Host.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertTitles(SearchActivity search, String keyword, int count) {
        RecyclerView recycler = (RecyclerView) search.findViewById(R.id.recycler_search_goods);
        List<GoodsBean> goods = ((GoodsListAdapter) recycler.getAdapter()).getData();
        assertEquals(count, goods.size());
        for (GoodsBean item : goods) {
            assertTrue(item.getTitle(), item.getTitle().contains(keyword));
        }
    }
}
