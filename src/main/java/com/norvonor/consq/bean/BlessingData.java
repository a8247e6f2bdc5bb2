/*
 * A blessing row in Bmob: who wrote it (userId, userName, avatar and sign), its text and a
 * blessing count. It has setters so that a new blessing can be built.
 */
package com.norvonor.consq.bean;

import cn.bmob.v3.BmobObject;

/**
 * 祈福墙的祝福
 */
public class BlessingData extends BmobObject {
    /**
     * userId has a setter but no getter. MyBlessingActivity matches on the column name "userId" to
     * find one user's blessings.
     */
    private String userId;
    private String userName;
    private String avatar;
    private String constar;
    private String content;
    /**
     * A boxed Integer, so it stays null until it is set.
     */
    private Integer blessingnum;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getConstar() {
        return constar;
    }

    public void setConstar(String constar) {
        this.constar = constar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getBlessingnum() {
        return blessingnum;
    }

    public void setBlessingnum(Integer blessingnum) {
        this.blessingnum = blessingnum;
    }
}
