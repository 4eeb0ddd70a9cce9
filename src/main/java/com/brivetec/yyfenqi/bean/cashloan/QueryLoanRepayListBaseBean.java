/*
 * Base class for the loan detail and repay detail beans. getRepayList returns a fresh empty
 * ArrayList when the field is null but does not store it, so anything added to that list is lost.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryLoanRepayListBaseBean implements Serializable {
    private List<QueryLoanRepayItemBean> repayList;

    public List<QueryLoanRepayItemBean> getRepayList() {
        return repayList == null ? new ArrayList<QueryLoanRepayItemBean>() : repayList;
    }

    public void setRepayList(List<QueryLoanRepayItemBean> repayList) {
        this.repayList = repayList;
    }
}
