/*
 * Wraps a single list of QueryLoanRepayItemBean entries. Unlike QueryLoanRepayListBaseBean, its
 * getter returns null when the list was never set.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import java.io.Serializable;
import java.util.List;

public class QueryLoanRepayBean  implements Serializable {

    private List<QueryLoanRepayItemBean> repayList;

    public List<QueryLoanRepayItemBean> getRepayList() {
        return repayList;
    }

    public void setRepayList(List<QueryLoanRepayItemBean> repayList) {
        this.repayList = repayList;
    }
}
