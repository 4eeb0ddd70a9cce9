package com.brivetec.yyfenqi.util;

import android.content.Context;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.XclickBean;
import com.brivetec.yyfenqi.service.CacheStore;

/**
 * Records a click on a home item so that the next request carries it in its one-shot X-click
 * header (HttpManager reads and clears what CacheStore.saveXclick stored).
 */
public class ClickReporter {

    /** Click type of a section header. */
    public static String titleKey = "title";
    /** Click type of a cell inside a section. */
    public static String contentKey = "content";

    /**
     * The source is "tab_layout_type" (the same text the action log gets from
     * R.string.new_home_event_calculate); the index is 1-based like the other home clicks.
     */
    public static void reportClick(Context context, XClickStrBean click) {
        if (click == null) {
            return;
        }
        XclickBean bean = new XclickBean();
        bean.setSrc(context.getString(R.string.new_home_event_calculate,
                click.getTabName(), click.getLayoutType(), click.getType()));
        bean.setIndex(String.valueOf(click.getPosition() + 1));
        CacheStore.saveXclick(bean);
    }
}
