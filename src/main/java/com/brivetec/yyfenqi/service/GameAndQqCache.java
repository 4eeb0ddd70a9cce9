/*
 * Keeps a persistent list of unique strings under the key GAMEANDQQ, stored as JSON through
 * PageContentDao with the application from ActivityStack. Every operation reloads the whole list,
 * changes it in memory and writes the whole list back only when something changed. The list has no
 * size limit and keeps insertion order.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.util.JsonUtils;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.dao.PageContentDao;
import com.brivetec.yyfenqi.base.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名: GameAndQqCache <br/>
 */
public class GameAndQqCache {
    private static final String CACHE_KEY = "GAMEANDQQ";

    /**
     * 加载缓存列表
     */
    public static List<String> loadList() {
        // A missing entry becomes a fresh empty ArrayList, so callers never receive null.
        List<String> list = new PageContentDao(
                ActivityStack.getApplication())
                        .getList(CACHE_KEY, String.class);
        if (list == null) {
            list = new ArrayList<String>();
        }

        return list;
    }

    /**
     * 设置缓存列表
     */
    private static void saveList(List<String> list) {
        new PageContentDao(
                ActivityStack.getApplication()).putValue(CACHE_KEY, JsonUtils.toJson(list));
    }

    /**
     * 添加新的浏览过记录
     */
    public static void addCachedString(String str) {
        if (str != null) {
            // The duplicate check and the add each load the list, so storing a new string costs
            // two reads. A null argument is ignored.
            if (containsCachedString(str)) {
                return;
            } else {
                List<String> list = loadList();
                list.add(str);
                saveList(list);
            }
        }
    }

    /**
     * 是否包含浏览过的记录
     */
    public static boolean containsCachedString(String str) {
        List<String> list = loadList();
        if (!ListUtils.isEmpty(list)) {
            for (String s : list) {
                if (s.equals(str)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 删除浏览过的记录
     */
    public static void removeCachedString(String str) {
        if (str == null) {
            return;
        }
        List<String> list = loadList();
        String oldStr = null;
        if (!ListUtils.isEmpty(list)) {
            // The scan keeps the last equal string, and remove then deletes the first equal one,
            // which is the same value. The list is saved only if a match existed.
            for (String s : list) {
                if (s.equals(str)) {
                    oldStr = s;
                }
            }
            if (oldStr != null) {
                list.remove(oldStr);
                saveList(list);
            }
        }
    }

}
