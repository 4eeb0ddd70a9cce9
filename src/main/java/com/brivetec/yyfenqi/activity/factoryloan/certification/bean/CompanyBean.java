/*
 * Wraps a list of FactoryListBean groups behind a getter and setter; data stays null until it is
 * set.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

import java.util.List;

public class CompanyBean {
    private List<FactoryListBean> data;

    public List<FactoryListBean> getData() {
        return data;
    }

    public void setData(List<FactoryListBean> data) {
        this.data = data;
    }
}
