package com.brivetec.yyfenqi.base;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;
import java.util.Map;

/**
 * Host for page navigation and user feedback. navigateTo takes a link string, while startPage
 * takes an Activity class. Parameters travel as Serializable values keyed by name.
 */
public interface Navigator {
	public void navigateTo(Context sourcePage,String link);
	/**
	 * navigate to target page.
	 * 
	 * @param page
	 *            , should be a class extends from Activity.
	 */
	public void startPage(Class<?> page);

	/**
	 * start a target page with parameters passed.
	 * 
	 * @param page
	 *            , am activity class.
	 * @param params
	 *            , pass parameters
	 */
	public void startPageWithParams(Class<?> page, Map<String, Serializable> params);

	/*
	 * popup a dialog
	 */
	public void showMessage(String msg);
	
	/**
	 * Attachable context.
	 * @param context
	 */
	public void attachContext(Context context);
	
	/**
	 * Get top activity;
	 * @return
	 */
	public Activity getCurrentActivity();
	
	/**
	 * Get current application context;
	 * @return
	 */
	public Context getApplicationContext();
	
	/**
	 * Tell me if current user has logged in;
	 * @return
	 */
	public boolean isLoggedIn();
	
	/**
	 * Open a link
	 * @param url
	 */
	public void openUrl(String url);

	public void showDialog(String content);
	
	public void dismissLoading();
	
	public BaseFragment getServiceHub();
	
	public String getToken();
}
