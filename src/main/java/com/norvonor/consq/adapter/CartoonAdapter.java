/*
 * Shows a list of ConsCartoon rows in item_cartoon cells and leaves the binding to
 * HomeAdapter.HomeCartoonHolder. setData replaces the list and redraws all rows. Before setData is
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
import com.norvonor.consq.bean.ConsCartoon;

import java.util.List;

/**
 * Grid of every cartoon. The cells are the home screen's HomeCartoonHolder, so a tap opens
 * ConsCartoonWebActivity with the cartoon's "Title" and "Url" as it does there.
 */
public class CartoonAdapter extends RecyclerView.Adapter<HomeAdapter.HomeCartoonHolder> {

    private List<ConsCartoon> datas;

    private Context context;

    /**
     * HomeCartoonHolder is an inner class of HomeAdapter, so creating one needs a HomeAdapter
     * instance. This one is built on the same context and has no other use.
     */
    private HomeAdapter homeAdapter;

    public CartoonAdapter(Context context) {
        this.context = context;
        homeAdapter = new HomeAdapter(context);
    }

    public void setData(List<ConsCartoon> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomeAdapter.HomeCartoonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cartoon, parent, false);
        return homeAdapter.new HomeCartoonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAdapter.HomeCartoonHolder holder, int position) {
        // The holder does all of the binding.
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
