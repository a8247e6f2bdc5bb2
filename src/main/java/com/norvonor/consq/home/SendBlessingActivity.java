/*
 * Lets the user write a wish and saves it as a BlessingData record carrying the logged-in user's
 * id, name, avatar and constar, with the blessing count starting at 0. The send button rejects
 * empty text. Otherwise it shows a progress dialog during the save. On success it posts
 * BlessingEvent and finishes; on failure it shows an error and stays open so the user can retry.
 */
package com.norvonor.consq.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.BlessingData;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.event.BlessingEvent;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ProgressDialog;
import com.norvonor.consq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class SendBlessingActivity extends AppCompatActivity {
    private EditText etContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendblessing);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我要祈愿");

        etContent = (EditText) findViewById(R.id.et_content);
        TextView tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBlessing();
            }
        });
    }

    private void sendBlessing() {
        String content = etContent.getText().toString();
        // Only empty text is rejected; whitespace-only input is saved as it is.
        if(TextUtils.isEmpty(content)){
            ToastUtils.showWarn("不要忘了填写愿望哦，亲~",this);
        }else{
            // Kept final and local so the save callback can close the dialog belonging to this
            // particular send.
            final AlertDialog dialog = ProgressDialog.getInstance().create(SendBlessingActivity.this);
            dialog.show();
            MyUser user = LoginUtils.getInstance().getUser();
            String userId = user.getObjectId();
            String userName = user.getUsername();
            String constar = user.getConstar();
            String avatar = user.getAvatar();

            BlessingData data = new BlessingData();
            data.setUserId(userId);
            data.setUserName(userName);
            data.setAvatar(avatar);
            data.setConstar(constar);
            data.setContent(content);
            // A new wish starts with a blessing count of 0.
            data.setBlessingnum(0);
            data.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    // Closes the dialog before checking the result, so it closes on both success
                    // and failure.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    if(e == null){
                        // Notifies EventBus subscribers that a wish was saved before this screen
                        // finishes.
                        EventBus.getDefault().post(new BlessingEvent());
                        ToastUtils.showSuc("恭喜您，许愿成功!",SendBlessingActivity.this);
                        finish();
                    }else{
                        ToastUtils.showError("许愿失败，请重新尝试!",SendBlessingActivity.this);
                    }
                }
            });
        }
    }
}
