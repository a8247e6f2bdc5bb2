/*
 * Lets the current user change their user name, with all the logic inline in the save click
 * handler. An empty entry only shows a warning. Otherwise the name is set on the user from
 * LoginUtils and sent to Bmob with update. The asynchronous result decides whether an
 * EditUserNameEvent carrying the new name is posted and the screen closed.
 */
package com.norvonor.consq.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.event.EditUserNameEvent;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用：编辑用户名Activity
 */
public class EditUserNameActivity extends AppCompatActivity {
  private EditText etName;
  private TextView tvSave;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_editusername);
    initView();
  }

  /**
   * Makes the back arrow visible and wires it to finish, sets the title, and attaches the save
   * handler that checks and submits the name.
   */
  private void initView() {
    ImageView ivBack = findViewById(R.id.iv_back);
    ivBack.setVisibility(View.VISIBLE);
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    TextView tvTitle = findViewById(R.id.tv_title);
    tvTitle.setText("编辑用户名");

    etName = findViewById(R.id.et_name);

    tvSave = findViewById(R.id.tv_save);
    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Kept final so the UpdateListener can put this same name into the event later. A name of
        // only spaces passes the empty check, since TextUtils.isEmpty tests only the length.
        final String userName = etName.getText().toString();
        if (TextUtils.isEmpty(userName)) {
          ToastUtils.showWarn("记得填写新的用户名哦，亲～", EditUserNameActivity.this);
        } else {
          MyUser myUser = LoginUtils.getInstance().getUser();
          // getUser gives a new copy of the user, so a failed update leaves no trace on it.
          myUser.setUsername(userName);
          myUser.update(new UpdateListener() {
            @Override public void done(BmobException updateError) {
              // Only success posts the event, shows the toast and closes the screen; on failure
              // the screen stays open with an error.
              if (updateError == null) {
                EventBus.getDefault().post(new EditUserNameEvent(userName));
                ToastUtils.showSuc("用户名修改成功", EditUserNameActivity.this);
                finish();
              } else {
                ToastUtils.showError("用户名修改失败：" + updateError.getMessage(), EditUserNameActivity.this);
              }
            }
          });
        }
      }
    });
  }
}
