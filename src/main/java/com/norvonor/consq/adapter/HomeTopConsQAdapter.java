/*
 * Feeds a horizontal strip of ConsStar images; HomeAdapter's top-row holder creates one instance
 * and passes each bound list through setData. Each cell loads the item's image with Picasso and,
 * on tap, opens ConsStarDetailActivity with the item's object id in the ID extra.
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

import com.norvonor.consq.R;
import com.norvonor.consq.bean.ConsStar;
import com.norvonor.consq.home.ConsStarDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeTopConsQAdapter extends RecyclerView.Adapter<HomeTopConsQAdapter.ItemHolder> {

    private List<ConsStar> datas;

    private Context context;

    public HomeTopConsQAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference and redraws every cell; a null list shows no cells.
     */
    public void setData(List<ConsStar> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_top_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Hands the element at this position to the holder; this is reached only while the list is
        // non-null, because the count is zero otherwise.
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCover;
        private View itemView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivCover = itemView.findViewById(R.id.iv_top_item);

        }

        public void bindData(ConsStar data) {
            // centerCrop with fit scales the picture to the ImageView's laid-out size, cropping
            // any overflow.
            Picasso.with(context).load(data.getImgUrl()).centerCrop().fit().into(ivCover);

            // Replaced on every bind so a recycled cell opens the star it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ConsStarDetailActivity.class);
                    intent.putExtra("ID", data.getObjectId());
                    context.startActivity(intent);
                }
            });
        }
    }


}
