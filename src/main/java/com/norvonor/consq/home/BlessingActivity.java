/*
 * Shows the blessing wall: a list whose first entry is a BlessingTop header item followed by every
 * BlessingData row, newest first. getData builds that list and hands it to BlessingAdapter. The
 * activity listens on EventBus from onCreate to onDestroy, and each BlessingEvent triggers a full
 * reload through the same getData.
 */
package com.norvonor.consq.home;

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
import com.norvonor.consq.adapter.BlessingAdapter;
import com.norvonor.consq.bean.BlessingData;
import com.norvonor.consq.bean.BlessingTop;
import com.norvonor.consq.event.BlessingEvent;
import com.norvonor.consq.utils.ToastUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlessingActivity extends AppCompatActivity {

    private BlessingAdapter adapter;
    private SpinKitView kitView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blessing);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlessingActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("祈福墙");
        kitView = (SpinKitView) findViewById(R.id.spin_kit);
        kitView.setVisibility(View.VISIBLE);
        RecyclerView rvBlessing = (RecyclerView) findViewById(R.id.rv_blessing);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvBlessing.setLayoutManager(layoutManager);
        adapter = new BlessingAdapter(this);
        rvBlessing.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // A new list is built on every call, so a reload replaces the old contents instead of
        // appending to them.
        final List<Object> datas = new ArrayList<>();
        // The header item is always at index 0, ahead of the query results.
        datas.add(new BlessingTop());
        BmobQuery<BlessingData> query = new BmobQuery<>();
        // The minus sign asks for descending createdAt, so the newest blessing comes right after
        // the header.
        query.order("-createdAt");
        query.findObjects(new FindListener<BlessingData>() {
            @Override
            public void done(List<BlessingData> list, BmobException e) {
                // Hidden on both outcomes; on a reload the spinner is already gone and this
                // changes nothing.
                kitView.setVisibility(View.GONE);
                if(e == null){
                    // With 5 rows returned the adapter gets 6 entries: the header plus the 5
                    // blessings.
                    datas.addAll(list);
                    adapter.setData(datas);
                } else {
                    ToastUtils.showError("数据获取失败", BlessingActivity.this);
                }
            }
        });

    }

    /**
     * Each BlessingEvent re-runs the whole query instead of inserting a single item.
     */
    @Subscribe
    public void onEvent(BlessingEvent event) {
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(BlessingActivity.this);
    }
}
