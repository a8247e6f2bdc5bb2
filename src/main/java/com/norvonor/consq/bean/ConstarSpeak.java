/*
 * A square post as stored in Bmob: the author's fields (userId, userName, avatar, sign and sign
 * id), the text, a list of picture urls and two counters. Most fields have setters so that a new
 * post can be built. Only the fields that CircleAdapter shows have getters.
 */
package com.norvonor.consq.bean;

import cn.bmob.v3.BmobObject;

import java.util.List;

/**
 * 广场的星说
 */
public class ConstarSpeak extends BmobObject {
    /**
     * MyCircleActivity filters on this column, by the name "userId", to list one user's posts.
     */
    private String userId;
    private String userName;
    private String constar;
    private String constarId;
    private String avatar;
    private String content;
    /**
     * May be null, and CircleAdapter then shows no pictures.
     */
    private List<String> descImgs;
    /**
     * Both counters are kept as String, not as numbers.
     */
    private String favNum;
    private String unfavNum;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getConstar() {
        return constar;
    }

    public void setConstar(String constar) {
        this.constar = constar;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getDescImgs() {
        return descImgs;
    }

    public void setDescImgs(List<String> descImgs) {
        this.descImgs = descImgs;
    }

    public void setFavNum(String favNum) {
        this.favNum = favNum;
    }

    public void setUnfavNum(String unfavNum) {
        this.unfavNum = unfavNum;
    }
}
