/*
 * Shows the detail page of one constellation. The "ID" extra (for example a ConsStar object id
 * sent from MineFragment) filters ConsStarDetail rows by consStarId. parseData turns the first
 * match into a mixed item list: a top header, the tag items decoded from JSON, a summary, the
 * day's luck and the best pair, all decoded with Gson. ConstarDetailAdapter renders that list in a
 * three-column grid where each tag takes one cell and every other item takes the full row.
 */
package com.norvonor.consq.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.R;
import com.norvonor.consq.adapter.ConstarDetailAdapter;
import com.norvonor.consq.bean.BestPairInfo;
import com.norvonor.consq.bean.ConsStarDetail;
import com.norvonor.consq.bean.ConsStarDetailSummaryInfo;
import com.norvonor.consq.bean.ConstarDetailTopInfo;
import com.norvonor.consq.bean.ItemInfo;
import com.norvonor.consq.bean.ItemTodayLuckyInfo;
import com.norvonor.consq.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 星座详情
 */

public class ConsStarDetailActivity extends AppCompatActivity {

    private String id;
    private ConstarDetailAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constardetail);
        // Read before initView, which ends by starting the query with this id.
        id = getIntent().getStringExtra("ID");
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsStarDetailActivity.this.finish();
            }
        });
        RecyclerView rvConstarDetail = (RecyclerView) findViewById(R.id.rv_constardetail);
        // Three spans per row, so three tag items fill one row; the span lookup below gives every
        // other item all three.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the adapter field, which is assigned before the layout first
                // asks for span sizes.
                int type = adapter.getItemViewType(position);
                // tag items take one of the three columns, everything else spans the full row
                if(type == ConstarDetailAdapter.TYPE_TAG){
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        rvConstarDetail.setLayoutManager(layoutManager);
        adapter = new ConstarDetailAdapter(this);
        rvConstarDetail.setAdapter(adapter);
        getData(id);
    }

    private void getData(String consStarId) {
        BmobQuery<ConsStarDetail> query = new BmobQuery<>();
        query.addWhereEqualTo("consStarId", consStarId);
        query.findObjects(new FindListener<ConsStarDetail>() {
            @Override
            public void done(List<ConsStarDetail> list, BmobException e) {
                if(e == null){
                    // An empty result shows nothing and raises no toast; only a query error does.
                    if(list.size() > 0){
                        ConsStarDetail detail = list.get(0);
                        parseData(detail);
                    }
                }else{
                    ToastUtils.showError("数据获取失败", ConsStarDetailActivity.this);
                }
            }
        });
    }

    /**
     * The order of the adds here is the order on screen: header, tags, summary, today's luck, best
     * pair.
     */
    private void parseData(ConsStarDetail detail) {
        List<Object> datas = new ArrayList<>();
        ConstarDetailTopInfo info = new ConstarDetailTopInfo();
        info.img = detail.getStarImgUrl();
        info.title = detail.getTitle();
        info.dateStr = detail.getDateStr();
        info.slogan = detail.getSlogan();
        datas.add(info);

        String tags = detail.getTags();
        // The tags field holds a JSON array; each element becomes one ItemInfo grid cell, so an
        // array of four tags fills one full row and one cell of the next.
        List<ItemInfo> list= new Gson().fromJson(tags, new TypeToken<List<ItemInfo>>(){}.getType());
        datas.addAll(list);

        ConsStarDetailSummaryInfo summaryInfo = new ConsStarDetailSummaryInfo();
        summaryInfo.content = detail.getSummary();
        summaryInfo.url = detail.getSummaryUrl();
        datas.add(summaryInfo);

        String todaylucky = detail.getTodaylucky();
        // The today-lucky field holds a single JSON object, decoded into one full-width item.
        ItemTodayLuckyInfo luckyInfo = new Gson().fromJson(todaylucky, new TypeToken<ItemTodayLuckyInfo>(){}.getType());
        datas.add(luckyInfo);

        String bestPair = detail.getBestPair();
        // The best-pair field is likewise one JSON object, decoded into the last full-width item.
        BestPairInfo bestPairInfo = new Gson().fromJson(bestPair, new TypeToken<BestPairInfo>(){}.getType());
        datas.add(bestPairInfo);

        // The finished list goes to the adapter in one call, only after every part has been
        // decoded.
        adapter.setData(datas);

    }

}
