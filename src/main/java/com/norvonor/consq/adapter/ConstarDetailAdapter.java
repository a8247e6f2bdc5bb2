/*
 * Renders a mixed detail list in a RecyclerView, choosing each row's layout from the runtime class
 * of its data object: a header, tag name/value cells, a summary, a lucky description and a
 * best-pair block. setData supplies the list and refreshes everything. getItemViewType maps each
 * object to a type constant, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the object and holder back to that same type. Summary and lucky rows end
 * with a clickable marker that opens a web activity with the row's URL, and the pair row nests a
 * horizontal ConstarDetailPairAdapter list.
 */
package com.norvonor.consq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.BestPairInfo;
import com.norvonor.consq.bean.ConsStarDetailSummaryInfo;
import com.norvonor.consq.bean.ConstarDetailTopInfo;
import com.norvonor.consq.bean.ItemInfo;
import com.norvonor.consq.bean.ItemTodayLuckyInfo;
import com.norvonor.consq.utils.ScreenUtils;
import com.norvonor.consq.webs.ConstarSummaryWebActivity;
import com.norvonor.consq.webs.TodayLuckyWebActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ConstarDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type constants returned by getItemViewType and branched on by onCreateViewHolder and
     * onBindViewHolder, so each value must stay distinct and be handled in all three places.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_TAG = 1;
    public static final int TYPE_SUMMARY = 2;
    public static final int TYPE_LUCKY = 3;
    public static final int TYPE_PAIR = 4;

    private Context context;
    /**
     * Heterogeneous row data: list order is display order and each element's class decides its row
     * type. It stays null until setData is called, and getItemCount treats that as an empty list.
     */
    private List<Object> datas;

    public ConstarDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference instead of copying it, then redraws every row; later edits
     * to that same list object only appear after another notify call.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by these instanceof checks in order; for example, an
        // ItemTodayLuckyInfo at position 3 yields TYPE_LUCKY and is later given a LuckyHolder.
        Object data = datas.get(position);
        if (data instanceof ConstarDetailTopInfo) {
            return TYPE_TOP;

        } else if (data instanceof ItemInfo) {
            return TYPE_TAG;

        } else if (data instanceof ConsStarDetailSummaryInfo) {
            return TYPE_SUMMARY;

        } else if (data instanceof ItemTodayLuckyInfo) {
            return TYPE_LUCKY;

        } else if (data instanceof BestPairInfo) {
            return TYPE_PAIR;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_TOP) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params while leaving RecyclerView to attach the view itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_constardetail_top, parent, false);
            holder = new TopHolder(view);

        } else if (viewType == TYPE_TAG) {
            view = LayoutInflater.from(context).inflate(R.layout.item_constardetail_tag, parent, false);
            holder = new TagHolder(view);

        } else if (viewType == TYPE_SUMMARY) {
            view = LayoutInflater.from(context).inflate(R.layout.item_constardetail_summary, parent, false);
            holder = new SummaryHolder(view);

        } else if (viewType == TYPE_LUCKY) {
            view = LayoutInflater.from(context).inflate(R.layout.item_constardetail_lucky, parent, false);
            holder = new LuckyHolder(view);

        } else if (viewType == TYPE_PAIR) {
            view = LayoutInflater.from(context).inflate(R.layout.item_constardetail_bestpair, parent, false);
            holder = new PairHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object data = datas.get(position);
        // Recomputing the type from the same data object keeps the casts below in step with the
        // holder class that onCreateViewHolder built for this type.
        int itemType = getItemViewType(position);
        if (itemType == TYPE_TOP) {
            TopHolder topHolder = (TopHolder) holder;
            topHolder.bindData((ConstarDetailTopInfo) data);

        } else if (itemType == TYPE_TAG) {
            TagHolder tagHolder = (TagHolder) holder;
            tagHolder.bindData((ItemInfo)data);

        } else if (itemType == TYPE_SUMMARY) {
            SummaryHolder summaryHolder = (SummaryHolder) holder;
            summaryHolder.bindData((ConsStarDetailSummaryInfo)data);

        } else if (itemType == TYPE_LUCKY) {
            LuckyHolder luckyHolder = (LuckyHolder) holder;
            luckyHolder.bindData((ItemTodayLuckyInfo)data);

        } else if (itemType == TYPE_PAIR) {
            PairHolder pairHolder = (PairHolder) holder;
            pairHolder.bindData((BestPairInfo)data);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Row with a logo and a sideways-scrolling list of pair items; the inner adapter is created
     * once per holder and reused whenever the holder is recycled.
     */
    public class PairHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView rivLogo;
        private final ConstarDetailPairAdapter detailPairAdapter;

        public PairHolder(@NonNull View itemView) {
            super(itemView);
            rivLogo = itemView.findViewById(R.id.riv_logo);
            RecyclerView rvPair = itemView.findViewById(R.id.rv_pair);
            // A horizontal, non-reversed linear layout lets the pair items scroll sideways inside
            // the vertical detail list.
            rvPair.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            detailPairAdapter = new ConstarDetailPairAdapter(context);
            rvPair.setAdapter(detailPairAdapter);
        }

        public void bindData(BestPairInfo bestPairInfo) {
            // Picasso's fit waits for the view to be measured and scales the image to that size,
            // and centerCrop trims the overflow.
            Picasso.with(context).load(bestPairInfo.getLogo()).centerCrop().fit().into(rivLogo);
            // Replacing the inner adapter's list refreshes it fully, so a recycled holder shows
            // only the items of the newly bound BestPairInfo.
            detailPairAdapter.setData(bestPairInfo.getPairItems());
        }
    }

    public class LuckyHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivLogo;
        private final TextView tvLuckyDesc;

        public LuckyHolder(@NonNull View itemView) {
            super(itemView);
            rivLogo = itemView.findViewById(R.id.riv_logo);
            tvLuckyDesc = itemView.findViewById(R.id.tv_lucky_desc);
        }

        public void bindData(final ItemTodayLuckyInfo data) {
            Picasso.with(context).load(data.getSmallLogo()).centerCrop().fit().into(rivLogo);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(data.getDesc());
            spannableStringBuilder.append("[详情]");
            // The appended marker is four characters long, so the span from length - 4 to length
            // covers exactly the marker. For example, a 20-character description gives a
            // 24-character text and a span over 20..24, which leaves the description itself
            // unclickable.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens TodayLuckyWebActivity with this row's URL in the "Url" extra; data is
                    // final so the anonymous span can capture it.
                    Intent intent = new Intent(context, TodayLuckyWebActivity.class);
                    intent.putExtra("Url", data.getUrl());
                    context.startActivity(intent);
                }
            }, spannableStringBuilder.length() - 4, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvLuckyDesc.setText(spannableStringBuilder);
            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the marker
            // is drawn but does nothing.
            tvLuckyDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public class SummaryHolder extends RecyclerView.ViewHolder {

        private final TextView tvSummary;

        public SummaryHolder(@NonNull View itemView) {
            super(itemView);
            tvSummary = itemView.findViewById(R.id.tv_summary);
        }

        public void bindData(final ConsStarDetailSummaryInfo data) {
            final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(data.content);
            spannableStringBuilder.append("[详情]");
            // Uses the same four-character marker span as LuckyHolder, but this one opens
            // ConstarSummaryWebActivity with data.url.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, ConstarSummaryWebActivity.class);
                    intent.putExtra("Url", data.url);
                    context.startActivity(intent);
                }
            }, spannableStringBuilder.length() - 4, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvSummary.setText(spannableStringBuilder);
            tvSummary.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public class TagHolder extends RecyclerView.ViewHolder {

        private final TextView tvTagName;
        private final TextView tvTagVal;

        public TagHolder(@NonNull View itemView) {
            super(itemView);

            final LinearLayout llTagItem = itemView.findViewById(R.id.ll_tag_item);
            ViewGroup.LayoutParams layoutParams = llTagItem.getLayoutParams();
            // Sets each tag cell to one third of the screen width, so three cells together span
            // the screen; for example, 1080 px gives 360 px, and integer division drops any
            // remainder.
            layoutParams.width = ScreenUtils.getScrWidth(context) / 3;

            llTagItem.setLayoutParams(layoutParams);
            tvTagName = itemView.findViewById(R.id.tv_tag_name);
            tvTagVal = itemView.findViewById(R.id.tv_tag_val);
        }

        public void bindData(ItemInfo data) {
            tvTagName.setText(data.getName());
            tvTagVal.setText(data.getValue());
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCover;
        private final TextView tvTitle;
        private final TextView tvDate;
        private final TextView tvSlogan;

        public TopHolder(@NonNull View itemView) {
            super(itemView);

            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSlogan = itemView.findViewById(R.id.tv_slogan);
        }

        public void bindData(ConstarDetailTopInfo data) {
            // The cover loads asynchronously, while the title, date and slogan are set directly
            // from the bean fields.
            Picasso.with(context).load(data.img).centerCrop().fit().into(ivCover);
            tvTitle.setText(data.title);
            tvDate.setText(data.dateStr);
            tvSlogan.setText(data.slogan);
        }
    }
}
