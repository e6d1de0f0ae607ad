/*
 * Searches goods by keyword and shows the results in a two-column grid. The keyword passed in the
 * intent fills the box in initViews and, if it is not empty, starts a search at once in initData;
 * after that the go button starts each new search. search reads the box, sends a signed list
 * request and hands the result list to the goods adapter, which replaces what the grid showed.
 * Empty keywords, server errors and network failures are all reported by a toast.
 */
package com.belmelix.shoppingguide.page.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.ui.activity.base.BaseActivity;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 搜索：按关键词搜索商品，打开时搜索带入的关键词
 */
public class SearchActivity extends BaseActivity {

    private EditText etKeyword;
    /**
     * Created with the activity and attached in initViews, so setData calls from any response
     * reach the shown grid.
     */
    private final GoodsListAdapter adapter = new GoodsListAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.search);
        etKeyword = (EditText) findViewById(R.id.et_search_keyword);
        RecyclerView recyclerGoods = (RecyclerView) findViewById(R.id.recycler_search_goods);
        recyclerGoods.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerGoods.setAdapter(adapter);
        // A missing extra passes null, which leaves the box empty.
        etKeyword.setText(mIntent.getStringExtra(SearchNavigator.EXTRA_KEYWORD));
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.tv_page_back).setOnClickListener(this);
        findViewById(R.id.tv_search_go).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads the extra rather than the box, though both hold the same text here; an empty or
        // absent keyword waits for the user instead of showing the empty-keyword toast on open.
        if (!TextUtils.isEmpty(mIntent.getStringExtra(SearchNavigator.EXTRA_KEYWORD))) {
            search();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_page_back) {
            finish();
        } else {
            // Besides back, only the go button has this listener.
            search();
        }
    }

    private void search() {
        // Trimmed so a keyword of only spaces counts as empty: for example "  " becomes "" and
        // stops here with a toast.
        String keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showMessage(getString(R.string.search_keyword_empty));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The trimmed keyword is sent as typed, and the map is signed with both entries.
        params.put("r", RequestSigner.encode("list/goods"));
        params.put("keyword", keyword);
        ApiClient.getService(ApiClient.BASE_URL).getGoodsList(RequestSigner.sign(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<GoodsBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<GoodsBean>> response) {
                        if (response.getStatus() == 0) {
                            // setData replaces the old results; a null list clears the grid.
                            adapter.setData(response.getData());
                        } else {
                            showMessage(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showMessage(getString(R.string.net_error_remind));
                    }
                });
    }

    /**
     * One short toast for local checks, server messages and network errors alike.
     */
    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
