package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

import java.util.List;

/**
 * A province of the region list (read from city.json); sub holds its cities.
 */
public class ProvinceBean {
    private String code;
    private String name;
    private List<CityBean> sub;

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

    public List<CityBean> getSub() {
        return sub;
    }

    public void setSub(List<CityBean> sub) {
        this.sub = sub;
    }
}
