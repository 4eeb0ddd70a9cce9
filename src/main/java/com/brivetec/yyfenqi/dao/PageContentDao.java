/*
 * Key-value store of strings kept as PageContent rows, with values read back as JSON objects or
 * lists.
 */
package com.brivetec.yyfenqi.dao;

import android.content.Context;

import com.renbera.util.JsonUtils;
import com.brivetec.yyfenqi.bean.PageContent;

import java.util.List;

public class PageContentDao extends BaseDao<PageContent> {

	public PageContentDao(Context context) {
		super(context);
	}

	public <T> T getAs(String key, Class<T> clazz) {
		PageContent content = findById(key);
		T value = null;
		// When clazz is PageContent or a supertype such as Object, the raw row is returned, which
		// may be null. Otherwise the row's value is parsed as JSON, and a missing key gives null.
		if (clazz.isAssignableFrom(PageContent.class)) {
			value = (T) content;
		} else if (content != null) {
			value = JsonUtils.fromJson(content.getValue(), clazz);
		}
		return value;
	}

	public <T> List<T> getList(String key, Class<T> clazz) {
		PageContent content = findById(key);
		if (content != null) {
			return JsonUtils.fromJsonArray(content.getValue(), clazz);
		} else {
			return null;
		}
	}

	public void putValue(String key, String value) {
		PageContent content = new PageContent();
		content.setKey(key);
		content.setValue(value);
		save(content);
	}

	@Override
	Class<PageContent> getEntityClass() {
		return PageContent.class;
	}

}
