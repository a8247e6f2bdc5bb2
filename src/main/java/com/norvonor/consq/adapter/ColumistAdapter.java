/*
 * Shows a list of Columnist rows in item_home_columist cells and leaves binding and click handling
 * to HomeAdapter.ColumHolder. setData replaces the list and redraws all rows. Before setData is
 * called the count is 0.
 */
package com.norvonor.consq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.Columnist;

import java.util.List;

/**
 * Grid of every columnist. The cells are the home screen's ColumHolder, so a tap opens
 * ArticlesActivity with the columnist's "Title" and "ID" as it does there.
 */
public class ColumistAdapter extends RecyclerView.Adapter<HomeAdapter.ColumHolder> {

    private List<Columnist> datas;

    private Context context;

    /**
     * Needed only because ColumHolder is an inner class of HomeAdapter. It is built on the same
     * context and has no other use.
     */
    private HomeAdapter homeAdapter;

    public ColumistAdapter(Context context) {
        this.context = context;
        homeAdapter = new HomeAdapter(context);
    }

    public void setData(List<Columnist> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomeAdapter.ColumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_columist, parent, false);
        return homeAdapter.new ColumHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAdapter.ColumHolder holder, int position) {
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
