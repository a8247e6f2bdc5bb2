/*
 * Shows every Columnist row in a two-column grid with even spacing. initView sets up the back
 * button, title, spinner, grid and adapter, then calls getData. That single unfiltered query hides
 * the spinner and either hands the rows to ColumistAdapter or shows an error toast. The inner
 * SpaceItemDecoration gives each cell offsets so the outer margins and the gap between the columns
 * come out the same width.
 */
package com.norvonor.consq.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.R;
import com.norvonor.consq.adapter.ColumistAdapter;
import com.norvonor.consq.bean.Columnist;
import com.norvonor.consq.utils.DensityUtil;
import com.norvonor.consq.utils.ToastUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class ColumistActivity extends AppCompatActivity {

    private ColumistAdapter adapter;
    private SpinKitView kitView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_columist);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumistActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("星座专栏");
        kitView = (SpinKitView) findViewById(R.id.spin_kit);
        kitView.setVisibility(View.VISIBLE);
        RecyclerView rvColumist = (RecyclerView) findViewById(R.id.rv_columist);
        // Must match the two-span grid below: the decoration decides left or right column from
        // whether the position is even or odd.
        rvColumist.addItemDecoration(new SpaceItemDecoration());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvColumist.setLayoutManager(layoutManager);
        adapter = new ColumistAdapter(this);
        rvColumist.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // No filter or order is set, so every Columnist row comes back in the server's default
        // order.
        BmobQuery<Columnist> query = new BmobQuery<>();
        query.findObjects(new FindListener<Columnist>() {
            @Override
            public void done(List<Columnist> list, BmobException e) {
                kitView.setVisibility(View.GONE);
                if(e == null){
                    adapter.setData(list);
                }else{
                    ToastUtils.showError("数据获取失败", ColumistActivity.this);
                }
            }
        });

    }

    /**
     * Every cell gets 6 dp on top, 6 dp on its outer side and 3 dp on its inner side, so two
     * neighbouring cells leave 3 + 3 = 6 dp between them, the same as the screen edges.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // During removal animations this can be NO_POSITION (-1); -1 % 2 is -1 in Java, so
            // such a view takes the right-column branch.
            int pos = parent.getChildAdapterPosition(view);
            outRect.top = DensityUtil.dp2px(ColumistActivity.this, 6);
            // Each cell takes one of the two spans, so even positions are in the left column.
            // Position 0 gets left 6, right 3 and position 1 gets left 3, right 6.
            if(pos % 2 == 0){
                outRect.left = DensityUtil.dp2px(ColumistActivity.this, 6);
                outRect.right = DensityUtil.dp2px(ColumistActivity.this, 3);
            } else {
                outRect.left = DensityUtil.dp2px(ColumistActivity.this, 3);
                outRect.right = DensityUtil.dp2px(ColumistActivity.this, 6);
            }
        }
    }
}
