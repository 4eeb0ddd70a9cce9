/*
 * Wraps a single list of Citys objects; the list stays null until setCitys stores one.
 */
package com.brivetec.yyfenqi.bean.good;

import java.util.List;

/**
 * The cities of a province.
 */
public class CitysBean {
    private List<Citys> citys;

    public List<Citys> getCitys() {
        return citys;
    }

    public void setCitys(List<Citys> citys) {
        this.citys = citys;
    }
}
