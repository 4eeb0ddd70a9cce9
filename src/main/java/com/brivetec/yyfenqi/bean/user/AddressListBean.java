/*
 * Wraps the user's addresses; list stays null until set, so callers must check it before
 * iterating.
 */
package com.brivetec.yyfenqi.bean.user;

import java.util.List;

/**
 * The user's delivery addresses.
 */
public class AddressListBean {
    private List<AddressDetail> list;

    public List<AddressDetail> getList() {
        return list;
    }

    public void setList(List<AddressDetail> list) {
        this.list = list;
    }
}
