/*
 * Shows BlessingData entries as cards with an avatar, a user name, a constar text, the content and
 * a count. The caller passes the list through setData, which redraws every row, and getItemCount
 * reports zero while no list is set. Rows only display data and attach no click handling.
 */
package com.norvonor.consq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.BlessingData;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyBlessAdapter extends RecyclerView.Adapter<MyBlessAdapter.ItemHolder> {

    private List<BlessingData> datas;

    private Context context;

    public MyBlessAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's reference; null before the first call, when getItemCount reports zero
     * rows.
     */
    public void setData(List<BlessingData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_blessing_item, parent, false);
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

        private final RoundedImageView rivAvatar;
        private final TextView tvUserName;
        private final TextView tvConstar;
        private final TextView tvContent;
        private final TextView tvBlessingNum;

        /**
         * Views are looked up once per holder, so binding a recycled row only sets values.
         */
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            tvUserName = itemView.findViewById(R.id.tv_username);
            tvConstar = itemView.findViewById(R.id.tv_constar);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvBlessingNum = itemView.findViewById(R.id.tv_blessing_num);
        }

        public void bindData(BlessingData data) {
            // The avatar is scaled to the image view's laid-out size with centerCrop, cropping the
            // overflow.
            Picasso.with(context).load(data.getAvatar()).centerCrop().fit().into(rivAvatar);
            tvUserName.setText(data.getUserName());
            tvConstar.setText(data.getConstar());
            tvContent.setText(data.getContent());
            // The concatenation yields a String, so setText shows the count as text instead of
            // treating a numeric value as a string resource id.
            tvBlessingNum.setText((data.getBlessingnum()) + "");
        }
    }

}
