/*
 * Public-field holder for a detail header's title, date, image and slogan.
 */
package com.norvonor.consq.bean;

/**
 * 星座详情顶部信息
 */

public class ConstarDetailTopInfo {
    public String title;
    public String dateStr;
    public String img;
    public String slogan;

}
