/*
 * Shows eight test categories as swipeable pages under a scrollable MagicIndicator tab strip.
 * getPageTitles supplies the tab labels and getFragments supplies one MentalTestFragment per page,
 * whose "Type" argument runs from "1" to "8". Tab i pairs with page i, so both lists must keep the
 * same order and length. Tapping a tab moves the pager, and ViewPagerHelper.bind makes the
 * indicator follow swipes.
 */
package com.norvonor.consq.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonor.consq.R;
import com.norvonor.consq.adapter.MentalTestPagerAdapter;
import com.norvonor.consq.fragments.MentalTestFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 心理测试
 */

public class MentalTestActivity extends AppCompatActivity {
    /**
     * Assigned in initMagicIndicator, which initView calls before ViewPagerHelper.bind needs this
     * field.
     */
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentaltest);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("心理测试");
        // Must run before the bind at the end of initView, because bind reads magicIndicator.
        initMagicIndicator();

        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        // Keeps up to 5 pages alive on each side of the current one; with 8 pages, being on index
        // 3 keeps all of indices 0 through 7 in memory.
        mViewPager.setOffscreenPageLimit(5);
        MentalTestPagerAdapter adapter = new MentalTestPagerAdapter(getSupportFragmentManager(),getFragments());
        mViewPager.setAdapter(adapter);
        ViewPagerHelper.bind(magicIndicator,mViewPager);
    }

    private void initMagicIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Tabs keep their natural width instead of being spread evenly, so the eight titles can
        // scroll rather than squeeze.
        commonNavigator.setAdjustMode(false);

        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            // Built once when the adapter is created; getCount and getTitleView both index into
            // this same list.
            private List<String> mTitleDataList = getPageTitles();

            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                // Each title captures its own index, so a tap jumps the pager to the matching
                // page.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);

                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline spans the full width of the selected title.
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Creates eight fragments in the order "1" to "8"; position i here must match title i in
     * getPageTitles.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        MentalTestFragment fragment1 = createFragment("1");
        MentalTestFragment fragment2 = createFragment("2");
        MentalTestFragment fragment3 = createFragment("3");
        MentalTestFragment fragment4 = createFragment("4");
        MentalTestFragment fragment5 = createFragment("5");
        MentalTestFragment fragment6 = createFragment("6");
        MentalTestFragment fragment7 = createFragment("7");
        MentalTestFragment fragment8 = createFragment("8");

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);
        fragments.add(fragment6);
        fragments.add(fragment7);
        fragments.add(fragment8);
        return fragments;
    }

    /**
     * Passes the category id to the fragment under the key "Type"; for example, "3" becomes the
     * third page, shown under the third title.
     */
    private MentalTestFragment createFragment(String typeId){
        Bundle bundle = new Bundle();
        bundle.putCharSequence("Type", typeId);
        MentalTestFragment fragment = new MentalTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This order defines the tab labels and must match the fragment order in getFragments.
     */
    private List<String> getPageTitles() {
        List<String> pageTitles = new ArrayList<String>();
        pageTitles.add("爱情");
        pageTitles.add("性格");
        pageTitles.add("趣味");
        pageTitles.add("财富");
        pageTitles.add("智商");

        pageTitles.add("职业");
        pageTitles.add("社交");
        pageTitles.add("恶搞");

        return pageTitles;
    }
}
