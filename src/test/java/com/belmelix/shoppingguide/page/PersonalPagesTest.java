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
import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.belmelix.shoppingguide.page.personal.login.UserLoginActivity;
import com.belmelix.shoppingguide.page.personal.msg.MessageActivity;
import com.belmelix.shoppingguide.page.point.SignInActivity;
import com.belmelix.shoppingguide.page.search.SearchActivity;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;
import com.dataoke.shoppingguide.app1185254.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PersonalPagesTest {
    private Activity home;

    @Before
    public void start() throws Exception {
        Host.api();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loginStoresTheLoginAndClosesThePage() throws Exception {
        UserLoginActivity login = tapLogin("ann");
        assertTrue(Host.waitFor(login::isFinishing, 3000));
        assertTrue(UserLoginChecker.isLogin(home));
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
        home.startActivity(new Intent(home, MessageActivity.class));
        MessageActivity messages = open(MessageActivity.class);
        String texts = Host.screenTexts(messages);
        assertTrue(texts, texts.indexOf("咚咚抢开场") < texts.indexOf("签到提醒")
                && texts.indexOf("签到提醒") < texts.indexOf("欢迎使用") && texts.contains("未读"));
        Host.screenshot(messages, "personal_messages");
        messages.finish();

        home.startActivity(new Intent(home, MessageActivity.class));
        texts = Host.screenTexts(open(MessageActivity.class));
        assertTrue(texts, texts.contains("欢迎使用") && !texts.contains("未读"));
    }

    @Test
    public void signInSignsTodayOnce() throws Exception {
        loginAs("dan");
        home.startActivity(new Intent(home, SignInActivity.class));
        SignInActivity sign = open(SignInActivity.class);
        assertEquals("已签到 0 天", text(sign, R.id.tv_sign_days));
        sign.findViewById(R.id.btn_sign).performClick();
        assertTrue(Host.waitFor(() -> "已签到 1 天".equals(text(sign, R.id.tv_sign_days)), 3000));
        Host.screenshot(sign, "personal_sign");
        sign.finish();

        home.startActivity(new Intent(home, SignInActivity.class));
        SignInActivity again = open(SignInActivity.class);
        assertFalse(again.findViewById(R.id.btn_sign).isEnabled());
        again.findViewById(R.id.btn_sign).performClick();
        Host.settle();
        assertEquals("已签到 1 天", text(again, R.id.tv_sign_days));
        assertEquals("今日已签到", text(again, R.id.btn_sign));
    }

    @Test
    public void searchOpensWithTheHotKeywordAndSearchesANewOne() throws Exception {
        Goods_Search_Hot_New hot = new Gson().fromJson("{\"name\":\"热卖\",\"assign\":1}", Goods_Search_Hot_New.class);
        SearchNavigator.startSearch(home, "intent_search_from_normal_start", "首页", hot);
        SearchActivity search = open(SearchActivity.class);
        assertEquals("热卖", text(search, R.id.et_search_keyword));
        assertTitles(search, "热卖", 20);
        Host.screenshot(search, "personal_search");

        type(search, R.id.et_search_keyword, "裙");
        search.findViewById(R.id.tv_search_go).performClick();
        Host.settle();
        assertTitles(search, "裙", 2);
    }

    @Test
    public void searchSendsNoRequestForAnEmptyKeywordAndSaysWhenNothingMatches() throws Exception {
        SearchNavigator.startSearch(home, "intent_search_from_normal_start", "超级分类", null);
        SearchActivity search = open(SearchActivity.class);
        assertEquals(0, ShadowToast.shownToastCount());
        type(search, R.id.et_search_keyword, " ");
        search.findViewById(R.id.tv_search_go).performClick();
        Host.settle();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        type(search, R.id.et_search_keyword, "手表");
        search.findViewById(R.id.tv_search_go).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_empty).getVisibility());
        assertTitles(search, "", 0);
    }

    private UserLoginActivity tapLogin(String name) {
        home.startActivity(new Intent(home, UserLoginActivity.class));
        UserLoginActivity login = open(UserLoginActivity.class);
        type(login, R.id.et_login_name, name);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private void loginAs(String name) throws Exception {
        UserLoginActivity login = tapLogin(name);
        assertTrue(Host.waitFor(login::isFinishing, 3000));
    }

    /** Starts the page the last tap asked for, with the intent it was given. */
    private <T extends Activity> T open(Class<T> page) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        Host.settle();
        return activity;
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
