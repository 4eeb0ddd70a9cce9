/*
 * Pairs a list of FactoryBean entries with an initial string; CompanyBean holds a list of these
 * groups.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

import java.util.List;

public class FactoryListBean {

    private List<FactoryBean> factoryDtoList;
    /**
     * A single string held next to the list; nothing here ties it to what the entries contain.
     */
    private String initial;

    public List<FactoryBean> getFactoryDtoList() {
        return factoryDtoList;
    }

    public void setFactoryDtoList(List<FactoryBean> factoryDtoList) {
        this.factoryDtoList = factoryDtoList;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
