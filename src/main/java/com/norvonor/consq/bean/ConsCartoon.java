/*
 * A cartoon row with a title, a cover image url and the page url that the cartoon cells open.
 */
package com.norvonor.consq.bean;

import cn.bmob.v3.BmobObject;

/**
 * 星座漫谈
 */
public class ConsCartoon extends BmobObject {
    private String title;
    private String imgUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
