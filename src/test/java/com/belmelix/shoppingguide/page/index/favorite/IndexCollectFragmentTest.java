/*
 * Drives the favourites page of IndexActivity (page 4) through Robolectric and checks the
 * logged-out panel, the loaded list and its counts, manage mode with its check-all, check-invalid
 * and delete controls, the float button and the network-error panel. Each test builds a fresh
 * activity in showTab. The helpers call Host.settle() after every click and page switch, so queued
 * work and API answers finish before the asserts run. Tests that need a user call login() first.
 * view() limits every lookup to the favourites page, because other pages reuse the same view ids.
 */
package com.belmelix.shoppingguide.page.index.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;
import com.belmelix.shoppingguide.page.personal.login.UserLoginActivity;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class IndexCollectFragmentTest {
    /**
     * Set by showTab, and read by every view helper, so showTab must run before any of them.
     */
    private IndexActivity activity;

    @Test
    public void loggedOutTabShowsTheNotLoginPanelAndOpensTheLoginPageOnce() {
        // The first showing of the tab while logged out opens the login page by itself.
        // assertLoginOpened takes that intent off the started-activity queue.
        showTab();
        assertTrue(view(R.id.linear_not_login).isShown());
        assertFalse(view(R.id.linear_collect_manage).isShown());
        assertLoginOpened();
        hideAndShow();
        // Showing the tab again starts nothing new. Because the earlier intent was already taken,
        // the queue is empty and returns null.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.btn_to_login);
        assertLoginOpened();
    }

    @Test
    public void loggedInTabListsTheFavouritesWithCountsAndLoadsThemOnEachShowingAndPull() throws Exception {
        login();
        showTab();
        // Nine favourites load, three of them invalid, and the invalid rows carry their own label
        // text.
        assertEquals(9, list().getAdapter().getItemCount());
        assertEquals("9", text(R.id.tv_collect_all_num));
        assertEquals("3", text(R.id.tv_collect_invalid_num));
        assertTrue(Host.screenTexts(activity).contains("已失效"));
        // With the API down, one hide and show fails. This proves the tab loads again on each
        // showing.
        Host.apiDown();
        hideAndShow();
        assertTrue(view(R.id.linear_net_error_reload).isShown());
        Host.api();
        ((IndexCollectFragment) activity.getSupportFragmentManager().getFragments().get(4)).onRefresh();
        Host.settle();
        assertTrue(view(R.id.linear_collect_manage).isShown());
    }

    @Test
    public void manageChecksAllOrTheInvalidOnesAndDeletesTheCheckedOnTheStandIn() throws Exception {
        login();
        showTab();
        // Entering manage mode relabels the button and shows a check box on each row.
        click(R.id.linear_collect_manage);
        assertEquals("完成", text(R.id.tv_collect_manage));
        assertTrue(itemCheckBox(0).isShown());
        // Deleting with nothing checked only raises a toast.
        click(R.id.linear_collect_delete);
        assertEquals("请先选择要删除的收藏", ShadowToast.getTextOfLatestToast());
        // Checking all also checks the invalid group. A second click on the all row unchecks both,
        // so the invalid row can then be tested alone.
        click(R.id.linear_all_base);
        assertTrue(checked(R.id.checkbox_collect_all) && checked(R.id.checkbox_collect_invalid));
        click(R.id.linear_all_base);
        click(R.id.linear_invalid_base);
        assertTrue(checked(R.id.checkbox_collect_invalid) && !checked(R.id.checkbox_collect_all));
        // Row 0 is checked on top of the three invalid rows. That deletes 4 of the 9, leaving 5 in
        // total and 0 invalid.
        itemCheckBox(0).performClick();
        click(R.id.linear_collect_delete);
        Host.settle();
        // The counts are read only after a hide and show, which reloads the list.
        hideAndShow();
        assertEquals("5", text(R.id.tv_collect_all_num));
        assertEquals("0", text(R.id.tv_collect_invalid_num));
        // Leaving manage mode restores the label and hides the row check boxes. The all row then
        // has no effect.
        click(R.id.linear_collect_manage);
        assertEquals("管理", text(R.id.tv_collect_manage));
        assertFalse(itemCheckBox(0).isShown());
        click(R.id.linear_all_base);
        assertFalse(checked(R.id.checkbox_collect_all));
    }

    @Test
    public void scrolledListShowsTheFloatButtonCheckedGroupTextsAreMarkedAndDeletingSaysSo() throws Exception {
        login();
        showTab();
        // Scrolling to the last of the nine rows brings up the float button, which shows a total
        // of 9.
        list().scrollToPosition(8);
        Host.settle();
        assertTrue(view(R.id.relative_float_btn).isShown());
        assertEquals("9", text(R.id.tv_float_btn_num_total));
        click(R.id.linear_collect_manage);
        click(R.id.linear_invalid_base);
        // The colours are ARGB ints. While a group is checked, its reminder text takes 0xFFE8453C
        // and the other group's bracket keeps 0xFF333333.
        assertEquals(0xFFE8453C, color(R.id.tv_collect_invalid_remind));
        assertEquals(0xFF333333, color(R.id.tv_collect_all_bracket1));
        // Unchecking the invalid group returns its bracket to 0xFF333333.
        click(R.id.linear_invalid_base);
        assertEquals(0xFF333333, color(R.id.tv_collect_invalid_bracket2));
        click(R.id.linear_all_base);
        // Clicking directly, without settling, catches the delete while it is still running, so
        // the progress dialog text and the loading panel are still visible.
        view(R.id.linear_collect_delete).performClick();
        assertEquals("正在删除…", text(R.id.custom_dialog_progress_message));
        assertTrue(view(R.id.linear_loading).isShown());
    }

    @Test
    public void withTheStandInStoppedTheNetErrorPanelShowsAndReloadLoadsAgain() throws Exception {
        login();
        // The API is down before the first showing, so the very first load fails.
        Host.apiDown();
        showTab();
        assertTrue(view(R.id.linear_net_error_reload).isShown());
        Host.api();
        // The reload button alone loads the list again, giving 9 rows.
        click(R.id.btn_net_error_reload);
        Host.settle();
        assertEquals(9, list().getAdapter().getItemCount());
    }

    private void showTab() {
        // setup() runs create, start and resume. Settling first lets the activity's own startup
        // loads finish before the page switch.
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Host.settle();
        hideAndShow();
    }

    private void hideAndShow() {
        // Switching to page 0 and then to page 4 hides the favourites page and shows it again.
        // This makes its on-show loading run even when it is already the current page.
        activity.showPage(0);
        activity.showPage(4);
        Host.settle();
    }

    private void assertLoginOpened() {
        // getNextStartedActivity removes the intent it returns, so each call checks one new start
        // of UserLoginActivity.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs a new user in on the login page. */
    private static void login() throws Exception {
        // The login needs the API up. The name gets System.nanoTime() appended, so every call
        // signs in a different user and earlier deletions do not change the nine favourites.
        // waitFor gives the login page up to 3000 ms to finish.
        Host.api();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText("fav" + System.nanoTime());
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Host.waitFor(login::isFinishing, 3000));
    }

    /** The other pages have panels with the same ids. */
    private View view(int id) {
        // Lookups start from the parent of index_collect_top_base, so ids shared with other pages
        // resolve inside the favourites page.
        return ((View) activity.findViewById(R.id.index_collect_top_base).getParent()).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) view(id)).getCurrentTextColor();
    }

    private boolean checked(int id) {
        return ((CheckBox) view(id)).isChecked();
    }

    private void click(int id) {
        view(id).performClick();
        Host.settle();
    }

    private RecyclerView list() {
        return (RecyclerView) view(R.id.swipe_target);
    }

    private CheckBox itemCheckBox(int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out. Row 0 is laid out
        // after showTab.
        return (CheckBox) list().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox_goods_choose);
    }
}
