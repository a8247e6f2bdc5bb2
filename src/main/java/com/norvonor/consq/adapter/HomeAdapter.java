/*
 * Drives the home screen's mixed list from one List<Object>, where each element's runtime class
 * picks its row type. getItemViewType maps that class to a TYPE_ constant, onCreateViewHolder
 * inflates the matching layout into one of the inner holders, and onBindViewHolder looks the type
 * up again and casts both holder and element before calling the holder's bindData. Every inner
 * holder uses the adapter's context for inflating, Picasso loads, screen-width sizing and starting
 * activities. Most rows open a screen through an Intent, but the cartoon title's 'more' icon is
 * passed back through the CartoonMoreClickListener field.
 */
package com.norvonor.consq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.Banner;
import com.norvonor.consq.bean.Columnist;
import com.norvonor.consq.bean.ConsCartoon;
import com.norvonor.consq.bean.HomeCartoonTitleInfo;
import com.norvonor.consq.bean.HomePageInfo;
import com.norvonor.consq.bean.HomeTitleInfo;
import com.norvonor.consq.bean.HomeTopConsQInfo;
import com.norvonor.consq.home.ArticlesActivity;
import com.norvonor.consq.home.BlessingActivity;
import com.norvonor.consq.home.ColumistActivity;
import com.norvonor.consq.home.MentalTestActivity;
import com.norvonor.consq.utils.DensityUtil;
import com.norvonor.consq.utils.ScreenUtils;
import com.norvonor.consq.webs.ConsCartoonWebActivity;
import com.norvonor.consq.webs.NewsWebActivity;
import com.norvonor.consq.webs.StarPairWebActivity;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter so one adapter can return several holder classes; the casts
 * in onBindViewHolder hold only while the type mapping and the holder creation branches agree.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list reference, stored as given and read in on-screen order; it is null until
     * setData is called, which getItemCount treats as an empty list.
     */
    private List<Object> datas;

    private Context context;


    /**
     * Callback for the 'more' icon on the cartoon title row; the adapter starts no activity for
     * that icon itself.
     */
    public static interface CartoonMoreClickListener {
        public void onCartoonClick();
    }

    /**
     * Null until setOnCartoonMoreClickListener is called. The cartoon title row reads it at click
     * time, so a click before registration is ignored, and a listener set later also works for
     * rows already bound.
     */
    private CartoonMoreClickListener listener;


    public HomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row. Later changes made to the same list object
     * are not reported to the RecyclerView unless setData or a notify method is called again.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;

        notifyDataSetChanged();
    }

    /**
     * Chooses the row type from the element's class, checking in the order shown. For example, a
     * Columnist gives TYPE_COLUMIST, and any String gives TYPE_TEST because the text is never
     * read. The constants must stay in step with the branches below.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = datas.get(position);
        if (object instanceof HomeTopConsQInfo) {//顶部星座列表
            return TYPE_TOP_CONSQ;
        } else if (object instanceof HomeTitleInfo) {//标题
            return TYPE_TITLE;
        } else if (object instanceof Columnist) {//专栏
            return TYPE_COLUMIST;
        } else if (object instanceof HomeCartoonTitleInfo) {//本期漫画
            return TYPE_CARTOON_TITLE;
        } else if (object instanceof ConsCartoon) {//本期漫画
            return TYPE_CARTOON;
        } else if (object instanceof HomePageInfo) {//轮播图
            return TYPE_PAGE;
        } else if (object instanceof String) {//测一测
            return TYPE_TEST;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Row type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    public final static int TYPE_TOP_CONSQ = 0;
    public final static int TYPE_TITLE = 1;
    public final static int TYPE_COLUMIST = 2;
    public final static int TYPE_CARTOON_TITLE = 3;
    public final static int TYPE_CARTOON = 4;
    public final static int TYPE_PAGE = 5;
    public final static int TYPE_TEST = 6;

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself. TYPE_TITLE and
     * TYPE_CARTOON_TITLE share item_home_title but get different holders, so the two title rows
     * look alike and differ only in what their 'more' icon does.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TOP_CONSQ) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_top_consq, parent, false);
            holder = new TopConsQHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_title, parent, false);
            holder = new TitleHolder(view);
        } else if (viewType == TYPE_COLUMIST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_columist, parent, false);
            holder = new ColumHolder(view);
        } else if (viewType == TYPE_CARTOON_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_title, parent, false);
            holder = new HomeCartoonTitleHolder(view);
        } else if (viewType == TYPE_CARTOON) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_cartoon, parent, false);
            holder = new HomeCartoonHolder(view);
        } else if (viewType == TYPE_PAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_page, parent, false);
            holder = new HomePagerHolder(view);
        } else if (viewType == TYPE_TEST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_test, parent, false);
            holder = new TestHolder(view);
        }
        return holder;
    }

    /**
     * Recomputes the type from the element at this position, then casts holder and element. The
     * casts hold because the same mapping chose the holder class at creation. The test row binds
     * nothing from its element.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object object = datas.get(position);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TOP_CONSQ) {
            ((TopConsQHolder) holder).bindData((HomeTopConsQInfo) object);
        } else if (viewType == TYPE_TITLE) {
            ((TitleHolder) holder).bindData((HomeTitleInfo) object);
        } else if (viewType == TYPE_COLUMIST) {
            ((ColumHolder) holder).bindData((Columnist) object);
        } else if (viewType == TYPE_CARTOON_TITLE) {
            HomeCartoonTitleInfo cartoonTitleInfo = (HomeCartoonTitleInfo) object;
            ((HomeCartoonTitleHolder) holder).bindData(cartoonTitleInfo);
        } else if (viewType == TYPE_CARTOON) {
            ((HomeCartoonHolder) holder).bindData((ConsCartoon) object);
        } else if (viewType == TYPE_PAGE) {
            ((HomePagerHolder) holder).bindData((HomePageInfo) object);
        } else if (viewType == TYPE_TEST) {
            ((TestHolder) holder).bindData();
        }
    }

    /**
     * Reports zero rows before the first setData, so the list draws empty instead of reading a
     * null list.
     */
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    public void setOnCartoonMoreClickListener(CartoonMoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * Row holding a banner carousel of the HomePageInfo's pages, sized once when the holder is
     * created.
     */
    public class HomePagerHolder extends RecyclerView.ViewHolder {

        private final ConvenientBanner cBanner;

        public HomePagerHolder(@NonNull View itemView) {
            super(itemView);
            cBanner = itemView.findViewById(R.id.home_banner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cBanner.getLayoutParams();
            // Width is the screen width minus what dp2px returns for 30, and height keeps an 82:39
            // ratio. With a screen width of 1080 and dp2px giving 90, the banner is 990 wide and
            // 990*39/82 = 470 high after integer division. Multiplying before dividing keeps the
            // precision.
            int scrWidth = ScreenUtils.getScrWidth(context) - DensityUtil.dp2px(context, 15 + 15);
            int height = scrWidth * 39 / 82;
            layoutParams.width = scrWidth;
            layoutParams.height = height;
            cBanner.setLayoutParams(layoutParams);
            // Indicator dots and automatic turning, with 2000 as the interval, are set up once per
            // holder rather than on each bind.
            cBanner.setPointViewVisible(true);
            cBanner.startTurning(2000);
        }

        /**
         * Sets the pages on every bind, building each page from item_home_page_item through
         * TopPageHolder. A click looks the page up by position in the same info.getPages() list
         * and opens NewsWebActivity with its title and URL in the Title and Url extras.
         */
        public void bindData(HomePageInfo info) {
            cBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new TopPageHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_home_page_item;
                }
            }, info.getPages()).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Banner banner = info.getPages().get(position);
                    Intent intent = new Intent(context, NewsWebActivity.class);
                    intent.putExtra("Title", banner.getTitle());
                    intent.putExtra("Url", banner.getUrl());
                    context.startActivity(intent);
                }
            });
        }


        /**
         * One banner page; initView gives its image the same width and 82:39 height as the banner
         * itself, so each picture fills the carousel frame.
         */
        public class TopPageHolder extends Holder<Banner> {

            private RoundedImageView rivPage;

            private TextView tvTitle;

            public TopPageHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initView(View contentView) {
                rivPage = contentView.findViewById(R.id.riv_page);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rivPage.getLayoutParams();
                int scrWidth = ScreenUtils.getScrWidth(context) - DensityUtil.dp2px(context, 15 + 15);
                int height = scrWidth * 39 / 82;
                layoutParams.width = scrWidth;
                layoutParams.height = height;
                rivPage.setLayoutParams(layoutParams);
                tvTitle = contentView.findViewById(R.id.tv_page_title);
            }

            @Override
            public void updateUI(Banner data) {
                // centerCrop with fit scales the image to the view's laid-out size and crops the
                // overflow, so pictures of any shape fill the fixed frame.
                Picasso.with(context).load(data.getImgUrl()).centerCrop().fit().into(rivPage);
                tvTitle.setText(data.getTitle());
            }
        }
    }


    /**
     * Row with three fixed entry points; the String element that selects this row supplies no data
     * to it.
     */
    public class TestHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llMentalTest;
        private final LinearLayout llPair;
        private final LinearLayout llPray;

        public TestHolder(@NonNull View itemView) {
            super(itemView);
            llMentalTest = itemView.findViewById(R.id.ll_mentaltest);
            llPair = itemView.findViewById(R.id.ll_star_pair);
            llPray = itemView.findViewById(R.id.ll_pray);
        }


        /**
         * Attaches the three listeners again on each bind; they open MentalTestActivity,
         * StarPairWebActivity and BlessingActivity with no extras.
         */
        public void bindData() {
            llMentalTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MentalTestActivity.class);
                    context.startActivity(intent);
                }
            });
            llPair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StarPairWebActivity.class);
                    context.startActivity(intent);
                }
            });
            llPray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BlessingActivity.class);
                    context.startActivity(intent);
                }
            });
        }

    }


    /**
     * Columnist card whose width is set once in the constructor; the layout supplies its height.
     */
    public class ColumHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView rivLogo;
        private final TextView tvTitle;
        private final TextView tvClass;
        private final TextView tvDesc;
        private final LinearLayout llItem;

        /**
         * Kept so bindData can attach the click listener to the whole row.
         */
        private View itemView;

        public ColumHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            llItem = itemView.findViewById(R.id.ll_column);
            ViewGroup.LayoutParams layoutParams = llItem.getLayoutParams();
            // Half the screen width less what dp2px returns for 9. With a screen width of 1080 and
            // dp2px giving 27, the card is 540 - 27 = 513 wide.
            int width = ScreenUtils.getScrWidth(context) / 2 - DensityUtil.dp2px(context, 9);
            layoutParams.width = width;
            llItem.setLayoutParams(layoutParams);

            rivLogo = itemView.findViewById(R.id.riv_logo);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvClass = itemView.findViewById(R.id.tv_class);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }

        public void bindData(Columnist data) {
            Picasso.with(context).load(data.getImgUrl()).centerCrop().fit().into(rivLogo);
            tvTitle.setText(data.getTitle());
            tvClass.setText(data.getClassname());
            tvDesc.setText(data.getDesc());

            // Replaced on every bind, so a recycled row opens the columnist it currently shows.
            // The title goes in the Title extra and getObjectId in ID.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticlesActivity.class);
                    intent.putExtra("Title", data.getTitle());
                    intent.putExtra("ID", data.getObjectId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Section title above the cartoons; its 'more' icon defers to the adapter's listener instead
     * of starting an activity.
     */
    public class HomeCartoonTitleHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;
        private final ImageView ivMore;

        public HomeCartoonTitleHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivMore = itemView.findViewById(R.id.iv_more);
        }

        public void bindData(HomeCartoonTitleInfo data) {
            tvTitle.setText(data.title);

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCartoonClick();
                    }
                }
            });
        }
    }


    /**
     * Section title whose 'more' icon opens ColumistActivity with no extras, whatever the title
     * text is.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;
        private final ImageView ivMore;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivMore = itemView.findViewById(R.id.iv_more);
        }

        public void bindData(HomeTitleInfo data) {
            tvTitle.setText(data.title);

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ColumistActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }


    /**
     * Cartoon card with a shadowed container and a picture sized from the screen width.
     */
    public class HomeCartoonHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView rivPic;
        private final TextView tvCartoonTitle;
        private View itemView;

        public HomeCartoonHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            rivPic = itemView.findViewById(R.id.riv_pic);
            tvCartoonTitle = itemView.findViewById(R.id.tv_cartoon_title);

            // The shadow is bound to ll_cartoon_item once per holder at creation, not on each
            // bind.
            ShadowProperty shadowProperty = new ShadowProperty().setShadowColor(0x77FF0000).setShadowDy(3).setShadowRadius(3);
            ShadowViewHelper.bindShadowHelper(shadowProperty, itemView.findViewById(R.id.ll_cartoon_item));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rivPic.getLayoutParams();
            // Half the screen width less what dp2px returns for 9, at a 3:2 width-to-height ratio.
            // With a width of 513, the height is 2*513/3 = 342.
            int width = ScreenUtils.getScrWidth(context) / 2 - DensityUtil.dp2px(context, 9);
            int height = 2 * width / 3;
            layoutParams.width = width;
            layoutParams.height = height;

            rivPic.setLayoutParams(layoutParams);
        }

        public void bindData(ConsCartoon data) {
            tvCartoonTitle.setText(data.getTitle());
            Picasso.with(context).load(data.getImgUrl()).centerCrop().fit().into(rivPic);

            // Opens ConsCartoonWebActivity with this cartoon's title and URL in the Title and Url
            // extras; replaced on each bind so recycled rows open the right cartoon.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ConsCartoonWebActivity.class);
                    intent.putExtra("Title", data.getTitle());
                    intent.putExtra("Url", data.getUrl());
                    context.startActivity(intent);
                }
            });
        }

    }

    /**
     * Row containing its own horizontal RecyclerView; the layout manager and inner adapter are
     * created once per holder.
     */
    public class TopConsQHolder extends RecyclerView.ViewHolder {

        private final HomeTopConsQAdapter topConsQAdapter;

        public TopConsQHolder(@NonNull View itemView) {
            super(itemView);
            RecyclerView rvTop = itemView.findViewById(R.id.rv_home_top);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rvTop.setLayoutManager(layoutManager);
            topConsQAdapter = new HomeTopConsQAdapter(context);
            rvTop.setAdapter(topConsQAdapter);
        }

        public void bindData(HomeTopConsQInfo data) {
            // Only swaps the inner adapter's list, which redraws its cells; the inner adapter and
            // scroll view are reused across rebinds.
            topConsQAdapter.setData(data.getList());
        }
    }


}
