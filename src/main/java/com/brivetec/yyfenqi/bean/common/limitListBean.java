/*
 * Holds a commodity list plus a next and a current entry, both LimitFatherBean subclasses that add
 * nothing of their own. Each getter returns a new object when its field is unset, and that object
 * is not stored back.
 */
package com.brivetec.yyfenqi.bean.common;

import com.renbera.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class limitListBean {

    private List<CommodityListEntity> commodityList;
    private NextEntity next;
    private CurrentEntity current;

    public List<CommodityListEntity> getCommodityList() {
        return ListUtils.isEmpty(commodityList) ? new ArrayList<CommodityListEntity>() : commodityList;
    }

    public void setCommodityList(List<CommodityListEntity> commodityList) {
        this.commodityList = commodityList;
    }

    public NextEntity getNext() {
        return next == null ? new NextEntity() : next;
    }

    public void setNext(NextEntity next) {
        this.next = next;
    }

    public CurrentEntity getCurrent() {
        return current == null ? new CurrentEntity() : current;
    }

    public void setCurrent(CurrentEntity current) {
        this.current = current;
    }

    /**
     * Not static, so every NextEntity needs an enclosing limitListBean; getNext can create one
     * because it runs on an instance.
     */
    public class NextEntity extends LimitFatherBean{

    }

    public static class CurrentEntity extends LimitFatherBean{


    }
}
