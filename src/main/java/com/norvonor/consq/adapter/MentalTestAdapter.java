/*
 * Lists MentalTest items as rows with a cover image and a title from item_mentaltest. Tapping a
 * row opens MentalTestWebActivity with that item's title and URL in the Title and Url extras.
 * setData stores the caller's list and redraws everything, getItemCount treats a null list as
 * empty, and onBindViewHolder passes the element at each position to the holder.
 */
package com.norvonor.consq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.MentalTest;
import com.norvonor.consq.webs.MentalTestWebActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MentalTestAdapter extends RecyclerView.Adapter<MentalTestAdapter.ItemHolder> {

    private List<MentalTest> datas;

    private Context context;

    public MentalTestAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference as given; later in-place changes show only after setData or a notify
     * call.
     */
    public void setData(List<MentalTest> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mentaltest, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCover;
        private final TextView tvTitle;
        private final TextView tvDesc;
        private View itemView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivCover = itemView.findViewById(R.id.iv_mentaltest);
            tvTitle = itemView.findViewById(R.id.tv_mentaltest_title);
            tvDesc = itemView.findViewById(R.id.tv_mentaltest_desc);
        }

        public void bindData(MentalTest data) {
            // centerCrop with fit sizes the cover to the ImageView's laid-out bounds, cropping any
            // overflow.
            Picasso.with(context).load(data.getImgUrl()).centerCrop().fit().into(ivCover);
            tvTitle.setText(data.getTitle());

            // Set on each bind so a recycled row opens the test it currently shows rather than an
            // earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MentalTestWebActivity.class);
                    intent.putExtra("Title", data.getTitle());
                    intent.putExtra("Url", data.getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }

}
