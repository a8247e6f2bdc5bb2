/*
 * Lets the current user replace their profile introduction. The save button reads the text box and
 * rejects an empty entry with a warning. Otherwise it writes the text onto the user from
 * LoginUtils and sends the update to the Bmob backend. The result arrives later in an
 * UpdateListener, and on success the new text is broadcast as an EditIntroSucEvent, so subscribers
 * can refresh without reloading the user.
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
import com.norvonor.consq.event.EditIntroSucEvent;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用：修改用户简介Activity
 */
public class EditUserIntroActivity extends AppCompatActivity {
  private EditText etIntro;
  private TextView tvSave;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edituserintro);
    initView();
  }

  /**
   * Binds the title bar, whose back arrow is made visible and only finishes the screen, and routes
   * the save click to saveIntro.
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
    tvTitle.setText("编辑用户简介");

    etIntro = findViewById(R.id.et_intro);

    tvSave = findViewById(R.id.tv_save);
    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        saveIntro();
      }
    });
  }

  /**
   * Only a successful update posts the event, shows the success toast and closes the screen; on
   * failure an error is shown and the screen stays open.
   */
  private void saveIntro() {
    // Declared final so the anonymous listener can still read it when the asynchronous reply
    // arrives. TextUtils.isEmpty only rejects a zero-length entry, so a text of only spaces is
    // still saved.
    final String intro = etIntro.getText().toString();
    if (TextUtils.isEmpty(intro)) {
      ToastUtils.showWarn("记得填写专属您的简介哦～", this);
    } else {
      MyUser myUser = LoginUtils.getInstance().getUser();
      // getUser gives a new copy of the user, so a failed update leaves no trace on it.
      myUser.setIntro(intro);
      myUser.update(new UpdateListener() {
        @Override public void done(BmobException updateError) {
          if (updateError == null) {
            EventBus.getDefault().post(new EditIntroSucEvent(intro));
            ToastUtils.showSuc("简介设置成功", EditUserIntroActivity.this);
            finish();
          } else {
            ToastUtils.showError("简介设置失败：" + updateError.getMessage(), EditUserIntroActivity.this);
          }
        }
      });
    }
  }
}
