/*
 * Returns the pixel width of the default display, read through the window manager system service.
 */
package com.norvonor.consq.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕工具类
 */

public class ScreenUtils {
    /**
     * 返回当前屏幕宽度（px）
     *
     * @param context
     */
    public static int getScrWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

}
