/*
 * Keeps a one-shot refresh flag for each class in PageContentDao storage. saveRefreshFlag writes
 * "1" or "0" under the class name plus "_refresh", and loadRefreshFlag reads that entry and then
 * deletes it.
 */
package com.brivetec.yyfenqi.service;

import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.bean.PageContent;
import com.brivetec.yyfenqi.dao.PageContentDao;

public class RefreshFlagStore {

    public static void saveRefreshFlag(Class clazz, boolean refreshFlag) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        if (refreshFlag) {
            dao.putValue(clazz.getName()+"_refresh","1");
        } else {
            dao.putValue(clazz.getName()+"_refresh","0");
        }
    }

    // A stored flag is consumed: it is deleted once it has been read.
    public static boolean loadRefreshFlag(Class clazz, boolean defaultFlag) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        PageContent refreshFlag = dao.getAs(clazz.getName() + "_refresh", PageContent.class);
        if (refreshFlag != null) {
            // Any stored value other than "1" reads as false. With no stored entry, the caller's
            // default is returned unchanged.
            defaultFlag = refreshFlag.getValue().equals("1");
            dao.deleteWhereEqual("key", clazz.getName() + "_refresh");
        }
        return defaultFlag;
    }

}
