package com.norvonor.consq.bean;

import cn.bmob.v3.BmobObject;

/**
 * 星座, type 1..12 from 白羊座 to 双鱼座
 */
public class ConsStar extends BmobObject {
    private String imgUrl;
    private Integer type;

    public String getImgUrl() {
        return imgUrl;
    }
}
