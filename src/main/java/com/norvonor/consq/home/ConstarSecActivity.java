/*
 * Lets the user write a post with text and images, upload the images to Bmob file storage, and
 * then save a ConstarSpeak record holding the returned URLs. Tapping the add tile opens
 * ImageSelector, and onActivityResult appends the chosen local paths to the image box. The report
 * button checks the input, shows a progress dialog and starts a batch upload. When every URL has
 * arrived, upLoadData saves the record, posts SendSpeakSucEvent and finishes. The content and
 * dialog fields carry state from report into those later asynchronous callbacks.
 */
package com.norvonor.consq.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.ConstarSpeak;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.event.SendSpeakSucEvent;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ProgressDialog;
import com.norvonor.consq.utils.ToastUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布星说
 */

public class ConstarSecActivity extends AppCompatActivity {
    /**
     * Holds the local file paths the user has picked; report reads them from here as the upload
     * list.
     */
    private ZzImageBox zImgBox;

    /**
     * Built once in initData and reused on every add-tile tap, so each selector session has the
     * same look and the same nine-image limit per selection.
     */
    private ImageConfig imageConfig;
    private EditText etContent;
    /**
     * Shared by the upload error callback and the save callback so that either can close the
     * dialog; each report run replaces it.
     */
    private AlertDialog dialog;
    /**
     * Captured in report so that upLoadData saves the text as it was when the user tapped, not
     * whatever the field holds after the upload finishes.
     */
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constarsec);
        initData();
        initView();
    }

    private void initData() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("发布星说");

        TextView tvReport = (TextView) findViewById(R.id.tv_report);
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });

        etContent = (EditText) findViewById(R.id.et_content);

        // The selector toolbar and title colours are set to the same purple, with white title
        // text; multi-select is capped at 9 images per selection, not per post.
        imageConfig = new ImageConfig.Builder(this,new PicassoLoader())
                .steepToolBarColor(Color.parseColor("#64669c"))
                .titleBgColor(Color.parseColor("#64669c"))
                .titleSubmitTextColor(Color.parseColor("#ffffff"))
                .titleTextColor(Color.parseColor("#ffffff"))
                //多选模式
                .mutiSelect()
                //多选张数
                .mutiSelectMaxSize(9).build();

    }

    /**
     * 发布星说
     */
    private void report(){
        List<String> pathList = zImgBox.getAllImages();
        content = etContent.getText().toString();

        // Text is checked before images, so if both are missing only the text warning appears;
        // whitespace-only text counts as non-empty.
        if(TextUtils.isEmpty(content)){
            ToastUtils.showWarn("记得填写内容哦，亲～",this);
        }else if(pathList == null || pathList.size() == 0){
            ToastUtils.showWarn("记得选择上传图片哦，让您的说说更精彩哦～",this);
        }else{
            dialog = ProgressDialog.getInstance().create(ConstarSecActivity.this);
            dialog.show();
            // Kept final so the upload callback can compare its URL count against the number of
            // paths sent.
            final int imgSize = pathList.size();
            String[] files = new String[imgSize];
            pathList.toArray(files);
            BmobFile.uploadBatch(files, new UploadBatchListener() {
                @Override
                public void onSuccess(List<BmobFile> list, List<String> urls) {
                    // The record is saved only once urls has one entry per path; for example, with
                    // 3 images a callback carrying 2 URLs does nothing, and one carrying 3 calls
                    // upLoadData.
                    if(imgSize == urls.size()){
                        upLoadData(urls);
                    }
                }

                @Override
                public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
                    // Progress is only printed to stdout; no UI shows it.
                    System.out.println("totalParcent----"+totalPercent);
                }

                @Override
                public void onError(int code, String message) {
                    // On upload failure the dialog closes and no record is saved; the picked
                    // images remain so the user can tap again.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    ToastUtils.showError("发布星说出错",ConstarSecActivity.this);
                }
            });
        }
    }

    /**
     * 上传数据
     * @param list
     */
    private void upLoadData(List<String> list) {
        // Copies the logged-in user's id, name, constar, constarId and avatar onto the post.
        MyUser user = LoginUtils.getInstance().getUser();
        String userId = user.getObjectId();
        String userName = user.getUsername();
        String constar = user.getConstar();
        String constarId = user.getConstarId();
        String avatar = user.getAvatar();
        ConstarSpeak constarSpeak = new ConstarSpeak();
        // Both counters are stored as the string "0", not as numbers.
        constarSpeak.setFavNum(0+"");
        constarSpeak.setUnfavNum(0+"");
        constarSpeak.setUserId(userId);
        constarSpeak.setUserName(userName);
        constarSpeak.setConstar(constar);
        constarSpeak.setConstarId(constarId);
        constarSpeak.setAvatar(avatar);
        constarSpeak.setContent(content);
        constarSpeak.setDescImgs(list);
        constarSpeak.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                // Closes the dialog before checking the result, so it closes on success and
                // failure alike.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if(e == null){
                    // Notifies EventBus subscribers that a post was saved before this screen
                    // finishes.
                    EventBus.getDefault().post(new SendSpeakSucEvent());
                    ToastUtils.showSuc("发布星说成功",ConstarSecActivity.this);
                    finish();
                }else{
                    // On failure the activity stays open, and the images are uploaded again on the
                    // next tap because report restarts the whole sequence.
                    ToastUtils.showError("发布星说出错",ConstarSecActivity.this);
                }
            }
        });
    }

    private void initView() {
        zImgBox = (ZzImageBox)findViewById(R.id.zz_image_box);

        zImgBox.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int position, String tag, String imagePath, int totalNum, ImageView imageView) {

            }

            @Override
            public void onAddClick() {
                ImageSelector.open(imageConfig);
            }

            @Override
            public void onDeleteClick(int position, String tag, String imagePath, int totalNum) {
                // Removes the tile at the tapped position, so that path is no longer returned by
                // getAllImages.
                zImgBox.removeImage(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the selector's result; the paths under "select_result" are appended, so
        // repeated selections add to the images already in the box.
        if(requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null){
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if(pathList != null && pathList.size() > 0){
                for (String string:pathList) {
                    zImgBox.addImage(string);
                }
            }
        }
    }

    /**
     * Renders selector thumbnails from local files using the activity as context. It neither reads
     * nor writes Picasso's memory cache, and it center-crops each image to the view's size.
     */
    public class PicassoLoader implements ImageLoader {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Picasso
                    .with(ConstarSecActivity.this)
                    .load(new File(path))            // 加载的图片
                    .placeholder(R.drawable.iv_default)         // 默认的图标，加载完成之前就是现实默认的图标
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .centerCrop()
                    .fit()
                    .into(imageView);           // 显示的位置

        }
    }
}
