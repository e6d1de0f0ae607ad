/*
 * Shows how many days the user has signed in and lets them sign in once a day. After the base
 * class builds the page, initData asks the server for the current sign info, and a tap on the sign
 * button sends the sign request. Both calls go through requestSign, whose answer refreshes the day
 * count and the button. Once the server reports today's sign, the button is disabled, so it cannot
 * be pressed again that day.
 */
package com.belmelix.shoppingguide.page.point;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelix.shoppingguide.model.SignInfoBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.ui.activity.base.BaseActivity;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 签到：已签到天数与签到按钮，每天签到一次
 */
public class SignInActivity extends BaseActivity {

    private TextView tvSignDays;
    private Button btnSign;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.sign_do);
        tvSignDays = (TextView) findViewById(R.id.tv_sign_days);
        btnSign = (Button) findViewById(R.id.btn_sign);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.tv_page_back).setOnClickListener(this);
        btnSign.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Runs once, after initViews has found the two views that the response handler writes to.
        requestSign("user/sign/info");
    }

    @Override
    public void onClick(View v) {
        // Only the back view and the sign button get this listener in initEvents, so any view that
        // is not back is the sign button.
        if (v.getId() == R.id.tv_page_back) {
            finish();
        } else {
            requestSign("user/sign/do");
        }
    }

    // user/sign/info 与 user/sign/do 都返回签到信息
    private void requestSign(String route) {
        Map<String, Object> params = new HashMap<>();
        // The route is sent encoded in the r parameter, and RequestSigner.sign signs the whole
        // map.
        params.put("r", RequestSigner.encode(route));
        // The request runs on an io thread and the answer comes back on the main thread, where the
        // views may be touched.
        ApiClient.getService(ApiClient.BASE_URL).getSignInfo(RequestSigner.sign(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<SignInfoBean>>() {
                    @Override
                    public void accept(BaseResponse<SignInfoBean> response) {
                        // Status 0 means success; any other status shows the server's message and
                        // leaves the views as they were.
                        if (response.getStatus() == 0) {
                            SignInfoBean info = response.getData();
                            tvSignDays.setText(getString(R.string.sign_days, info.getDays()));
                            // Example: with signed_today true the button is disabled and reads
                            // sign_done; with false it is enabled and reads sign_do.
                            btnSign.setEnabled(!info.isSigned_today());
                            btnSign.setText(info.isSigned_today() ? R.string.sign_done : R.string.sign_do);
                        } else {
                            Toast.makeText(SignInActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error from the request lands here as a short toast, and the views
                        // keep their previous values.
                        Toast.makeText(SignInActivity.this, R.string.net_error_remind, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
