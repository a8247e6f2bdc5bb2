/*
 * Builds modal loading dialogs from the progress layout and style. One shared factory instance is
 * used, but each create call returns a new dialog that the caller shows and dismisses.
 */
package com.norvonor.consq.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.norvonor.consq.R;

/**
 * 加载窗口
 *
 */

public class ProgressDialog {
    private static ProgressDialog instance=null;
    private ProgressDialog() {
    }
    public static ProgressDialog getInstance(){
        if(instance==null){
            instance=new ProgressDialog();
        }
        return instance;
    }

    public AlertDialog create(Context mActivity){
        AlertDialog dialog = new AlertDialog.Builder(mActivity,R.style.AlertDialog).setView(R.layout.dialog_progress).create();
        // With this off, a tap outside the dialog does not close it while work is running.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
