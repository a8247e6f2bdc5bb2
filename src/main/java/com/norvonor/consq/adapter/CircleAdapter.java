/*
 * Binds each ConstarSpeak post to an item_circle row. Picasso loads the avatar, three text views
 * take the name, sign and text, and a strip gets one image view per picture url. Each picture view
 * has its own listener, which passes that picture's index and the post's picture list to
 * PictureShow.showImage. Rows are recycled, so bindData clears the strip first and a row never
 * keeps the pictures of the post it showed before.
 */
package com.norvonor.consq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.ConstarSpeak;
import com.norvonor.consq.utils.DensityUtil;
import com.norvonor.consq.utils.PictureShow;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts of the square: avatar, name, sign, text and pictures. Tapping a picture opens the picture
 * browser at that picture.
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.ItemHolder> {

    private List<ConstarSpeak> datas;

    private Context context;

    public CircleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ConstarSpeak> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false);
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
        private final LinearLayout llImages;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            tvUserName = itemView.findViewById(R.id.tv_username);
            tvConstar = itemView.findViewById(R.id.tv_constar);
            tvContent = itemView.findViewById(R.id.tv_content);
            llImages = itemView.findViewById(R.id.ll_images);
        }

        public void bindData(ConstarSpeak data) {
            // centerCrop with fit scales the avatar to fill the view's size and crops what
            // overflows.
            Picasso.with(context).load(data.getAvatar()).centerCrop().fit().into(rivAvatar);
            tvUserName.setText(data.getUserName());
            tvConstar.setText(data.getConstar());
            tvContent.setText(data.getContent());

            // One picture view per url, rebuilt on every bind.
            llImages.removeAllViews();
            // A null picture list becomes an empty one, so the loop adds nothing and the strip
            // stays empty. Otherwise the urls are copied into an ArrayList that the click
            // listeners of this bind keep.
            final ArrayList<String> imgs = data.getDescImgs() == null
                    ? new ArrayList<String>() : new ArrayList<>(data.getDescImgs());
            // Every picture is an 80 dp square. The size is converted once per bind and reused for
            // each view.
            int size = DensityUtil.dp2px(context, 80);
            for (int i = 0; i < imgs.size(); i++) {
                // A fresh final copy on each pass gives each listener its own index: in a post
                // with three pictures, tapping the second passes 1.
                final int position = i;
                final ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // The 6 dp right margin spaces the squares apart; the last square gets it too.
                params.rightMargin = DensityUtil.dp2px(context, 6);
                llImages.addView(imageView, params);
                // iv_default shows while the picture loads.
                Picasso.with(context).load(imgs.get(i)).placeholder(R.drawable.iv_default)
                        .centerCrop().fit().into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureShow.showImage(context, position, imgs, imageView);
                    }
                });
            }
        }
    }
}
