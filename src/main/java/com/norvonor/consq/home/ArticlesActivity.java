/*
 * Lists the articles of one author: the starting intent supplies a "Title" shown in the header and
 * an "ID" used as the authorId filter. A spinner stays visible from view setup until the single
 * Bmob query answers. On success the rows go to ArticlesAdapter in server order; on failure an
 * error toast is shown.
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
import com.norvonor.consq.adapter.ArticlesAdapter;
import com.norvonor.consq.bean.Article;
import com.norvonor.consq.utils.ToastUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

public class ArticlesActivity extends AppCompatActivity {

    private String id;
    private String title;
    private SpinKitView kitView;
    private ArticlesAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles);
        // Both extras are read before initView, because initView shows the title and ends by
        // calling getData, which needs id.
        title = getIntent().getStringExtra("Title");
        id = getIntent().getStringExtra("ID");
        System.out.println("id---------" + id);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticlesActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        kitView = (SpinKitView) findViewById(R.id.spin_kit);
        // The spinner stays up until the query callback hides it.
        kitView.setVisibility(View.VISIBLE);
        RecyclerView rvArticles = (RecyclerView) findViewById(R.id.rv_articles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvArticles.setLayoutManager(layoutManager);
        adapter = new ArticlesAdapter(this);
        rvArticles.setAdapter(adapter);
        getData();
    }

    private void getData() {
        BmobQuery<Article> query = new BmobQuery<>();
        // Only Article rows whose authorId equals the passed ID are returned; no order is
        // requested, so rows keep the server's default order.
        query.addWhereEqualTo("authorId", id);
        query.findObjects(new FindListener<Article>() {
            @Override
            public void done(List<Article> list, BmobException e) {
                // Hidden on both success and failure; a failed query shows an error.
                kitView.setVisibility(View.GONE);
                if(e == null){
                    System.out.println("size----------" + list.size());
                    // The whole result list is handed to the adapter at once; an empty list gives
                    // an empty view with no message.
                    adapter.setData(list);
                }else{
                    ToastUtils.showError("数据获取失败", ArticlesActivity.this);
                }
            }
        });
    }
}
