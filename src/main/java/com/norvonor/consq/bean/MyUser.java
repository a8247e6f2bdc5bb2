/*
 * Extends BmobUser with the user's sign, the sign's number, an avatar and an intro. The username
 * and password come from BmobUser, and RegisterActivity sets them.
 */
package com.norvonor.consq.bean;

import cn.bmob.v3.BmobUser;

/**
 * 用户, constarId is the sign's number 1..12 as text
 */
public class MyUser extends BmobUser {
    private String constar;
    /**
     * For example, the third sign in the register spinner is stored as "3", with its label in
     * constar.
     */
    private String constarId;
    private String avatar;
    private String intro;

    public String getConstar() {
        return constar;
    }

    public void setConstar(String constar) {
        this.constar = constar;
    }

    public String getConstarId() {
        return constarId;
    }

    public void setConstarId(String constarId) {
        this.constarId = constarId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
