/*
 * Built like the blessing list, but for posts: a back button, a title, a spinner, and one query
 * for the ConstarSpeak rows whose userId is the current user's, shown with CircleAdapter. The
 * spinner is hidden when the query ends, whether it succeeds or not. A failure shows a toast
 * instead of a list, and the list loads only once, in onCreate.
 */
package com.norvonor.consq.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.R;
import com.norvonor.consq.adapter.CircleAdapter;
import com.norvonor.consq.bean.ConstarSpeak;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ToastUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

/**
 * 我的星说: the current user's posts.
 */
public class MyCircleActivity extends AppCompatActivity {

    private CircleAdapter adapter;
    private SpinKitView kitView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycircle);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的星说");
        kitView = (SpinKitView) findViewById(R.id.spin_kit);
        kitView.setVisibility(View.VISIBLE);
        RecyclerView rvCircle = (RecyclerView) findViewById(R.id.rv_mycircle);
        rvCircle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CircleAdapter(this);
        rvCircle.setAdapter(adapter);
        getData();
    }

    private void getData() {
        BmobQuery<ConstarSpeak> query = new BmobQuery<>();
        // Filters on the userId column that ConstarSpeak stores, using the id that LoginUtils
        // gives.
        query.addWhereEqualTo("userId", LoginUtils.getInstance().getUserId());
        // No sort order is set, so the rows come in whatever order the backend returns them.
        query.findObjects(new FindListener<ConstarSpeak>() {
            @Override
            public void done(List<ConstarSpeak> list, BmobException e) {
                // Hidden before the branch, so the spinner stops on success and on failure alike.
                kitView.setVisibility(View.GONE);
                if (e == null) {
                    adapter.setData(list);
                } else {
                    ToastUtils.showError("数据获取失败", MyCircleActivity.this);
                }
            }
        });
    }
}
