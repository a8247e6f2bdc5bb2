/*
 * Converts a dp length to whole pixels by scaling it by the display density and rounding.
 */
package com.norvonor.consq.utils;

import android.content.Context;

/**
 * 尺寸转换工具类
 */

public class DensityUtil {

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
