/*
 * Wraps the paid store bills as a list of StoreBillDetailBean; historyBillList stays null until
 * set, so check it before iterating.
 */
package com.brivetec.yyfenqi.bean.vcard.storebill;

import java.util.List;

/**
 * The paid store bills.
 */
public class StoreBillHistoryBean {
    private List<StoreBillDetailBean> historyBillList;

    public List<StoreBillDetailBean> getHistoryBillList() {
        return historyBillList;
    }

    public void setHistoryBillList(List<StoreBillDetailBean> historyBillList) {
        this.historyBillList = historyBillList;
    }
}
