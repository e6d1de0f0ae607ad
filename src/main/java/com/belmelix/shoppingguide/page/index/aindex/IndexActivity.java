/*
 * Builds the bottom bar from string resources, then creates all five page fragments up front and
 * adds them to one container, hiding all but the current one. Tab clicks call showPage, which
 * swaps visibility instead of recreating fragments. currentPage is the shared state read by
 * showPage, refreshIndexState, back-key routing and new-intent delivery. Tab titles start from
 * resources and are overwritten by the server configuration when it answers; that request is
 * tracked in disposables and cleared in onDestroy.
 */
package com.belmelix.shoppingguide.page.index.aindex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.category.IndexCategoryPro2Fg;
import com.belmelix.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.belmelix.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.belmelix.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.belmelix.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.belmelix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The start: five index pages behind a bottom bar of five tabs, one page shown at a time.
 */
public class IndexActivity extends AppCompatActivity {
    /**
     * Index i is the page for tab i; the order must match the titles array.
     */
    private final BaseChildFragment[] pages = new BaseChildFragment[5];
    private final TextView[] tabs = new TextView[5];
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts on page 0, the home page.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        LinearLayout bar = (LinearLayout) findViewById(R.id.linear_index_bottom_bar);
        // The array must have at least five entries, since tabs and pages read indexes 0 to 4.
        String[] titles = getResources().getStringArray(R.array.index_tab_titles);
        for (int i = 0; i < tabs.length; i++) {
            // A final copy, so each click listener keeps its own index.
            final int page = i;
            // Inflated with attachToRoot false, so the tab is set up before addView puts it in the
            // bar.
            tabs[i] = (TextView) getLayoutInflater().inflate(R.layout.item_index_tab, bar, false);
            tabs[i].setText(titles[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
            bar.addView(tabs[i]);
        }
        pages[0] = IndexHomeNewFragment.newInstance(titles[0]);
        pages[1] = IndexDdqNewFragment.newInstance(titles[1]);
        pages[2] = IndexNineNewFragment.newInstance(titles[2]);
        pages[3] = IndexCategoryPro2Fg.newInstance();
        pages[4] = IndexCollectFragment.newInstance(titles[4]);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // All pages go into one transaction; only the current page, 0 at start, stays visible.
        for (int i = 0; i < pages.length; i++) {
            transaction.add(R.id.frame_index_content, pages[i]);
            if (i != currentPage) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commit();
        refreshIndexState();
        refreshIndexData();
    }

    /** Shows one page and hides the one shown before; the pages learn it through onHiddenChanged. */
    public void showPage(int page) {
        // Tapping the tab already shown makes no transaction but still refreshes the tab marks.
        if (page != currentPage) {
            getSupportFragmentManager().beginTransaction().hide(pages[currentPage]).show(pages[page]).commit();
            currentPage = page;
        }
        refreshIndexState();
    }

    /** Marks the shown page's tab in the bottom bar. */
    public void refreshIndexState() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == currentPage);
        }
    }

    /** Loads the bottom bar's titles again from the index configuration. */
    public void refreshIndexData() {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("index/config"));
        disposables.add(ApiClient.getService(ApiClient.BASE_URL).getIndexConfig(RequestSigner.sign(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Map<String, List<String>>>>() {
                    @Override
                    public void accept(BaseResponse<Map<String, List<String>>> response) {
                        // A missing data object or "tabs" key leaves the titles as they are.
                        List<String> titles = response.getData() == null ? null : response.getData().get("tabs");
                        // Extra titles are ignored and missing ones keep the current text: 3
                        // titles update tabs 0 to 2 only.
                        for (int i = 0; titles != null && i < Math.min(titles.size(), tabs.length); i++) {
                            tabs[i].setText(titles.get(i));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the titles already shown stay.
                        LogUtil.error("IndexActivity-config-->" + throwable);
                    }
                }));
    }

    /** The back key goes to the shown page first; the activity takes it only where the page leaves it. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is offered to the page; other keys go straight to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && pageTakesKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean pageTakesKey(int keyCode, KeyEvent event) {
        // The shown page's static handler decides, and true consumes the key; page 4 never takes
        // it.
        switch (currentPage) {
            case 0:
                return IndexHomeNewFragment.handleBackKey(keyCode, event);
            case 1:
                return IndexDdqNewFragment.isNotBackKey(keyCode, event);
            case 2:
                return IndexNineNewFragment.isNotBackKey(keyCode, event);
            case 3:
                return IndexCategoryPro2Fg.isNotBackKey(keyCode, event);
            default:
                return false;
        }
    }

    /** A push: the shown page takes it. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent returns the newest intent, not the launching one.
        setIntent(intent);
        // Only the page shown now receives the intent; hidden pages are not told.
        pages[currentPage].onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending config request, so its callback cannot touch the tabs after
        // destruction.
        disposables.clear();
        super.onDestroy();
    }
}
