/*
 * Keeps up to six recent GameCardSearchBean entries under the key game, serialized to JSON through
 * PageContentDao. Entries are identified by gameId: addRecent skips a bean whose gameId is already
 * stored, and removeRecent deletes by a gameId string. Each call reloads the full list and writes
 * it back after any change.
 */
package com.brivetec.yyfenqi.service;

import com.brivetec.yyfenqi.dao.PageContentDao;
import com.renbera.util.JsonUtils;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名: GameCardSearchCache <br/>
 */
public class GameCardSearchCache {
    private static final String CACHE_KEY = "game";

    /**
     * 加载缓存列表
     */
    public static List<GameCardSearchBean> loadList() {
        List<GameCardSearchBean> list = new PageContentDao(
                ActivityStack.getApplication())
                        .getList(CACHE_KEY, GameCardSearchBean.class);
        if (list == null) {
            list = new ArrayList<GameCardSearchBean>();
        }

        return list;
    }

    /**
     * 设置缓存列表
     */
    private static void saveList(List<GameCardSearchBean> list) {
        new PageContentDao(
                ActivityStack.getApplication()).putValue(CACHE_KEY, JsonUtils.toJson(list));
    }

    /**
     * 添加新的浏览过记录
     */
    public static void addRecent(GameCardSearchBean bean) {
        if (bean != null) {
            if (containsRecent(bean)) {
                return;
            } else {
                List<GameCardSearchBean> list = loadList();
                // 如果是6个就去掉第一个
                if (list.size() == 6) {
                    list.remove(0);
                }
                list.add(bean);
                saveList(list);
            }
        }
    }

    /**
     * 是否包含浏览过的记录
     */
    public static boolean containsRecent(GameCardSearchBean bean) {
        List<GameCardSearchBean> list = loadList();
        if (!ListUtils.isEmpty(list)) {
            for (GameCardSearchBean b : list) {
                // Calls equals on the stored entry's gameId, so stored entries need a non-null
                // gameId. If the passed bean's gameId is null, it matches nothing.
                if (b.getGameId().equals(bean.getGameId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 删除浏览过的记录
     */
    public static void removeRecent(String str) {
        if (str == null) {
            return;
        }
        List<GameCardSearchBean> list = loadList();
        GameCardSearchBean oldBean = null;
        if (!ListUtils.isEmpty(list)) {
            for (GameCardSearchBean s : list) {
                // Calling equals on str means entries with a null gameId are simply skipped here.
                if (str.equals(s.getGameId())) {
                    oldBean = s;
                }
            }
            if (oldBean != null) {
                list.remove(oldBean);
                saveList(list);
            }
        }
    }

}
