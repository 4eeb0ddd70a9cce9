/*
 * Describes one sale session, with its id, title, tip, status and remaining time, together with
 * the items sold in it, as mutable fields with plain accessors; getCommodityList returns a fresh
 * list instead of the stored one when ListUtils.isEmpty reports the stored one empty.
 */
package com.brivetec.yyfenqi.bean.common;

import com.renbera.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One session of a limited-time sale; remainTime is the seconds left to its start or end.
 */
public class LimitFatherBean {
    private String id;
    private String title;
    private String tip;
    private int status;
    /**
     * remainTime is in seconds, so 5400 means 1 h 30 min; it is stored once and does not count
     * down by itself.
     */
    private long remainTime;
    private List<CommodityListEntity> commodityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public List<CommodityListEntity> getCommodityList() {
        return ListUtils.isEmpty(commodityList) ? new ArrayList<CommodityListEntity>() : commodityList;
    }

    public void setCommodityList(List<CommodityListEntity> commodityList) {
        this.commodityList = commodityList;
    }
}
