/*
 * Builds the home page as one mixed-type RecyclerView list, assembled from four chained Bmob
 * queries. getData nests the constellation, banner, columnist and cartoon queries, each inside the
 * previous callback. Each result is appended to one shared list in display order, and the list
 * reaches the adapter only after the last query succeeds. A six-span grid gives columnist and
 * cartoon items half a row, while every other row spans the full width. The spacing decoration
 * records where each section title sits, so it can alternate margins for the two-column items
 * after it.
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

import com.norvonor.consq.MainActivity;
import com.norvonor.consq.R;
import com.norvonor.consq.adapter.HomeAdapter;
import com.norvonor.consq.bean.Banner;
import com.norvonor.consq.bean.Columnist;
import com.norvonor.consq.bean.ConsCartoon;
import com.norvonor.consq.bean.ConsStar;
import com.norvonor.consq.bean.HomeCartoonTitleInfo;
import com.norvonor.consq.bean.HomePageInfo;
import com.norvonor.consq.bean.HomeTitleInfo;
import com.norvonor.consq.bean.HomeTopConsQInfo;
import com.norvonor.consq.utils.DensityUtil;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页页面
 */

public class HomeFragment extends Fragment {

    private HomeAdapter adapter;
    private SpinKitView kitView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        //1.顶部标题显示
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("首页");
        //2.SpinKit加载动画显示
        kitView = (SpinKitView) view.findViewById(R.id.spin_kit);//动画加载进度
        // Only the final cartoon callback hides the spinner, so if an earlier query fails it stays
        // showing.
        kitView.setVisibility(View.VISIBLE);

        RecyclerView rvHome = (RecyclerView) view.findViewById(R.id.rv_home);//主要组件列表
        //4.自定义RecyclerView的间隔类并添加
        rvHome.addItemDecoration(new SpaceItemDecoration());
        //5.设置RecyclerView显示的为GridLayoutManager占满父控件的网格格数
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        // Example: a columnist item returns 3 of 6 spans, so two sit side by side. The icon row,
        // banner row and titles return 6 and fill a row alone.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field at layout time; the field is assigned below, before any
                // layout pass asks for span sizes.
                int type = adapter.getItemViewType(position);
                int spanSize = 6;
                //类型2(专栏)和类型4(漫谈)每行两个
                if (type == HomeAdapter.TYPE_COLUMIST || type == HomeAdapter.TYPE_CARTOON) {
                    spanSize = 3;
                }
                return spanSize;
            }
        });
        rvHome.setLayoutManager(layoutManager);

        //6.给RecyclerView填充数据并设置到RecyclerView中
        adapter = new HomeAdapter(getContext());

        // Assumes the host activity is MainActivity; any other host makes this cast throw when the
        // more link is clicked.
        adapter.setOnCartoonMoreClickListener(new HomeAdapter.CartoonMoreClickListener() {
            @Override
            public void onCartoonClick() {
                //点击星座漫谈标题"更多"的监听,跳转星座漫谈tab
                ((MainActivity) getActivity()).switchTabByIndex(1);
            }
        });

        rvHome.setAdapter(adapter);
        getData();
    }


    public void getData() {
        // Untyped list holding different row objects; the order of the add calls below is the
        // order handed to the adapter. It is final so each nested callback can append to it.
        final List datas = new ArrayList();
        //Bmob获取星座图标
        BmobQuery<ConsStar> starQuery = new BmobQuery();
        // Sorts the icons ascending by the type column before they become the first row.
        starQuery.order("type");
        starQuery.findObjects(new FindListener<ConsStar>() {
            @Override
            public void done(List<ConsStar> list, BmobException e) {
                if (e == null) {
                    HomeTopConsQInfo topConsQInfo = new HomeTopConsQInfo();
                    topConsQInfo.setList(list);
                    datas.add(topConsQInfo);//1.星座图标的组件

                    //Bmob获取Banner图片地址
                    final BmobQuery<Banner> pageQuery = new BmobQuery();
                    pageQuery.findObjects(new FindListener<Banner>() {
                        @Override
                        public void done(List<Banner> list, BmobException e) {
                            if (e == null) {
                                HomePageInfo pageInfo = new HomePageInfo();
                                pageInfo.setPages(list);
                                datas.add(pageInfo);//2.Banner组件
                                // Only the String type of this entry matters here; its text is not
                                // read in this class.
                                datas.add(new String("test"));//3.Banner底部分割线

                                HomeTitleInfo titleInfo = new HomeTitleInfo();
                                titleInfo.title = "星座作者专栏";
                                datas.add(titleInfo);//4.专栏第一个标题

                                //5.星座作者专栏标题下的专栏项目列表
                                final BmobQuery<Columnist> columnistQuery = new BmobQuery();
                                // At most six columnists, which at two per row fills three rows.
                                columnistQuery.setLimit(6);
                                columnistQuery.findObjects(new FindListener<Columnist>() {

                                    @Override
                                    public void done(List<Columnist> list, BmobException e) {
                                        if (e == null) {
                                            datas.addAll(list);
                                            //6.星座漫谈标题

                                            HomeCartoonTitleInfo homeCartoonTitleInfo = new HomeCartoonTitleInfo();
                                            homeCartoonTitleInfo.title = "星座漫谈";
                                            datas.add(homeCartoonTitleInfo);
                                            //7.获取星座漫谈的列表并添加到datas交给适配器

                                            final BmobQuery<ConsCartoon> cartoonQuery = new BmobQuery();
                                            // Eight items at two per row fill four rows.
                                            cartoonQuery.setLimit(8);//首页8个
                                            cartoonQuery.findObjects(new FindListener<ConsCartoon>() {

                                                @Override
                                                public void done(List<ConsCartoon> list, BmobException e) {
                                                    // Hidden on both outcomes; on failure the adapter
                                                    // keeps whatever it already had.
                                                    kitView.setVisibility(View.GONE);
                                                    if (e == null) {
                                                        datas.addAll(list);
                                                        // The adapter receives the list once, fully
                                                        // assembled, rather than piece by piece.
                                                        adapter.setData(datas);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    //间隔线
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Both positions are mutable state, updated when getItemOffsets visits a title row. Items
         * after a title use its last recorded position, so the title must be measured before them.
         */
        private int constarTitlePos = 0;//星座作者专栏标题类型的位置
        private int cartoonTitlePos = 0;//星座漫谈标题类型的位置

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);

            // The item's row type, taken from its adapter position, decides which margins apply.
            int viewType = adapter.getItemViewType(pos);//不同位置不同的显示--间隔

            // Default 6dp top for every row; the banner branch below overrides it.
            outRect.top = DensityUtil.dp2px(getContext(), 6);
            if (viewType == HomeAdapter.TYPE_COLUMIST) {//星座作者专栏类型
                // Example with the list order built in getData: icons 0, banner 1, divider 2,
                // columnist title 3, columnists from 4. Position 4 gives (4-3)%2=1, so it is the
                // left column with 6dp left and 3dp right. Position 5 gives 0, so 3dp left and 6dp
                // right.
                if ((pos - constarTitlePos) % 2 == 1) {//标题后一个为奇数
                    outRect.left = DensityUtil.dp2px(getContext(), 6);
                    outRect.right = DensityUtil.dp2px(getContext(), 3);
                } else {
                    outRect.left = DensityUtil.dp2px(getContext(), 3);
                    outRect.right = DensityUtil.dp2px(getContext(), 6);
                }
            } else if (viewType == HomeAdapter.TYPE_CARTOON) {//星座漫谈类型
                // Example: with six columnists at 4..9, the cartoon title sits at 10. Cartoon 11
                // gives (11-10)%2=1 and takes the left column's margins.
                if ((pos - cartoonTitlePos) % 2 == 1) {//标题后一个为奇数
                    outRect.left = DensityUtil.dp2px(getContext(), 6);
                    outRect.right = DensityUtil.dp2px(getContext(), 3);
                } else {
                    outRect.left = DensityUtil.dp2px(getContext(), 3);
                    outRect.right = DensityUtil.dp2px(getContext(), 6);
                }
            } else if (viewType == HomeAdapter.TYPE_TITLE) {//星座作者专栏标题
                // Titles get only the 6dp top, with no side margins; recording the position here
                // sets parity for the items below.
                constarTitlePos = pos;
            } else if (viewType == HomeAdapter.TYPE_CARTOON_TITLE) {//星座漫谈标题
                cartoonTitlePos = pos;
            } else if (viewType == HomeAdapter.TYPE_PAGE) {
                // The banner row gets a larger 10dp top and 15dp on both sides instead of the
                // default.
                outRect.top = DensityUtil.dp2px(getContext(), 10);
                outRect.left = DensityUtil.dp2px(getContext(), 15);
                outRect.right = DensityUtil.dp2px(getContext(), 15);
            }
        }
    }

}
