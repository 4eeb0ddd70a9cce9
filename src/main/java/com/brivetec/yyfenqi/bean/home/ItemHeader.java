/*
 * Serializable header for a home list block: title, subtitle, image, a show-more flag, a JumpBean
 * target, and timing held in rushEnd as a long and in rushStart and rushEndTime as strings. The
 * class does not relate the three timing fields to each other; each is set and read on its own.
 */
package com.brivetec.yyfenqi.bean.home;

import java.io.Serializable;

public class ItemHeader implements Serializable{

    private String title;
    private String subhead;
    private String img;
    private boolean showMore;
    private JumpBean jump;
    private long rushEnd;
    private String rushStart;
    private String rushEndTime;
    public String getRushEndTime() {
        return rushEndTime;
    }

    public void setRushEndTime(String rushEndTime) {
        this.rushEndTime = rushEndTime;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the subhead getter maps null to an empty string; title, img, jump and the time strings
     * may come back null.
     */
    public String getSubhead() {
        return subhead==null?"":subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public JumpBean getJump() {
        return jump;
    }

    public void setJump(JumpBean jump) {
        this.jump = jump;
    }

    public long getRushEnd() {
        return rushEnd;
    }

    public void setRushEnd(long rushEnd) {
        this.rushEnd = rushEnd;
    }

    public String getRushStart() {
        return rushStart;
    }

    public void setRushStart(String rushStart) {
        this.rushStart = rushStart;
    }
}
