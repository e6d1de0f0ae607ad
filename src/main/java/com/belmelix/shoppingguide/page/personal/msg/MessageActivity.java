/*
 * Shows the user's messages when the page opens, then marks them read on the server. initData
 * fetches the list and builds one row per message in a plain LinearLayout. Only after the rows are
 * drawn does it send the read request, so the unread markers show the state from before opening.
 * Network errors in either request share one toast.
 */
package com.belmelix.shoppingguide.page.personal.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelix.shoppingguide.model.MessageBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.ui.activity.base.BaseActivity;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息：用户的消息列表，打开即标为已读
 */
public class MessageActivity extends BaseActivity {

    /**
     * Shared by both requests; it only shows a toast, so a failed list request leaves the page
     * empty.
     */
    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Toast.makeText(MessageActivity.this, R.string.net_error_remind, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.msg_title);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.tv_page_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("user/msg/list"));
        ApiClient.getService(ApiClient.BASE_URL).getMessageList(RequestSigner.sign(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<MessageBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<MessageBean>> response) {
                        // A non-zero status shows the server's message and skips the read request,
                        // so nothing is marked read that was not shown.
                        if (response.getStatus() == 0) {
                            showMessages(response.getData());
                            markRead();
                        } else {
                            Toast.makeText(MessageActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, onError);
    }

    private void showMessages(List<MessageBean> messages) {
        // Rows are appended to whatever the layout already holds.
        LinearLayout list = (LinearLayout) findViewById(R.id.linear_msg_list);
        for (MessageBean message : messages) {
            // Inflated with the list as parent for its layout params but not attached, then added
            // by hand below.
            View row = LayoutInflater.from(this).inflate(R.layout.item_message, list, false);
            ((TextView) row.findViewById(R.id.tv_msg_title)).setText(message.getTitle());
            ((TextView) row.findViewById(R.id.tv_msg_content)).setText(message.getContent());
            ((TextView) row.findViewById(R.id.tv_msg_time)).setText(message.getTime());
            // The unread marker follows the read flag the server sent with the list.
            row.findViewById(R.id.tv_msg_unread).setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
            list.addView(row);
        }
    }

    // 打开消息页即把消息标为已读
    private void markRead() {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("user/msg/read"));
        // The read request is answered with a map of integers, and its reply is not used.
        ApiClient.getService(ApiClient.BASE_URL).getUnreadCount(RequestSigner.sign(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Map<String, Integer>>>() {
                    // Nothing to do on success; a failure only shows a toast, and the markers
                    // already shown stay as they are.
                    @Override
                    public void accept(BaseResponse<Map<String, Integer>> response) {
                    }
                }, onError);
    }

    @Override
    public void onClick(View v) {
        // Back is the only view given this listener, so any click closes the page.
        finish();
    }
}
