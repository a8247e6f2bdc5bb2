/*
 * At start, a logged-in user is sent straight to the main screen. Otherwise the screen checks the
 * two fields, logs in through LoginUtils and opens MainActivity on success. The activity stays
 * subscribed to EventBus for its whole life, so a RegisterSucEvent posted by RegisterActivity
 * finishes it and leaves only the main screen.
 */
package com.norvonor.consq.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;

import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.event.RegisterSucEvent;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录: the launcher. A logged-in user goes straight to MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etUsername;
    private EditText etPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early return, so onDestroy, which always unregisters, has a
        // matching registration even when the activity finishes at once.
        EventBus.getDefault().register(this);
        // A logged-in user never sees the layout. The fields then stay null, but login() can only
        // be reached from the button set below.
        if (LoginUtils.getInstance().isLogin()) {
            goMain();
            return;
        }
        setContentView(R.layout.activity_login);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("登录");
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    private void login() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        // TextUtils.isEmpty is true for an empty field. A field of spaces passes this check and
        // goes to the server.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.showWarn("用户名和密码不能为空", this);
            return;
        }
        // The listener is set before login is called, so the result has somewhere to go. Success
        // opens the main screen and failure shows the server's message.
        LoginUtils.getInstance().setOnLoginListener(new LoginUtils.OnLoginListener() {
            @Override
            public void onSuc(MyUser u) {
                goMain();
            }

            @Override
            public void onError(BmobException e) {
                ToastUtils.showError("登录失败：" + e.getMessage(), LoginActivity.this);
            }
        });
        LoginUtils.getInstance().login(username, password, this);
    }

    private void goMain() {
        // finish() removes the login screen, so Back from the main screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * A new user is logged in by registration, which opens the main screen itself.
     */
    @Subscribe
    public void onEvent(RegisterSucEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
