/*
 * A recursive region node: id, jdId and name strings plus a towns list of further MyRegion
 * objects, so one instance can carry a whole subtree. A node with no towns holds either null or an
 * empty list, depending on what was set.
 */
package com.brivetec.yyfenqi.bean.good;

import java.util.List;

/**
 * An address region (province, city, county or town) with its towns.
 */
public class MyRegion {
    private String id;
    private String jdId;
    private String name;
    private List<MyRegion> towns;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJdId() {
        return jdId;
    }

    public void setJdId(String jdId) {
        this.jdId = jdId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MyRegion> getTowns() {
        return towns;
    }

    public void setTowns(List<MyRegion> towns) {
        this.towns = towns;
    }
}
