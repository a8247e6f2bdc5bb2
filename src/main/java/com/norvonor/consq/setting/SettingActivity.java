/*
 * Settings hub for the current user. It shows the avatar, opens the name, introduction and
 * password editors, replaces the avatar and logs out. Clicks from every row go through one onClick
 * that switches on the view id. An avatar pick leaves through PictureSelector with request code
 * 188 and comes back in onActivityResult, which hands the compressed file to updateAvatar. The
 * activity stays registered with EventBus from onCreate to onDestroy, so a successful password
 * change on another screen closes it.
 */
package com.norvonor.consq.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.event.EditAvatarSucEvent;
import com.norvonor.consq.event.EditPwdSucEvent;
import com.norvonor.consq.event.LogoutEvent;
import com.norvonor.consq.login.LoginActivity;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ProgressDialog;
import com.norvonor.consq.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作用：个人设置Activity
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
  private LinearLayout llEditName, llEditIntro, llAvatar, llPwd;
  private RoundedImageView rivAvatar;
  private TextView tvLogout;

  /**
   * Compressed path of the last picked image, set in onActivityResult just before the upload
   * starts.
   */
  private String localPath;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    // Paired with the unregister in onDestroy; without it the bus would keep a reference to this
    // finished activity and keep delivering events to onEvent.
    EventBus.getDefault().register(this);
    initView();
  }

  private void initView() {
    ImageView ivBack = findViewById(R.id.iv_back);
    ivBack.setVisibility(View.VISIBLE);
    ivBack.setOnClickListener(this);

    TextView tvTitle = findViewById(R.id.tv_title);
    tvTitle.setText("设置");

    llEditName = findViewById(R.id.ll_edit_name);
    llEditName.setOnClickListener(this);

    llEditIntro = findViewById(R.id.ll_edit_intro);
    llEditIntro.setOnClickListener(this);

    llAvatar = findViewById(R.id.ll_edit_avatar);
    llAvatar.setOnClickListener(this);

    rivAvatar = findViewById(R.id.riv_avatar);
    // The avatar loads from the URL stored on the current user. fit() waits until the view has
    // been measured and scales the image to that size, and centerCrop fills the box.
    String avatarUrl = LoginUtils.getInstance().getUser().getAvatar();
    Picasso.with(this).load(avatarUrl).centerCrop().fit().into(rivAvatar);

    llPwd = findViewById(R.id.ll_reset_pwd);
    llPwd.setOnClickListener(this);

    tvLogout = findViewById(R.id.tv_logout);
    tvLogout.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back: finish(); break;

      case R.id.ll_edit_name:
        Intent intent = new Intent(SettingActivity.this, EditUserNameActivity.class);
        startActivity(intent);
        break;

      case R.id.ll_edit_intro:
        Intent intent1 = new Intent(SettingActivity.this, EditUserIntroActivity.class);
        startActivity(intent1);
        break;

      case R.id.ll_edit_avatar: chooseAvatar(); break;

      case R.id.ll_reset_pwd:
          Intent intent2 = new Intent(SettingActivity.this, ResetPasswordActivity.class);
          startActivity(intent2);
        break;

      case R.id.tv_logout: logout(); break;
    }
  }

  /**
   * 选择头像
   */
  private void chooseAvatar() {
    // 单选模式
    PictureSelector.create(SettingActivity.this).openGallery(PictureMimeType.ofImage())
        .selectionMode(1).compress(true).cropCompressQuality(75).forResult(188);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for 188, the code chooseAvatar passes to forResult, is handled, so a
    // cancelled pick changes nothing. With single selection the chosen picture is at index 0, and
    // its compressed path is used because compression was requested.
    if (resultCode == RESULT_OK && requestCode == 188) {
      List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
      localPath = picList.get(0).getCompressPath();

      updateAvatar(localPath);
    }
  }

  /**
   * This runs in two steps: upload the file, then save its URL on the user. The dialog closes
   * after an upload failure or after the user update, whatever its result. The new avatar, the
   * toast and EditAvatarSucEvent come only when both steps succeed; a failure shows an error.
   */
  private void updateAvatar(String localPath) {
    final AlertDialog dialog = ProgressDialog.getInstance().create(this);
    dialog.show();
    // Final because the upload callback reads the file's URL back from this object, which is done
    // only after a successful upload.
    final BmobFile picFile = new BmobFile(new File(localPath));
    picFile.uploadblock(new UploadFileListener() {
      @Override public void done(BmobException e) {
        if (e == null) {
          //上传成功
          final String url = picFile.getFileUrl();

          // The URL is written onto the user only after the file is on the server, so the user
          // record is never pointed at a file that failed to upload.
          MyUser myUser = LoginUtils.getInstance().getUser();
          myUser.setAvatar(url);
          myUser.update(new UpdateListener() {
            @Override public void done(BmobException e) {
              if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
              }
              if (e == null) {
                // The new avatar is shown only once the user record holds it.
                Picasso.with(SettingActivity.this).load(url).centerCrop().fit().into(rivAvatar);
                ToastUtils.showSuc("用户头像修改成功", SettingActivity.this);
                EventBus.getDefault().post(new EditAvatarSucEvent(url));
              } else {
                ToastUtils.showError("用户头像修改失败：" + e.getMessage(), SettingActivity.this);
              }
            }
          });
        } else {
          // An upload failure never reaches the user update, so the dialog has to be closed here
          // as well.
          if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
          }
          ToastUtils.showError("用户头像修改失败：" + e.getMessage(), SettingActivity.this);
        }
      }
    });
  }

  /**
   * 登出
   */
  private void logout() {
    // The event is posted while the user is still logged in, before LoginUtils clears the session.
    // After that LoginActivity opens and this screen closes.
    EventBus.getDefault().post(new LogoutEvent());
    LoginUtils.getInstance().logout();
    startActivity(new Intent(this, LoginActivity.class));
    finish();
  }

  /**
   * Receives the event ResetPasswordActivity posts after a successful password change, so this
   * screen closes instead of staying behind LoginActivity.
   */
  @Subscribe
  public void onEvent(EditPwdSucEvent event) {
    finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
