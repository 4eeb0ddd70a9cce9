/*
 * Holds one push or advertisement message as plain fields read and written through accessors, with
 * no logic of its own. Every field is a String or an int, so the whole object can be serialized.
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes that id, and an instance serialized under the old shape will not deserialize.
 */
package com.brivetec.yyfenqi.bean.push;

import java.io.Serializable;

/**
 * A push or advertisement message: texts, image and what a tap opens (actType, url).
 * Passed in Intent extras, so Serializable.
 */
public class PushMessage implements Serializable {
    private String title;
    private String content;
    private String img;
    /**
     * actType and uiType are primitive ints that read 0 when never set, so a sent 0 cannot be told
     * from a missing value.
     */
    private int actType;
    private int uiType;
    private String url;
    private String activityId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
