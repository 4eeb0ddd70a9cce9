/*
 * Wraps a list of FullOrderDetails as the condensed order list; the getter returns the field as
 * stored, so it may be null.
 */
package com.brivetec.yyfenqi.bean.orders;

import java.util.List;

/**
 * 精简订单
 */
public class ShortOrderListBean {
    private List<FullOrderDetails> list;

    public List<FullOrderDetails> getList() {
        return list;
    }

    public void setList(List<FullOrderDetails> list) {
        this.list = list;
    }
}
