/*
 * Wraps a list of CashLoanDataBean bills with a top tip message and its colour type.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.renbera.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CashLoanListDataBean implements Serializable {

    private List<CashLoanDataBean> cashLoanBillList;
    private String topTipMsg;
    private int topTipMsgColorType;


    /**
     * When ListUtils.isEmpty reports the list empty, a new ArrayList is returned without being
     * stored. Items added to it are not kept, and each such call returns a different list.
     */
    public List<CashLoanDataBean> getCashLoanBillList() {
        return ListUtils.isEmpty(cashLoanBillList) ? new ArrayList<CashLoanDataBean>() : cashLoanBillList;
    }

    public void setCashLoanBillList(List<CashLoanDataBean> cashLoanBillList) {
        this.cashLoanBillList = cashLoanBillList;
    }

    public String getTopTipMsg() {
        return topTipMsg;
    }

    public void setTopTipMsg(String topTipMsg) {
        this.topTipMsg = topTipMsg;
    }

    public int getTopTipMsgColorType() {
        return topTipMsgColorType;
    }

    public void setTopTipMsgColorType(int topTipMsgColorType) {
        this.topTipMsgColorType = topTipMsgColorType;
    }
}
