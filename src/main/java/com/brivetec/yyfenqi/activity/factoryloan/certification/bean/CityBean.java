package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

import java.util.List;

/**
 * A city of the region list; sub holds its counties.
 */
public class CityBean {
    private String code;
    private String name;
    private List<CountyBean> sub;

    /**
     * The region picker shows each entry by its toString, so this returns the name.
     */
    @Override
    public String toString() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CountyBean> getSub() {
        return sub;
    }

    public void setSub(List<CountyBean> sub) {
        this.sub = sub;
    }
}
