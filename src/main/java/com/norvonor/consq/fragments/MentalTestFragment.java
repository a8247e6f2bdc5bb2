/*
 * Lists MentalTest records whose type column equals the "Type" string passed in the fragment's
 * arguments. onCreate reads that argument, then onCreateView builds a vertical list and queries
 * Bmob with it. The arguments bundle must therefore be set before the fragment is created, since
 * onCreate dereferences it without a null check. On success the adapter receives the matching
 * list; on failure only the spinner is hidden and the list stays empty.
 */
package com.norvonor.consq.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.R;
import com.norvonor.consq.adapter.MentalTestAdapter;
import com.norvonor.consq.bean.MentalTest;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

/**
 * 我的心理测试
 */

public class MentalTestFragment extends Fragment {


    private MentalTestAdapter adapter;
    private SpinKitView kitView;
    private String type;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Stored in a field because the query runs later, from onCreateView; onCreate always runs
        // first.
        type = bundle.getString("Type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mentaltest, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        kitView = (SpinKitView) view.findViewById(R.id.spin_kit);//动画加载进度
        kitView.setVisibility(View.VISIBLE);
        RecyclerView rvMentalTest = (RecyclerView) view.findViewById(R.id.rv_mentaltest);//我的心理测试列表
        rvMentalTest.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new MentalTestAdapter(getContext());
        rvMentalTest.setAdapter(adapter);
        getData(type);
    }


    private void getData(String type) {
        BmobQuery<MentalTest> query = new BmobQuery<>();
        // Server-side filter: only rows whose type column equals this string are returned.
        query.addWhereEqualTo("type", type);
        query.findObjects(new FindListener<MentalTest>() {
            @Override
            public void done(List<MentalTest> list, BmobException e) {
                // Hidden before the error check, so the spinner stops even when the query fails
                // and no data arrives.
                kitView.setVisibility(View.GONE);
                if (e == null) {
                    adapter.setData(list);
                }
            }
        });
    }


}
