package com.norvonor.consq.utils;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

/**
 * 通知工具类
 */

public class ToastUtils {

    /**
     * 通知
     * @param mes 信息
     * @param context
     */
    public static void showSuc(String mes, Context context){
        // All four helpers use LENGTH_SHORT and pass true to show the type icon; only the Toasty
        // style differs.
        Toasty.success(context, mes, Toast.LENGTH_SHORT, true).show();
    }
    /**
     * 通知
     * @param mes 信息
     * @param context
     */
    public static void showError(String mes, Context context){
        Toasty.error(context, mes, Toast.LENGTH_SHORT, true).show();
    }
    /**
     * 通知
     * @param mes 信息
     * @param context
     */
    public static void showWarn(String mes, Context context){
        Toasty.warning(context, mes, Toast.LENGTH_SHORT, true).show();
    }
    /**
     * 通知
     * @param mes 信息
     * @param context
     */
    public static void showInfo(String mes, Context context){
        Toasty.info(context, mes, Toast.LENGTH_SHORT, true).show();
    }
}
