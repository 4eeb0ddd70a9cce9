/*
 * One row of a loan detail list with an int type and title and content texts. Both texts are read
 * through StringUtils.nonNull rather than returned raw. type reads 0 when never set.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

/**
 * One title/content row of a loan detail list; type picks the row layout.
 */
public class ItemCommonBean {
    private int type;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return StringUtils.nonNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return StringUtils.nonNull(content);
    }

    public void setContent(String content) {
        this.content = content;
    }
}
