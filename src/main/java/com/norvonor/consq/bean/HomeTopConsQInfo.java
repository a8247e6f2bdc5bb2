/*
 * Wraps the full ConsStar list, so HomeFragment adds every constellation icon as one row entry.
 */
package com.norvonor.consq.bean;

import java.util.List;

/**
 * 星座图标列表
 */

public class HomeTopConsQInfo {
    private List<ConsStar> list;

    public List<ConsStar> getList() {
        return list;
    }

    public void setList(List<ConsStar> list) {
        this.list = list;
    }
}
