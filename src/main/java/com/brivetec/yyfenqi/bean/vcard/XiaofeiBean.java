/*
 * Groups one day's consumption summary row with its breakdown items (such as points deductions or
 * fees), forming one element of a bill's details list.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XiaofeiBean implements Serializable {
    private XiaofeiTitleItemBean generalBillDetailRow;//记录当天的消费，包括交易日期、商户、金额、交易状态
    private List<XiaofeiItemBean> detailItemList;//明细(如积分抵扣、手续费等)

    public XiaofeiTitleItemBean getGeneralBillDetailRow() {
        return generalBillDetailRow;
    }

    public void setGeneralBillDetailRow(XiaofeiTitleItemBean generalBillDetailRow) {
        this.generalBillDetailRow = generalBillDetailRow;
    }

    /**
     * Returns a new empty list when none was set, so items added to that result are not stored in
     * the bean. Call setDetailItemList to keep them.
     */
    public List<XiaofeiItemBean> getDetailItemList() {
        return detailItemList == null? new ArrayList<>() :detailItemList;
    }

    public void setDetailItemList(List<XiaofeiItemBean> detailItemList) {
        this.detailItemList = detailItemList;
    }

}
