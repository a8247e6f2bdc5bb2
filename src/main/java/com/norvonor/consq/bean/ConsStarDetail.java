/*
 * Holds one constellation detail record stored through Bmob and linked to its ConsStar row by
 * consStarId. Every field is a raw string that readers must split or parse themselves: title joins
 * date and heading with a colon, tags joins several labels with commas, and todaylucky stays
 * unparsed. The class has no behavior beyond getter and setter pairs.
 */
package com.norvonor.consq.bean;

import cn.bmob.v3.BmobObject;

/**
 * Extending BmobObject lets instances be queried and saved through the Bmob SDK, as the fragments
 * do with sibling bean types.
 */
public class ConsStarDetail extends BmobObject{
    private String consStarId;//关联ConsStar表中数据的id
    private String summaryUrl;//整体运势--详情页地址

    //今日幸运---需解析
    private String todaylucky;

    private String title;//冒号分割日期和标题
    private String tags;//多个标签逗号分割
    private String summary;//概要信息
    private String starImgUrl;//星座符号图片地址
    private String slogan;//座右铭口号
    private String dateStr;//时间
    private String bestPair;//速配星座---取值范围为 白羊座、金牛座、双子座、巨蟹座、狮子座、处女座、天秤座、天蝎座、射手座、摩羯座、水瓶座、双鱼座


    public String getConsStarId() {
        return consStarId;
    }

    public void setConsStarId(String consStarId) {
        this.consStarId = consStarId;
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    /**
     * Returns the stored text as is; no parsing of the lucky data happens in this class.
     */
    public String getTodaylucky() {
        return todaylucky;
    }

    public void setTodaylucky(String todaylucky) {
        this.todaylucky = todaylucky;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getStarImgUrl() {
        return starImgUrl;
    }

    public void setStarImgUrl(String starImgUrl) {
        this.starImgUrl = starImgUrl;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getBestPair() {
        return bestPair;
    }

    public void setBestPair(String bestPair) {
        this.bestPair = bestPair;
    }

}
