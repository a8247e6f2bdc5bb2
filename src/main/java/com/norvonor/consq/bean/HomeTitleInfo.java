/*
 * Home list row object carrying only the columnist section heading text.
 */
package com.norvonor.consq.bean;

/**
 * 首页星座作者专栏标题类
 */

public class HomeTitleInfo {
    public String title;
}
