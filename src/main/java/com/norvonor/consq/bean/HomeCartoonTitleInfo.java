/*
 * Home list row object carrying only the cartoon section heading text.
 */
package com.norvonor.consq.bean;

/**
 * 首页星座漫谈标题
 */

public class HomeCartoonTitleInfo {

    public String title;
}
