/*
 * A columnist row with a title, class name, description and image url, read through getters only.
 */
package com.norvonor.consq.bean;

import cn.bmob.v3.BmobObject;

/**
 * 星座作者专栏
 */
public class Columnist extends BmobObject {
    private String title;
    private String classname;
    private String desc;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getClassname() {
        return classname;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
