/*
 * Logs a user in by name: the name is trimmed and checked for empty, then sent as a signed
 * request, and on status 0 the returned name and token are saved and the page closes. Every
 * failure, whether an empty name, a non-zero status or a network error, ends in a short toast
 * through onFailure and leaves the page open.
 */
package com.belmelix.shoppingguide.page.personal.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.personal.login.contract.LoginCallback;
import com.belmelix.shoppingguide.ui.activity.base.BaseActivity;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录：输入用户名登录，成功后保存登录信息并关闭页面
 */
public class UserLoginActivity extends BaseActivity implements LoginCallback {

    private EditText etName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.login);
        etName = (EditText) findViewById(R.id.et_login_name);
    }

    @Override
    protected void initEvents() {
        // Both clicks come to onClick, and only these two views are registered.
        findViewById(R.id.tv_page_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than back is the login button, the only other registered view.
        if (v.getId() == R.id.tv_page_back) {
            finish();
        } else {
            login();
        }
    }

    private void login() {
        // Trimmed so that a name of only spaces counts as empty and never reaches the server.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            onFailure(getString(R.string.login_name_empty));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("user/login"));
        params.put("name", name);
        ApiClient.getService(ApiClient.BASE_URL).login(RequestSigner.sign(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Map<String, String>>>() {
                    @Override
                    public void accept(BaseResponse<Map<String, String>> response) {
                        if (response.getStatus() == 0) {
                            // The saved name is the one the server returns, not the one typed.
                            UserLoginChecker.saveLogin(UserLoginActivity.this, response.getData().get("name"), response.getData().get("token"));
                            onResult();
                        } else {
                            // The server's message is shown as it stands.
                            onFailure(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors that are not a reply, such as no network, get a fixed message.
                        onFailure(getString(R.string.net_error_remind));
                    }
                });
    }

    @Override
    public void onResult() {
        // Called only after the login has been saved.
        finish();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
