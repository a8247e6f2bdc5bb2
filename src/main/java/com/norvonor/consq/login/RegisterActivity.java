/*
 * Builds a MyUser from the form and registers it through LoginUtils. On success it posts an event
 * on EventBus, opens MainActivity and closes itself. An empty username or password stops it before
 * any call is made. The sign comes from the spinner: its label becomes constar and its position
 * plus one becomes constarId.
 */
package com.norvonor.consq.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;

import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.event.RegisterSucEvent;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册: username, password and the user's sign out of the twelve.
 */
public class RegisterActivity extends AppCompatActivity {

    private EditText etUsername;
    private EditText etPassword;
    private Spinner spConstar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("注册");
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        spConstar = (Spinner) findViewById(R.id.sp_constar);
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.showWarn("用户名和密码不能为空", this);
            return;
        }
        // Only the fields set below are filled, so avatar and intro stay null for a new user.
        MyUser user = new MyUser();
        user.setUsername(username);
        user.setPassword(password);
        // The twelve signs are listed from 白羊座 (1) to 双鱼座 (12), so the number is the position + 1.
        user.setConstar(spConstar.getSelectedItem().toString());
        user.setConstarId(String.valueOf(spConstar.getSelectedItemPosition() + 1));
        // Set before register is called, so the result reaches this screen. An error shows a toast
        // and leaves the form open for another try.
        LoginUtils.getInstance().setOnRegisterListener(new LoginUtils.OnRegisterListener() {
            @Override
            public void onSuc(MyUser user) {
                // Posted first so that the waiting LoginActivity finishes; the main screen then
                // opens and this screen closes. Neither the login screen nor the register screen
                // is left behind it.
                EventBus.getDefault().post(new RegisterSucEvent());
                startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(BmobException e) {
                ToastUtils.showError("注册失败：" + e.getMessage(), RegisterActivity.this);
            }
        });
        LoginUtils.getInstance().register(user, this);
    }
}
