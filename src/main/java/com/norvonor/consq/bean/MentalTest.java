/*
 * A mental test row with a title, image url, url and type. type has no getter, so no code shown
 * reads it from an instance.
 */
package com.norvonor.consq.bean;

import cn.bmob.v3.BmobObject;

/**
 * 心理测试, type "1".."8" is the tab it shows under
 */
public class MentalTest extends BmobObject {
    private String title;
    private String imgUrl;
    private String url;
    private String type;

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
