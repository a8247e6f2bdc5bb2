/*
 * Holds one banner row, a title, an image url and a link url, and exposes them through getters
 * only.
 */
package com.norvonor.consq.bean;

import cn.bmob.v3.BmobObject;

/**
 * 首页轮播图
 */
public class Banner extends BmobObject {
    private String title;
    private String url;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
