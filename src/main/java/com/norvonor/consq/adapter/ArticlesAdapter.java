/*
 * Shows the titles of a list of Article rows and turns a tap on a row into an ArticleWebActivity
 * launch. setData swaps in the whole list and redraws every row. Until setData is called the list
 * is null, getItemCount reports 0, and no row is bound. Each holder binds one Article and replaces
 * its click listener on every bind, so a recycled row always opens the article it shows now.
 */
package com.norvonor.consq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.Article;
import com.norvonor.consq.webs.ArticleWebActivity;

import java.util.List;

/**
 * List of a columnist's articles. Tapping one opens ArticleWebActivity with its "Title" and "Url".
 */
public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.ItemHolder> {

    private List<Article> datas;

    private Context context;

    public ArticlesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then refreshes all rows.
     */
    public void setData(List<Article> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list means no data has been set yet and counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        public void bindData(final Article data) {
            tvTitle.setText(data.getTitle());
            // The listener captures this bind's Article, so a tap sends that article's title and
            // url as the extras "Title" and "Url".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticleWebActivity.class);
                    intent.putExtra("Title", data.getTitle());
                    intent.putExtra("Url", data.getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }
}
