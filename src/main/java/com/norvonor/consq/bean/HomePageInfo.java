/*
 * Wraps the whole Banner list, so HomeFragment adds all banners as a single row entry.
 */
package com.norvonor.consq.bean;

import java.util.List;

/**
 * 首页Banner数据
 */

public class HomePageInfo {


    private List<Banner> pages;

    public List<Banner> getPages() {
        return pages;
    }

    public void setPages(List<Banner> pages) {
        this.pages = pages;
    }
}
