/*
 * Holds a name and a value as text, read through getters only.
 */
package com.norvonor.consq.bean;

/**
 * 星座详情标签, parsed from ConsStarDetail.tags
 */
public class ItemInfo {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
