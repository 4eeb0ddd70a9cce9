/*
 * Holds a string-to-string click map; the getter returns a new empty HashMap when the map is null
 * or empty, so it never returns null.
 */
package com.brivetec.yyfenqi.bean.shoppingcartbean;

import java.util.HashMap;
import java.util.Map;

/**
 * 滑动到顶部
 */
public class LimitTileMeBean {
    private Map<String, String> click;

    public Map<String, String> getClick() {
        return  click == null || click.isEmpty()? new HashMap<>():click;
    }

    public void setClick(Map<String, String> click) {
        this.click = click;
    }
}
