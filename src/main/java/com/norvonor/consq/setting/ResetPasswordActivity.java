/*
 * Changes the current Bmob user's password, given the old password and the new one typed twice.
 * confirmPwd checks the three fields locally, then calls BmobUser.updateCurrentUserPassword while
 * a progress dialog is shown. On success the session is ended and EditPwdSucEvent is posted, which
 * the subscribed SettingActivity uses to close itself. The user is then sent to LoginActivity to
 * sign in again.
 */
package com.norvonor.consq.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.norvonor.consq.R;
import com.norvonor.consq.event.EditPwdSucEvent;
import com.norvonor.consq.login.LoginActivity;
import com.norvonor.consq.utils.ProgressDialog;
import com.norvonor.consq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用：用户根据原密码修改新的密码Activity
 */
public class ResetPasswordActivity extends AppCompatActivity {
  private EditText etNewPwd, etOriginalPwd, etReNewPwd;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_resetpassword);
    initView();
  }

  private void initView() {
    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // The confirm button is the only path into confirmPwd. The three fields are bound after this
    // listener is set, which works because they are read only when the button is clicked.
    findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        confirmPwd();
      }
    });

    etOriginalPwd = findViewById(R.id.et_original_password);
    etNewPwd = findViewById(R.id.et_new_pwd);
    etReNewPwd = findViewById(R.id.et_new_repwd);
  }

  private void confirmPwd() {
    String originalPwd = etOriginalPwd.getText().toString();
    final String newPwd = etNewPwd.getText().toString();
    String reNewPwd = etReNewPwd.getText().toString();

    // Checks run in order: first any empty field, then whether the two new entries match, so the
    // mismatch warning appears only when all three are filled. The old password is not checked
    // here; it is sent to the server together with the new one.
    if (TextUtils.isEmpty(originalPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(reNewPwd)) {
      ToastUtils.showWarn("密码不能为空，请检查所填信息!", this);
    } else {
      if (!TextUtils.equals(newPwd, reNewPwd)) {
        ToastUtils.showWarn("新密码和确认密码不一致，请检查后重新填写!!!", this);
      } else {
        final AlertDialog dialog = ProgressDialog.getInstance().create(this);
        dialog.show();
        BmobUser.updateCurrentUserPassword(originalPwd, newPwd, new UpdateListener() {
          @Override public void done(BmobException e) {
            // Dismissed first in the callback, before either branch, so the dialog closes on
            // success and on failure alike.
            if (dialog != null && dialog.isShowing()) {
              dialog.dismiss();
            }
            if (e == null) {
              // Clears the session, then posts the event that finishes SettingActivity, then opens
              // LoginActivity and closes this screen, so login is left as the visible screen.
              BmobUser.logOut();
              EventBus.getDefault().post(new EditPwdSucEvent());
              ToastUtils.showSuc("密码修改成功，请重新登录", ResetPasswordActivity.this);
              Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
              startActivity(intent);
              finish();
            } else {
              ToastUtils.showError("密码修改失败，请重新尝试!!!", ResetPasswordActivity.this);
            }
          }
        });
      }
    }
  }
}
