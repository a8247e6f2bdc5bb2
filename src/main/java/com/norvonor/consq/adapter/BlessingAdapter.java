/*
 * Mixes two row kinds in one list of Object. A BlessingTop becomes a header row whose send button
 * opens SendBlessingActivity; any other object is cast to BlessingData and drawn by a
 * MyBlessAdapter.ItemHolder. The view type is chosen per position from the object's class, and
 * onCreateViewHolder inflates the matching layout. Blessing rows come from a private
 * MyBlessAdapter built on the same context, so they are built with that adapter's holder.
 */
package com.norvonor.consq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.BlessingData;
import com.norvonor.consq.bean.BlessingTop;
import com.norvonor.consq.home.SendBlessingActivity;

import java.util.List;

/**
 * The blessing wall: a BlessingTop header whose button opens SendBlessingActivity, then
 * BlessingData rows shown as MyBlessAdapter shows them.
 */
public class BlessingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int TYPE_TOP = 0;
    public final static int TYPE_BLESSING = 1;

    private List<Object> datas;

    private Context context;

    /**
     * Serves only as the outer instance for MyBlessAdapter.ItemHolder, which is an inner class and
     * needs one.
     */
    private MyBlessAdapter blessAdapter;

    public BlessingAdapter(Context context) {
        this.context = context;
        blessAdapter = new MyBlessAdapter(context);
    }

    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [BlessingTop, BlessingData, BlessingData] gives the types 0, 1, 1.
        return datas.get(position) instanceof BlessingTop ? TYPE_TOP : TYPE_BLESSING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_blessing_top, parent, false);
            return new TopHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_blessing_item, parent, false);
        return blessAdapter.new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding, because their only work, the click listener, is set once in
        // TopHolder's constructor.
        if (holder instanceof MyBlessAdapter.ItemHolder) {
            ((MyBlessAdapter.ItemHolder) holder).bindData((BlessingData) datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        public TopHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SendBlessingActivity.class));
                }
            });
        }
    }
}
