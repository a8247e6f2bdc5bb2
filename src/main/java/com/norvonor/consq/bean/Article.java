package com.norvonor.consq.bean;

import cn.bmob.v3.BmobObject;

/**
 * 专栏文章, authorId is the objectId of its Columnist
 */
public class Article extends BmobObject {
    private String authorId;
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
