/*
 * Wraps the Bmob user account calls for sign-up, login, logout and current-user lookup, and is
 * reached through one shared instance. That instance holds one register listener and one login
 * listener. The asynchronous sign-up and login results are passed to whichever listener is set
 * when the callback fires, so set the listener before calling register or login, or the result is
 * dropped. Login also shows a loading dialog built by ProgressDialog and closes it in the
 * callback.
 */
package com.norvonor.consq.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.norvonor.consq.bean.MyUser;

/**
 * 登录和注册工具类
 */

public class LoginUtils {
    /**
     * Created lazily on the first getInstance call and then returned to every caller, so listeners
     * set through it are shared by all screens that use LoginUtils.
     */
    private static LoginUtils instance = null;

    private LoginUtils() {
    }

    /**
     * 单例
     */
    public static LoginUtils getInstance() {
        if (instance == null) {
            instance = new LoginUtils();
        }
        return instance;
    }

    /**
     * 退出登录
     */
    public void logout() {
        BmobUser.logOut();
    }


    /**
     * 注册
     *
     * @param u         用户
     * @param mActivity 上下文
     */
    public void register(MyUser u,  Context mActivity) {
        u.signUp(new SaveListener<MyUser>() {

            @Override
            public void done(MyUser myUser, BmobException e) {
                // The listener is read when sign-up completes, not when register was called. A
                // null exception means success, and with no listener set the outcome is discarded.
                if (registerListener != null) {
                    if (e == null) {
                        registerListener.onSuc(myUser);
                    } else {
                        registerListener.onError(e);
                    }

                }
            }
        });
    }

    /**
     * 取得当前用户
     */
    public String getUserId() {
        // isLogin treats a null current user as logged out, and this chained call needs a user to
        // read the id from, so callers should check isLogin first.
        return BmobUser.getCurrentUser(MyUser.class).getObjectId();

    }

    public MyUser getUser() {
        return BmobUser.getCurrentUser(MyUser.class);

    }

    public interface OnRegisterListener {
        void onSuc(MyUser user);

        void onError(BmobException e);
    }

    /**
     * Only one listener is kept, and a later setOnRegisterListener replaces the earlier one.
     */
    private OnRegisterListener registerListener;

    public void setOnRegisterListener(OnRegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * 登录
     *
     * @param username  用户名
     * @param password  密码
     * @param mActivity 上下文
     */
    public void login(final String username, String password, final Context mActivity) {
        // A new dialog is made for each login against the given context. It is shown before the
        // request starts and dismissed in the callback on both success and failure. Because
        // ProgressDialog turns off cancel-on-touch-outside, a tap outside the dialog does not
        // close it while the request runs.
        final AlertDialog dialog = ProgressDialog.getInstance().create(mActivity);
        MyUser user = new MyUser();
        user.setUsername(username);
        user.setPassword(password);
        dialog.show();
        user.login(new SaveListener<MyUser>() {
            @Override
            public void done(final MyUser user, BmobException e) {
                // The isShowing check skips dismiss when the dialog has already been closed.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (loginListener != null) {
                    if (e == null) {
                        loginListener.onSuc(user);
                    } else {
                        loginListener.onError(e);
                    }
                }
            }
        });
    }

    public interface OnLoginListener {
        void onSuc(MyUser u);

        void onError(BmobException e);
    }

    private OnLoginListener loginListener;

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        // The logged-in state comes only from whether Bmob returns a cached current user.
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        if (user != null) {
            return true;
        } else {
            return false;
        }
    }

}
