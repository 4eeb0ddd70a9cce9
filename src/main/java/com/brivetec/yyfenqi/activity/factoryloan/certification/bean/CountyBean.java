package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

/**
 * A county (district) of the region list, with its code.
 */
public class CountyBean {
    private String code;
    private String name;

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
}
