package com.brivetec.yyfenqi.util;

import com.brivetec.yyfenqi.bean.event.EventBaseBean;

import java.util.Comparator;

/**
 * Orders event-page templates by their render order, smallest first.
 */
public class RenderOrderComparator implements Comparator<EventBaseBean> {

    @Override
    public int compare(EventBaseBean a, EventBaseBean b) {
        int x = a.getRenderOrder();
        int y = b.getRenderOrder();
        return x < y ? -1 : (x == y ? 0 : 1);
    }
}
