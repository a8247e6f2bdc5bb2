/*
 * Shows a back button and a title, starts the loading spinner, and runs one query for the
 * BlessingData rows whose userId is the logged-in user's id. The callback hides the spinner
 * whatever the outcome. It then either hands the list to MyBlessAdapter or shows an error toast.
 * The list loads once, in onCreate, and is not refreshed afterwards.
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
import com.norvonor.consq.adapter.MyBlessAdapter;
import com.norvonor.consq.bean.BlessingData;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ToastUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

/**
 * 我的祈福: the current user's blessings, newest first.
 */
public class MyBlessingActivity extends AppCompatActivity {

    private MyBlessAdapter adapter;
    private SpinKitView kitView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blessing);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的祈福");
        kitView = (SpinKitView) findViewById(R.id.spin_kit);
        kitView.setVisibility(View.VISIBLE);
        RecyclerView rvBlessing = (RecyclerView) findViewById(R.id.rv_blessing);
        rvBlessing.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MyBlessAdapter(this);
        rvBlessing.setAdapter(adapter);
        getData();
    }

    private void getData() {
        BmobQuery<BlessingData> query = new BmobQuery<>();
        // Matches the userId column that BlessingData stores, using the id that LoginUtils gives.
        query.addWhereEqualTo("userId", LoginUtils.getInstance().getUserId());
        // A leading minus sorts by createdAt in descending order, which gives the newest-first
        // list.
        query.order("-createdAt");
        query.findObjects(new FindListener<BlessingData>() {
            @Override
            public void done(List<BlessingData> list, BmobException e) {
                // Hidden before the branch, so the spinner stops on success and on failure alike.
                kitView.setVisibility(View.GONE);
                if (e == null) {
                    adapter.setData(list);
                } else {
                    ToastUtils.showError("数据获取失败", MyBlessingActivity.this);
                }
            }
        });
    }
}
