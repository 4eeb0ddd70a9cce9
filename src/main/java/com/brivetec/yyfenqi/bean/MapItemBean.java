package com.brivetec.yyfenqi.bean;

/**
 * A title/text pair shown as one row of a bill.
 */
public class MapItemBean {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
