/*
 * Keeps a list of Strings under one fixed key in PageContentDao storage. The list is read back
 * with getList and written as JSON through JsonUtils. Every public method reloads the list from
 * storage first, so nothing is held in memory between calls, and each change is saved back at
 * once.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.util.JsonUtils;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.dao.PageContentDao;
import com.brivetec.yyfenqi.base.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值历史记录的缓存工具类
 */
public class ChargeHistoryService {
	private static final String CHARGE_HISTORY_KEY = "CHARGE_HISTORY";

	public static List<String> getChargeHistory() {
		PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
		// A new DAO is built on every call from the application held by ActivityStack. A null list
		// from storage becomes an empty ArrayList, so callers can always add to the returned list.
		List<String> result = dao.getList(CHARGE_HISTORY_KEY, String.class);
		return result == null ? new ArrayList<String>() : result;
	}

	private static void saveChargeHistory(List<String> list) {
		PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
		dao.putValue(CHARGE_HISTORY_KEY, JsonUtils.toJson(list));
	}
	
	public static void addChargeHistory(String s, boolean foremost) {
		// Null and already present values are ignored. New entries are placed first when foremost is set, otherwise appended at the end.
		if(s != null && !containsChargeHistory(s)) {
			List<String> chargeHistory = getChargeHistory();
			if(foremost) {
				chargeHistory.add(0, s);
			} else {
				chargeHistory.add(s);
			}
			saveChargeHistory(chargeHistory);
		}
	}
	
	public static boolean containsChargeHistory(String s) {
		List<String> chargeHistory = getChargeHistory();
		// A missing or empty list returns false without looping.
		if(!ListUtils.isEmpty(chargeHistory)) {
			for(String item : chargeHistory) {
				if(item.equals(s)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}


	public static void removeChargeHistory(String s) {
		if(s != null) {
			List<String> chargeHistory = getChargeHistory();
			String target = null;
			if(!ListUtils.isEmpty(chargeHistory)) {
				for(String item : chargeHistory) {
					// The loop does not stop at the first match; it keeps the last item equal to
					// s. remove(Object) then deletes the first equal element, and the list is
					// saved only when a match was found.
					target = item.equals(s) ? item : target;
				}
				if(target != null) {
					chargeHistory.remove(target);
					saveChargeHistory(chargeHistory);
				}
			}
		}
	}
}
