/*
 * Opens a full-screen, swipeable image browser over a list of image URLs, starting at a chosen
 * index and passing the given ImageView to the browser's show call. The browser loads each image
 * through the nested Picasso engine. The engine hides the browser's progress view once a load
 * succeeds or fails.
 */
package com.norvonor.consq.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvonor.consq.R;
import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 工具类
 */

public class PictureShow {

    /**
     * position indexes into list, and the list order sets the swipe order. For example, position 2
     * with three URLs opens the last one with the number indicator on the third image.
     */
    public static void showImage(Context context,int position,ArrayList<String> list,ImageView imageView){
        ImageBrowserConfig.TransformType type = ImageBrowserConfig.TransformType.Transform_Default;
        ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
        ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;

        // The indicator is kept visible, and each option is set on the builder before show opens
        // the browser.
        MNImageBrowser.with(context)
                .setCurrentPosition(position)//起始位置
                .setImageEngine(new PicassoImageEngine())
                .setImageList(list)
                .setTransformType(type)//过场动画
                .setIndicatorType(indicatorType)
                .setIndicatorHide(false)//隐藏指示器
                .setScreenOrientationType(screenOrientationType)//横竖屏方式
                .setFullScreenMode(true)//全屏模式，默认的
                .show(imageView);
    }

    //目前采用的是PicassoImageEngine
    public static class PicassoImageEngine implements ImageEngine {

        @Override
        public void loadImage(Context context, String url, final ImageView imageView, final View progressView) {
            // The placeholder drawable fills the view until the download finishes. Both callbacks
            // hide progressView, so the spinner also goes away when a load fails.
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.drawable.iv_default)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressView.setVisibility(View.GONE);
                        }
                    });
        }
    }
}
