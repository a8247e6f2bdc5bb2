/*
 * Feeds the horizontal list of pair items inside the detail screen's pair row. setData swaps in
 * the item list and refreshes, and every row is inflated from one layout. Binding loads the item
 * image, shows the title and rate, and makes the whole row open BestPairWebActivity with the
 * item's URL.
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
import com.norvonor.consq.bean.BestPairInfo;
import com.norvonor.consq.webs.BestPairWebActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ConstarDetailPairAdapter extends RecyclerView.Adapter<ConstarDetailPairAdapter.ItemHolder> {

    private Context context;
    /**
     * Null until setData is called; getItemCount then reports zero, so no row is bound.
     */
    private List<BestPairInfo.PairItemInfo> datas;

   public ConstarDetailPairAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BestPairInfo.PairItemInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_constardetail_pair_item, parent, false);
        return new ConstarDetailPairAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // A single view type is used, so every position binds straight to an ItemHolder without
        // type checks.
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * The same row view passed to super, kept here as the click target.
         */
        private View itemView;
        private final RoundedImageView rivLogo;
        private final TextView tvTitle;
        private final TextView tvRate;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            rivLogo = itemView.findViewById(R.id.riv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvRate = itemView.findViewById(R.id.tv_pair_rate);
        }

        public void bindData(final BestPairInfo.PairItemInfo itemInfo) {
            Picasso.with(context).load(itemInfo.getImg()).centerCrop().fit().into(rivLogo);
            tvTitle.setText(itemInfo.getTitle());
            tvRate.setText(itemInfo.getRate());
            // The listener is replaced on each bind, so a recycled row opens the URL of the item
            // it now shows rather than its previous one; itemInfo is final so the anonymous
            // listener can capture it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BestPairWebActivity.class);
                    intent.putExtra("Url", itemInfo.getUrl());
                    context.startActivity(intent);

                }
            });
        }
    }
}
