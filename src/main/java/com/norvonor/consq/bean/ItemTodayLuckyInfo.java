/*
 * A plain holder of a small logo, a description and a url, all text with getters only.
 */
package com.norvonor.consq.bean;

/**
 * 今日幸运, parsed from ConsStarDetail.todaylucky
 */
public class ItemTodayLuckyInfo {
    private String smallLogo;
    private String desc;
    private String url;

    public String getSmallLogo() {
        return smallLogo;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
