/*
 * Public-field holder pairing a summary page address with its text.
 */
package com.norvonor.consq.bean;

/**
 * 星座详情整体运势
 */

public class ConsStarDetailSummaryInfo {
    public String url;
    public String content;
}
