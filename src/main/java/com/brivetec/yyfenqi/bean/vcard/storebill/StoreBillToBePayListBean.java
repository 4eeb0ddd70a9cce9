/*
 * Holds the list of store bills still to pay as a plain mutable bean; the list is null until set.
 */
package com.brivetec.yyfenqi.bean.vcard.storebill;

import java.util.List;

/**
 * The store bills still to pay.
 */
public class StoreBillToBePayListBean {
    private List<StoreBillDetailBean> billList;

    public List<StoreBillDetailBean> getBillList() {
        return billList;
    }

    public void setBillList(List<StoreBillDetailBean> billList) {
        this.billList = billList;
    }
}
