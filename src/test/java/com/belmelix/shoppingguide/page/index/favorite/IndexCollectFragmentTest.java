package com.belmelix.shoppingguide.page.index.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;
import com.belmelix.shoppingguide.page.personal.login.UserLoginActivity;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class IndexCollectFragmentTest {
    private IndexActivity activity;
    private IndexCollectFragment fragment;

    @Test
    public void loggedOutTabShowsTheNotLoginPanelAndOpensTheLoginPageOnce() throws Exception {
        showTab();
        assertTrue(view(R.id.linear_not_login).isShown());
        assertFalse(view(R.id.linear_collect_manage).isShown());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Host.screenshot(activity, "favorite_logged_out");
        hideAndShow();
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.btn_to_login);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInTabListsTheFavouritesWithCountsAndLoadsThemAgainOnEachShowing() throws Exception {
        login("fav-list");
        showTab();
        assertEquals(9, adapter().getItemCount());
        assertEquals("9", text(R.id.tv_collect_all_num));
        assertEquals("3", text(R.id.tv_collect_invalid_num));
        assertTrue(Host.screenTexts(activity).contains("已失效"));
        Host.screenshot(activity, "favorite_list");

        deleteBehindTheTab("g2");
        hideAndShow();
        assertEquals(8, adapter().getItemCount());
        deleteBehindTheTab("g5");
        fragment.onRefresh();
        Host.settle();
        assertEquals("7", text(R.id.tv_collect_all_num));
        assertEquals("2", text(R.id.tv_collect_invalid_num));
    }

    @Test
    public void manageChoosesTheInvalidOnesAndDeletesThemOnTheStandIn() throws Exception {
        login("fav-manage");
        showTab();
        click(R.id.linear_collect_manage);
        assertEquals("完成", text(R.id.tv_collect_manage));
        assertTrue(view(R.id.linear_collect_delete).isShown());
        assertTrue(itemCheckBox(0).isShown());
        click(R.id.linear_invalid_base);
        assertEquals(3, adapter().getCheckedIds().size());
        assertTrue(((CheckBox) view(R.id.checkbox_collect_invalid)).isChecked());
        view(R.id.checkbox_collect_invalid).jumpDrawablesToCurrentState();
        Host.screenshot(activity, "favorite_choosing");

        click(R.id.linear_collect_delete);
        Host.settle();
        assertEquals(6, adapter().getItemCount());
        assertEquals("0", text(R.id.tv_collect_invalid_num));
        hideAndShow();
        assertEquals("6", text(R.id.tv_collect_all_num));
        click(R.id.linear_collect_manage);
        assertEquals("管理", text(R.id.tv_collect_manage));
        assertFalse(itemCheckBox(0).isShown());
    }

    @Test
    public void allChecksEveryItemInvalidOnlyTheInvalidOnesAndDeletingNothingAsksForAChoice() throws Exception {
        login("fav-rules");
        showTab();
        click(R.id.linear_collect_manage);
        click(R.id.linear_collect_delete);
        assertEquals("请先选择要删除的收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.linear_loading).isShown());

        click(R.id.linear_all_base);
        assertEquals(9, adapter().getCheckedIds().size());
        assertTrue(((CheckBox) view(R.id.checkbox_collect_all)).isChecked());
        assertTrue(((CheckBox) view(R.id.checkbox_collect_invalid)).isChecked());
        click(R.id.linear_invalid_base);
        assertEquals(6, adapter().getCheckedIds().size());
        assertFalse(((CheckBox) view(R.id.checkbox_collect_all)).isChecked());
        itemCheckBox(1).performClick();
        assertEquals(7, adapter().getCheckedIds().size());
        click(R.id.linear_collect_manage);
        assertTrue(adapter().getCheckedIds().isEmpty());

        UserLoginChecker.saveLogin(activity, "", "");
        hideAndShow();
        assertTrue(view(R.id.linear_not_login).isShown());
        assertFalse(view(R.id.linear_collect_manage).isShown());
    }

    @Test
    public void withTheStandInStoppedTheNetErrorPanelShowsAndReloadLoadsAgain() throws Exception {
        login("fav-error");
        Host.apiDown();
        showTab();
        assertTrue(view(R.id.linear_net_error_reload).isShown());
        Host.api();
        click(R.id.btn_net_error_reload);
        Host.settle();
        assertFalse(view(R.id.linear_net_error_reload).isShown());
        assertEquals(9, adapter().getItemCount());
    }

    private void showTab() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Host.settle();
        activity.showPage(4);
        Host.settle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof IndexCollectFragment) {
                fragment = (IndexCollectFragment) page;
            }
        }
    }

    private void hideAndShow() {
        activity.showPage(0);
        activity.showPage(4);
        Host.settle();
    }

    private static void login(String name) throws Exception {
        Host.api();
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("user/login"));
        params.put("name", name);
        String token = ApiClient.getService(ApiClient.BASE_URL).login(RequestSigner.sign(params, context))
                .blockingFirst().getData().get("token");
        UserLoginChecker.saveLogin(context, name, token);
    }

    private void deleteBehindTheTab(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("user/fav/delete"));
        params.put("ids", id);
        ApiClient.getService(ApiClient.BASE_URL).getFavoriteList(RequestSigner.sign(params, activity)).blockingFirst();
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        Host.settle();
    }

    private GoodsListAdapter adapter() {
        return (GoodsListAdapter) ((RecyclerView) view(R.id.swipe_target)).getAdapter();
    }

    private CheckBox itemCheckBox(int position) {
        RecyclerView list = (RecyclerView) view(R.id.swipe_target);
        return (CheckBox) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox_goods_choose);
    }
}
