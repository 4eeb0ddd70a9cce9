/*
 * Keeps the search keyword history as one JSON list, stored under a single key through
 * PageContentDao with the application context. Each operation reads the list afresh from storage
 * and writes the whole list back. getHistory returns an empty list rather than null, and
 * addHistory keeps the newest keyword last.
 */
package com.brivetec.yyfenqi.activity.search;

import com.renbera.util.JsonUtils;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.dao.PageContentDao;
import com.brivetec.yyfenqi.base.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/** 
 * 搜索历史存取帮助类
 */
public class SearchHistory {
	private static final String historyKey = "TAG_2_BIAOJILIST";

	public static List<String> getHistory() {
		PageContentDao dao = new PageContentDao(
                ActivityStack.getApplication());
		List<String> result = dao.getList(historyKey, String.class);
		if (result == null) {
			result = new ArrayList<String>();
		}
		return result;
	}

	private static void persist(List<String> list) {
		PageContentDao dao = new PageContentDao(
                ActivityStack.getApplication());
		dao.putValue(historyKey, JsonUtils.toJson(list));
	}

	/**
	 * New keywords are appended, so the newest entry is last. Null keywords are ignored; an
	 * already-stored keyword is ignored unless deleteOld is true, which moves it to the end.
	 */
	public static void addHistory(String keyword, boolean deleteOld) {

			/* 已经存在 */
			if (keyword == null || (!deleteOld && containsHistory(keyword))) {
				return;
			}
			// remove then add moves an existing keyword to the end; for example, [a, b, c] plus a
			// becomes [b, c, a].
			List<String> old = getHistory();
			old.remove(keyword);
			old.add(keyword);
			persist(old);
	}

	/**
	 * 判断是否已经包含keyword
	 */
	public static boolean containsHistory(String keyword) {
		List<String> old = getHistory();
		if (!ListUtils.isEmpty(old)) {
			for (String str : old) {
				if (str.equals(keyword)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void removeHistory(String keyword) {
		if (keyword != null) {
			List<String> old = getHistory();
			if (!ListUtils.isEmpty(old)) {
				String apply = null;
				// The loop keeps the last equal entry, but remove(Object) drops the first equal
				// one, so each call removes only one occurrence.
				for (String str : old) {
					if (str.equals(keyword)) {
						apply = str;
					}
				}
				if (apply != null) {
					old.remove(apply);
					persist(old);
				}
			}
		}
	}

	public static void clearHistory() {
		saveHistory(new ArrayList<String>());
	}

	/**
	 * Overwrites the whole stored list under the same key, as persist does.
	 */
	public static void saveHistory(List<String> keywords) {
		PageContentDao dao = new PageContentDao(
                ActivityStack.getApplication());
		dao.putValue(historyKey, JsonUtils.toJson(keywords));
	}

}
