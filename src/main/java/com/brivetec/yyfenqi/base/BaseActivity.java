/*
 * Each activity adds itself to ActivityStack in onCreate and removes itself in onDestroy, so the
 * stack holds only activities that have been created and not yet destroyed. The back key is routed
 * through the overridable hooks isBackEnabled, onNavigateBack and handleBackPress before falling
 * back to UiHelper.back. Every open method, plus startPage and startPageWithParams, forwards to
 * UiHelper.startActivity, with or without an extras map. The activity keeps at most one loading
 * dialog reference, shared by showLoading, dismissLoading and onDestroy, while the suppress flag
 * is static and shared by all activities.
 */
package com.brivetec.yyfenqi.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.brivetec.yyfenqi.activity.ShareMenuPopupWindow;
import com.brivetec.yyfenqi.bean.ShareContent;
import com.brivetec.yyfenqi.dao.PageContentDao;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.ui.LoadingDialog;
import com.renbera.ui.helper.UiHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's activities: sets the @ContentView layout and binds the annotated views and
 * click methods inside onCreate, keeps the activity in ActivityStack, and serves as the Navigator
 * of its pages (pages are opened through UiHelper: a fragment class goes into CommonActivity).
 */
public abstract class BaseActivity extends FragmentActivity implements Navigator {

    /** Set by the pay and message pages while their own dialogs must not be covered by push messages. */
    private static boolean suppressMessages;

    /**
     * Null while no loading dialog is known; showLoading hands the current value to
     * UiHelper.showLoading and stores whatever it returns, and dismissLoading resets it to null.
     */
    private LoadingDialog loadingDialog;

    public abstract Activity getActivity();

    public abstract BaseActivity getBaseActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy; the stack entry lives exactly as long as the
        // activity.
        ActivityStack.getInstance().addActivity(this);
        int layout = ViewInjector.layoutOf(getClass());
        // A result of 0 means the class declares no layout, so neither setContentView nor view
        // injection runs and the subclass must build its own content.
        if (layout != 0) {
            setContentView(layout);
            ViewInjector.inject(this, getWindow().getDecorView());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away so a loading dialog still showing is not left
        // attached to a destroyed window.
        UiHelper.dismissLoading(loadingDialog);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Static, so setting it from one page affects every activity until some page resets it.
     */
    public static void setSuppressMessages(boolean suppress) {
        suppressMessages = suppress;
    }

    public static boolean isSuppressMessages() {
        return suppressMessages;
    }

    public boolean isBackEnabled() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    /** Back from the title bar or the back key; true when the page handled it. */
    public boolean onNavigateBack() {
        return handleBackPress();
    }

    public boolean handleBackPress() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: isBackEnabled false swallows the key and nothing happens; isBackEnabled
            // true with onNavigateBack returning true means the page handled it; only when both
            // pass does UiHelper.back run. The key is always consumed, so the framework's default
            // back never runs.
            if (!isBackEnabled() || onNavigateBack()) {
                return true;
            }
            UiHelper.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public Context getSelf() {
        return this;
    }

    public String getFragmentClassName(Intent intent) {
        return intent.getStringExtra("fragmentName");
    }

    public PageContentDao getCache() {
        return new PageContentDao(this);
    }

    public void openActivity(Class<?> clz) {
        UiHelper.startActivity(this, clz, null);
    }

    public void openActivityWithExtras(Class<?> clz, Map<String, Serializable> extras) {
        UiHelper.startActivity(this, clz, extras);
    }

    public void openActivityWithParams(Class<?> clz, Map<String, Serializable> params) {
        UiHelper.startActivity(this, clz, params);
    }

    public void openPage(Class<?> clz) {
        UiHelper.startActivity(this, clz, null);
    }

    public void openPageWithExtras(Class<?> clz, Map<String, Serializable> extras) {
        UiHelper.startActivity(this, clz, extras);
    }

    /** Opens the share menu for the content (the int is the page's share kind; the menu offers all). */
    public void share(ShareContent content, int kind) {
        // Only these four fields go to ShareMenuPopupWindow as extras, under the keys title, url,
        // content and img.
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        map.put("title", content.getTitle());
        map.put("url", content.getUrl());
        map.put("content", content.getContent());
        map.put("img", content.getImg());
        openActivityWithParams(ShareMenuPopupWindow.class, map);
    }

    public void initTitleBar() {
        UiHelper.setTitleBar(this, "");
    }

    public void setTitleText(String title) {
        UiHelper.setTitleBar(this, title);
    }

    /** The title of a web page (Html5Activity), in the bar's html_title. */
    public void setBarTitle(String title) {
        UiHelper.setHtmlTitle(this, title);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    public void showAlert(String msg, String button) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(button, null).show();
    }

    // Navigator

    @Override
    public void showLoading(Context sourcePage, String text) {
        // sourcePage is not used; the dialog always belongs to this activity.
        loadingDialog = UiHelper.showLoading(this, loadingDialog);
        UiHelper.showLoadingWithMessage(this, loadingDialog, text);
    }

    @Override
    public void dismissLoading() {
        // Clearing the field means a later onDestroy or showLoading does not act on the dismissed
        // dialog.
        UiHelper.dismissLoading(loadingDialog);
        loadingDialog = null;
    }

    @Override
    public void startPage(Class<?> page) {
        UiHelper.startActivity(this, page, null);
    }

    @Override
    public void startPageWithParams(Class page, Map params) {
        UiHelper.startActivity(this, page, params);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public Activity getCurrentActivity() {
        // Never null here, so RequestTask's default error handling runs whenever its callback
        // leaves an error unhandled with this activity as navigator.
        return this;
    }

    @Override
    public boolean isLoggedIn() {
        return UserApiTasks.isLoggedIn();
    }

    @Override
    public BaseFragment getServiceHub() {
        return null;
    }

    @Override
    public String getToken() {
        return AppPrefs.getAuthToken();
    }
}
