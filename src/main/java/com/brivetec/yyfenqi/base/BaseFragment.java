/*
 * Gives every page its view, its title-bar, toast and loading helpers, page opening and permission
 * handling, and funnels many alias methods into a few core ones. The view comes from the class
 * annotation through ViewInjector, which also binds fields and clicks before the view is returned.
 * The page-name methods form one delegation chain, while the "self" methods each return this on
 * their own. Two pieces of state live here: the loading dialog, which onDestroy dismisses, and a
 * pending-refresh flag that carries a tab selection made before the view existed over to onResume.
 * Permission requests ask only for what is missing and end in onPermissionsGranted.
 */
package com.brivetec.yyfenqi.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.ui.LoadingDialog;
import com.renbera.ui.helper.UiHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's pages. Inflates the @LayoutId / @ContentView layout and binds the annotated
 * views and click methods before onActivityCreated; is the Navigator of the page (pages open
 * through UiHelper, a fragment class inside CommonActivity, and read their parameters from the
 * host activity's intent). The pages name one page-name method, one "self" method and one
 * open-page method each under several names: they all lead to the methods here.
 */
public abstract class BaseFragment extends Fragment implements Navigator, FragmentView {

    /**
     * Request code for pages opened by the static startPageWithParams; it differs from
     * PERMISSIONS_REQUEST, the only code onRequestPermissionsResult acts on.
     */
    private static final int PAGE_REQUEST = 1;
    /**
     * onRequestPermissionsResult calls onPermissionsGranted only for this code, so other
     * permission requests made by a subclass do not trigger it.
     */
    private static final int PERMISSIONS_REQUEST = 2;

    /**
     * The dialog that showLoading hands back to UiHelper; dismissLoading sets it to null, and
     * onDestroy dismisses whatever is still held.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by refresh while getView() is null; onResume clears it, so several early refresh calls
     * produce a single onTabSelected.
     */
    private boolean tabRefreshPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutOf walks up the class hierarchy; 0 means no class carries @LayoutId or
        // @ContentView.
        int layout = ViewInjector.layoutOf(getClass());
        if (layout == 0) {
            // With no layout annotation the page falls back to Fragment's own onCreateView, which
            // gives no view, and no injection happens.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layout, container, false);
        // Injection runs before the view is returned, so annotated fields and click methods are
        // ready by onActivityCreated.
        ViewInjector.inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The loading dialog is closed before the fragment is destroyed, so it does not outlive
        // its page.
        UiHelper.dismissLoading(loadingDialog);
        ActivityStack.getInstance().removeFragment(this);
        super.onDestroy();
    }

    // Page name (ActivityStack keys pages by it); the pages override one of these names.

    public String getPageName() {
        // Each name delegates to the next down to getTitle, which gives the simple class name; for
        // example, OrderFragment overriding nothing gets "OrderFragment" for all five, and
        // overriding getTagName changes getPageName and getFragmentName but not getFragmentTag or
        // getTitle.
        return getFragmentName();
    }

    public String getFragmentName() {
        return getTagName();
    }

    public String getTagName() {
        return getFragmentTag();
    }

    public String getFragmentTag() {
        return getTitle();
    }

    public String getTitle() {
        // Only the simple name is used, so page classes with the same simple name in different
        // packages share a page name.
        return getClass().getSimpleName();
    }

    // The page itself; the pages override one of these names.

    protected BaseFragment getBaseFragment() {
        // These methods do not call each other: overriding one changes only that name, and every
        // other one still returns this.
        return this;
    }

    protected BaseFragment getFragment() {
        return this;
    }

    protected BaseFragment getSelf() {
        return this;
    }

    protected BaseFragment self() {
        return this;
    }

    protected BaseFragment getContentFragment() {
        return this;
    }

    protected BaseFragment getCurrentFragment() {
        return this;
    }

    protected BaseFragment getSelfContext() {
        return this;
    }

    protected BaseFragment getChargeFragment() {
        return this;
    }

    protected BaseFragment getPageBase() {
        return this;
    }

    protected BaseFragment getContentView() {
        return this;
    }

    protected BaseFragment getHostContext() {
        return this;
    }

    protected BaseFragment getActivityContext() {
        return this;
    }

    // Hooks the pages override.

    public boolean isLoginRequired() {
        return false;
    }

    /**
     * MainTabsActivity calls it each time the page's tab is selected. A page selected before its
     * view is there gets the refresh when it resumes.
     */
    public void refresh() {
        // getView() is null before onCreateView and after onDestroyView; the selection is recorded
        // and not acted on now.
        if (getView() == null) {
            tabRefreshPending = true;
            return;
        }
        // Each selection made while the view exists runs onTabSelected at once, even if it
        // repeats.
        onTabSelected();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tabRefreshPending) {
            tabRefreshPending = false;
            // The flag is cleared before the hook runs, so a refresh that onTabSelected itself
            // triggers is not lost or doubled.
            onTabSelected();
        }
    }

    public void onTabSelected() {
    }

    /** A key in the page; true when the page handled it (CommonActivity asks first). */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyEvent(keyCode, event);
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // The && short-circuits, so onBackPressed runs only for KEYCODE_BACK; for example,
        // KEYCODE_MENU returns false without calling it.
        return keyCode == KeyEvent.KEYCODE_BACK && onBackPressed();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void refreshAdapter() {
    }

    public void refreshDetailWeb() {
    }

    public void enterEditMode() {
    }

    public void onResumeAfterPay() {
    }

    public void onShow() {
    }

    public void onPageShown() {
    }

    public void postDelayedRefresh() {
    }

    public void initWebCallbacks() {
    }

    public void loadRedirectUrl() {
    }

    public void onPayConfirmed() {
    }

    public boolean hasCustomTitleBar() {
        return false;
    }

    public boolean isTitleBarEnabled() {
        return true;
    }

    public String[] getRequiredPermissions() {
        // An empty array, so requestPermissions on the default goes straight to
        // onPermissionsGranted.
        return new String[0];
    }

    public String[] getPermissions() {
        return getRequiredPermissions();
    }

    /** Whether the page handles the title bar's back itself (ActionClickListener asks). */
    public boolean interceptsBack() {
        return false;
    }

    public void onPermissionsGranted() {
    }

    // Title bar.

    public void setTitle(String title) {
        UiHelper.setFragmentThemeTitle(this, title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setPageTitle(String title) {
        setTitle(title);
    }

    public void initTitleBar() {
        // An empty title; initViews, setupTitleBar and the other title-bar aliases below all end
        // here. The singular initView is a separate, empty hook.
        UiHelper.setBackBarTitle(this, "");
    }

    public void initViews() {
        initTitleBar();
    }

    public void setupTitleBar() {
        initTitleBar();
    }

    public void showBackButton() {
        initTitleBar();
    }

    public void setupBackBar() {
        initTitleBar();
    }

    public void initToolbar() {
        initTitleBar();
    }

    public void initBackBar() {
        initTitleBar();
    }

    public void initPage() {
        initTitleBar();
    }

    public void useLightTitleBar() {
        // Uses a colour resource where setHeaderBackground expects a drawable;
        // setBackgroundResource accepts either.
        setHeaderBackground(com.brivetec.yyfenqi.R.color.white);
    }

    public void setHeaderBackground(int drawableRes) {
        // Nothing changes before the view exists or when the layout has no theme_bar view.
        View bar = getView() == null ? null : getView().findViewById(com.brivetec.yyfenqi.R.id.theme_bar);
        if (bar != null) {
            bar.setBackgroundResource(drawableRes);
        }
    }

    // Messages and loading.

    public void showToast(String msg) {
        // getActivity() is null once the fragment is detached, and the toast is then skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showTip(String msg) {
        showTipDialog(msg);
    }

    public void showTipDialog(String msg) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading(Context sourcePage, String text) {
        // sourcePage is not used. The current dialog (null the first time) is passed in, and
        // whatever UiHelper returns is kept for dismissLoading.
        loadingDialog = UiHelper.showLoading(getActivity(), loadingDialog);
        UiHelper.showLoadingWithMessage(getActivity(), loadingDialog, text);
    }

    @Override
    public void dismissLoading() {
        UiHelper.dismissLoading(loadingDialog);
        // Cleared so the next showLoading starts from null and onDestroy does not dismiss the same
        // dialog again.
        loadingDialog = null;
    }

    // Opening pages: a fragment class opens in CommonActivity, an activity class directly.

    @Override
    public void startPage(Class<?> page) {
        // Opens through UiHelper without a request code, so no result comes back to this page; use
        // the static startPageWithParams for that.
        UiHelper.startActivity(getActivity(), page, null);
    }

    @Override
    public void startPageWithParams(Class page, Map params) {
        UiHelper.startActivity(getActivity(), page, params);
    }

    public void startPage(Class<?> page, Map params) {
        startPageWithParams(page, params);
    }

    public void startFragment(Class<?> page) {
        startPage(page);
    }

    public void startFragment(Class<?> page, Map params) {
        startPageWithParams(page, params);
    }

    public void startFragmentWithParams(Class<?> page, Map params) {
        startPageWithParams(page, params);
    }

    public void openPage(Class<?> page) {
        startPage(page);
    }

    public void openPage(Class<?> page, Map params) {
        startPageWithParams(page, params);
    }

    public void openFragment(Class<?> page) {
        startPage(page);
    }

    public void openFragment(Class<?> page, Map params) {
        startPageWithParams(page, params);
    }

    public void pushFragment(Class<?> page, Map params) {
        startPageWithParams(page, params);
    }

    public void openPageWithParams(Class<?> page, Map params) {
        startPageWithParams(page, params);
    }

    public void openPageWithExtras(Class<?> page, Map params) {
        startPageWithParams(page, params);
    }

    public void pushFragment(Class<?> page) {
        startPage(page);
    }

    public void startActivity(Class<?> page, Map params) {
        startPageWithParams(page, params);
    }

    public void openActivity(Class<?> page) {
        startPage(page);
    }

    public void startActivity(Class<?> page) {
        startPage(page);
    }

    /**
     * Opens a page whose result (the resultCode that it sets on its activity) comes back to the
     * onActivityResult of the page from.
     */
    public static void startPageWithParams(BaseFragment from, Class<?> page, Map params) {
        // A BaseFragment subclass opens inside CommonActivity and any other class opens directly;
        // for example, an OrderFragment class gives an intent for CommonActivity with the extra
        // "fragmentName" set to OrderFragment's full class name.
        Intent intent = new Intent(from.getActivity(), BaseFragment.class.isAssignableFrom(page) ? CommonActivity.class : page);
        if (BaseFragment.class.isAssignableFrom(page)) {
            intent.putExtra("fragmentName", page.getName());
        }
        if (params != null) {
            // Each key is cast to String and each value to Serializable, so any other key or value
            // type throws ClassCastException here.
            for (Object key : params.keySet()) {
                intent.putExtra((String) key, (Serializable) params.get(key));
            }
        }
        // Started from the from fragment, so its onActivityResult receives the result with
        // requestCode PAGE_REQUEST.
        from.startActivityForResult(intent, PAGE_REQUEST);
    }

    public static void startFragmentFrom(BaseFragment from, Class<?> page, Map params) {
        startPageWithParams(from, page, params);
    }

    /**
     * The receiver is not used; only from decides where the result goes.
     */
    public void startFragmentForResult(BaseFragment from, Class<?> page, Map params) {
        startPageWithParams(from, page, params);
    }

    public void startPageForResult(BaseFragment from, Class<?> page, Map params) {
        startPageWithParams(from, page, params);
    }

    // Permissions: the missing ones are asked for, and onPermissionsGranted runs once all are held.

    public boolean hasPermissions(String[] permissions) {
        // An empty array returns true, and the first permission not granted returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkPermissions(String[] permissions) {
        return hasPermissions(permissions);
    }

    public void requestPermissions(String[] permissions) {
        // Only ungranted permissions are asked for; for example, [CAMERA, STORAGE] with CAMERA
        // already held asks only for STORAGE.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Everything is held, so the callback runs right away with no system dialog.
            onPermissionsGranted();
        } else {
            // This calls Fragment's two-argument requestPermissions, not this method, and the
            // answer arrives in onRequestPermissionsResult.
            requestPermissions(missing.toArray(new String[missing.size()]), PERMISSIONS_REQUEST);
        }
    }

    public void requestMissingPermissions(String[] permissions) {
        requestPermissions(permissions);
    }

    public void requestRuntimePermissions(String[] permissions) {
        requestPermissions(permissions);
    }

    public void requestPermission(String[] permissions) {
        requestPermissions(permissions);
    }

    public void requestAppPermissions(String[] permissions) {
        requestPermissions(permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rather than reading grantResults, it checks again that all asked permissions are held;
        // if any was denied, nothing further happens.
        if (requestCode == PERMISSIONS_REQUEST && hasPermissions(permissions)) {
            onPermissionsGranted();
        }
    }

    // Navigator and FragmentView.

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public Context getApplicationContext() {
        // Needs the fragment attached: getActivity() is dereferenced directly.
        return getActivity().getApplicationContext();
    }

    @Override
    public boolean isLoggedIn() {
        // Reads the same state that BaseApplication.isLoggedIn reads.
        return UserApiTasks.isLoggedIn();
    }

    @Override
    public BaseFragment getServiceHub() {
        return this;
    }

    @Override
    public String getToken() {
        // The auth token comes from AppPrefs, not from the current user.
        return AppPrefs.getAuthToken();
    }
}
