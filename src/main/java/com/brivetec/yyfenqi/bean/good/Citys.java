/*
 * A MyRegion that also carries its child counties as a list of MyRegion, which stays null until
 * set.
 */
package com.brivetec.yyfenqi.bean.good;

import java.util.List;

public class Citys extends MyRegion {
    private List<MyRegion> counties;

    public List<MyRegion> getCounties() {
        return counties;
    }

    public void setCounties(List<MyRegion> counties) {
        this.counties = counties;
    }
}
