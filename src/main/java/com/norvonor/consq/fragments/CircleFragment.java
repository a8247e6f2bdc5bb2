/*
 * Lists ConstarSpeak posts from Bmob in a vertical list and reloads them whenever a
 * SendSpeakSucEvent arrives. The fragment registers with the default EventBus in onCreateView and
 * unregisters in onDestroy, so the subscriber is live between those two calls. The top icon opens
 * ConstarSecActivity. In getData, the callback hides the spinner, then either replaces the
 * adapter's data or shows an error toast.
 */
package com.norvonor.consq.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.R;
import com.norvonor.consq.adapter.CircleAdapter;
import com.norvonor.consq.bean.ConstarSpeak;
import com.norvonor.consq.event.SendSpeakSucEvent;
import com.norvonor.consq.home.ConstarSecActivity;
import com.norvonor.consq.utils.ToastUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 想法之广场
 */

public class CircleFragment extends Fragment {

    private CircleAdapter adapter;
    private SpinKitView kitView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_circle, null);
        // Registration must precede any post of SendSpeakSucEvent for the reload to happen; posts
        // sent earlier are missed.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView ivSec = (ImageView) view.findViewById(R.id.iv_sec);
        ivSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ConstarSecActivity.class);
                startActivity(intent);
            }
        });
        kitView = (SpinKitView) view.findViewById(R.id.spin_kit);//动画加载进度
        // Only this initial load shows the spinner; later reloads run without it.
        kitView.setVisibility(View.VISIBLE);
        RecyclerView rvSpeak = (RecyclerView) view.findViewById(R.id.rv_speak);//广场想法列表
        rvSpeak.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new CircleAdapter(getContext());
        rvSpeak.setAdapter(adapter);
        getData();

    }


    private void getData() {

        BmobQuery<ConstarSpeak> query = new BmobQuery<>();

        query.findObjects(new FindListener<ConstarSpeak>() {
            @Override
            public void done(List<ConstarSpeak> list, BmobException e) {
                // Hidden before the error check, so the spinner stops on both outcomes.
                kitView.setVisibility(View.GONE);
                if (e == null) {
                    adapter.setData(list);

                } else {
                    ToastUtils.showError("获取数据失败", getContext());
                }
            }
        });

    }

    @Subscribe
    public void onEvent(SendSpeakSucEvent event) {
        // getData never sets the spinner visible, so a reload happens with no loading indicator.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView, so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
    }
}
