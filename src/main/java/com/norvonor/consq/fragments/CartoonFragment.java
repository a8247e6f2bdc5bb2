/*
 * Shows every ConsCartoon record from Bmob in a two-column grid. onCreateView inflates the layout,
 * and initView wires the grid, the spacing decoration and the adapter before starting one
 * unfiltered query. The query callback hides the spinner, then either hands the list to the
 * adapter or shows an error toast. The decoration alternates side margins by adapter position, so
 * the gap between the two columns equals the outer edges.
 */
package com.norvonor.consq.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.R;
import com.norvonor.consq.adapter.CartoonAdapter;
import com.norvonor.consq.bean.ConsCartoon;
import com.norvonor.consq.utils.DensityUtil;
import com.norvonor.consq.utils.ToastUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

/**
 * 星座漫谈的页面
 */

public class CartoonFragment extends Fragment {

    private SpinKitView kitView;
    private CartoonAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cartoon, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("星座漫谈");
        kitView = (SpinKitView) view.findViewById(R.id.spin_kit);//动画加载进度
        RecyclerView rvCartoon = (RecyclerView) view.findViewById(R.id.rv_cartoon);//星座漫谈列表
        rvCartoon.addItemDecoration(new SpaceItemDecoration());
        rvCartoon.setLayoutManager(new GridLayoutManager(getContext(), 2));

        adapter = new CartoonAdapter(getContext());
        rvCartoon.setAdapter(adapter);
        // The query starts only after the adapter is assigned, because the callback writes into
        // that field.
        getData();
    }

    private void getData() {
        BmobQuery<ConsCartoon> query = new BmobQuery<>();
        query.findObjects(new FindListener<ConsCartoon>() {
            @Override
            public void done(List<ConsCartoon> list, BmobException e) {
                // The spinner is hidden before the error check, so it disappears on failure as
                // well as on success.
                kitView.setVisibility(View.GONE);
                if (e == null) {
                    adapter.setData(list);
                } else {
                    ToastUtils.showError("数据获取失败", getContext());
                }
            }
        });
    }

    //间隔线
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Parity of the adapter position decides the column, since the grid has exactly two
            // spans.
            int pos = parent.getChildAdapterPosition(view);
            outRect.top = DensityUtil.dp2px(getContext(), 6);
            // Example: position 4 is even and lies in the left column, so it gets 6dp left and 3dp
            // right. Position 5 gets 3dp left and 6dp right. The two inner 3dp sides add up to a
            // 6dp gap, matching the outer margins.
            if (pos % 2 == 0) {
                outRect.left = DensityUtil.dp2px(getContext(), 6);
                outRect.right = DensityUtil.dp2px(getContext(), 3);
            } else {
                outRect.left = DensityUtil.dp2px(getContext(), 3);
                outRect.right = DensityUtil.dp2px(getContext(), 6);
            }
        }
    }
}
