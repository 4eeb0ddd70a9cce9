/*
 * Wraps a list of MyRegion entries, which stays null until setList is called.
 */
package com.brivetec.yyfenqi.bean.good;

import java.util.List;

public class ProvinceListBean  {
    private List<MyRegion> list;

    public List<MyRegion> getList() {
        return list;
    }

    public void setList(List<MyRegion> list) {
        this.list = list;
    }
}
