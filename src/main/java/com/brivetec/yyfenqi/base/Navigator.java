package com.brivetec.yyfenqi.base;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;
import java.util.Map;

/**
 * Host for page navigation and user feedback. startPage takes an Activity class. Parameters travel as Serializable values keyed by name.
 */
public interface Navigator {
	public void showLoading(Context sourcePage,String text);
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
	 * Show a short message
	 * @param msg
	 */
	public void showToast(String msg);

	public void setTitleText(String title);
	
	public void dismissLoading();
	
	public BaseFragment getServiceHub();
	
	public String getToken();
}
