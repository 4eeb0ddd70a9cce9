/*
 * Static Android screen helpers with no fields and no shared state. Reflection fills fields marked
 * with ViewId from a view tree, and wires methods marked with OnClick to click listeners that call
 * them by name. Navigation helpers build Intents that either target an Activity directly or host a
 * BaseFragment subclass in CommonActivity, passing its class name as an extra. A custom-scheme
 * router, title-bar setup, keyboard and loading-dialog control, transition animations, measuring,
 * dp conversion and separator-based input formatting make up the rest. For activities,
 * injectActivity must run before the annotated fields are read, because it sets the content view
 * and then resolves ids against it; for fragments, injectViews needs the already inflated root
 * view.
 */
package com.renbera.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.http.error.ApiException;
import com.renbera.ui.ListenerFactory;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewId;
import com.renbera.ui.jsbridge.CRequest;
import com.renbera.util.ArrayUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.SecKillActionFragment;
import com.brivetec.yyfenqi.activity.event.EventActivity;
import com.brivetec.yyfenqi.activity.recharge.ChargeCenterFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.BackClickListener;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseApplication;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ActionClickListener;
import com.brivetec.yyfenqi.base.FragmentView;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.service.SessionManager;
import com.brivetec.yyfenqi.ui.LoadingDialog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Every member is static, so callers pass the Activity, fragment or view to act on each time.
 */
public class UiHelper {

    /**
     * Selects which listener type bindListener installs; the binding loops in this class only ever
     * pass Click.
     */
    private enum EventType {
        Click, LongClick, ItemClick, itemLongClick
    };

    /**
     * Inflates the layout resource named by LayoutId on the fragment's runtime class, with a null
     * parent, so the root's XML layout params are not resolved against any container. It returns
     * null when the annotation is absent, and callers must cope with that. The fragment must be
     * attached, because getActivity() is dereferenced first.
     */
    public static View inflateLayout(BaseFragment it, LayoutInflater inflater,
            FrameLayout wrapper) {
        Class<? extends BaseFragment> clz = it.getClass();
        FrameLayout view = (FrameLayout) it.getActivity().findViewById(
                android.R.id.content);
        if (clz.isAnnotationPresent(LayoutId.class)) {
            LayoutId annotation = clz.getAnnotation(LayoutId.class);
            return inflater.inflate(annotation.value(), null);
        }
        return null;
    }

    /**
     * 返回码为66058或302时跳转登录页, 为303时交给RedirectHelper处理.
     * 
     * @return status true|false 是否已处理
     */
    public static boolean handleResponseCodes(FragmentView iFragmentView,
            ApiException[] responseCodes) {
        // Only the first element is inspected, so the array must be non-empty. Codes 66058 and 302
        // log out, reset the stored count to 1, open the login page and play the bottom entrance.
        // Code 303 treats the exception message as the redirect target. Any other code returns
        // false so the caller handles it itself; for example, 500 returns false, while 303 returns
        // true even with no host activity.
        boolean status = true;
        if (responseCodes[0].getCode() == 66058 || responseCodes[0].getCode() == 302) {
            // Logout is skipped without a host activity, but the login page is still requested
            // through the FragmentView.
            if (iFragmentView.getHostActivity() != null) {
                SessionManager.logout2(false);
            }
            AppPrefs.setStoredCount(1);
            iFragmentView.startPage(LoginOrRegisteIndexFragment.class);
            if (iFragmentView.getHostActivity() != null) {
                // overridePendingTransition applies to the transition just requested, so it has to
                // follow startPage.
                enterFromBottom(iFragmentView.getHostActivity());
            }
        } else if (responseCodes[0].getCode() == 303) {
            if (iFragmentView.getHostActivity() != null) {
                // With no host activity nothing happens here, yet the method still reports the
                // code as handled.
                RedirectHelper.redirect(iFragmentView, responseCodes[0].getMessage());
            }
        } else {
            status = false;
        }
        return status;
    }

    /**
     * getDeclaredFields covers only the fragment's own class, so ViewId fields declared in a
     * superclass are not filled. Ids are looked up inside the given root view, not the activity
     * window. OnClick methods are bound once every field has been processed.
     */
    public static void injectViews(BaseFragment it, View view) {
        Class<?> clz = it.getClass();
        Field[] fields = clz.getDeclaredFields();
        // Each field has its own try, so one failure skips only that field. Click binding still
        // runs afterwards.
        try {

            // An empty field array just falls through to method binding.
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    // Makes private fields writable via reflection.
                    field.setAccessible(true);
                    ViewId viewByIdAnnotation = field
                            .getAnnotation(ViewId.class);
                    if (viewByIdAnnotation != null) {
                        int viewId = viewByIdAnnotation.value();
                        // An id of 0 is only logged; the field is still assigned whatever the
                        // lookup returns.
                        if (viewId == 0) {
                            Log.e(it.getClass().getName(), "field "
                                    + field.getName() + "not found");
                        }
                        try {
                            // An id that is absent from the view stores null rather than failing.
                            field.set(it, view.findViewById(viewId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // An exception thrown while binding reaches the outer catch and stops the remaining
            // methods from being bound.
            bindClickMethods(it, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans only methods declared on the fragment's own class. Each OnClick method is bound by
     * name to the view carrying the annotation's id. If that view is not found, bindListener
     * receives null and binds nothing, with no error.
     */
    private static void bindClickMethods(BaseFragment it, View view)
            throws Exception {
        Method[] methods = it.getClass().getDeclaredMethods();

        for (int j = 0; j < methods.length; j++) {
            Method method = methods[j];
            // Logs every declared method, not only annotated ones.
            Log.d(it.getClass().getName(), "method[" + method.getName() + "]");
            if (method.isAnnotationPresent(OnClick.class)) {
                OnClick annotation = method
                        .getAnnotation(OnClick.class);
                Log.d(it.getClass().getName(),
                        method.getName() + " 发现注解.");
                bindListener(it, view.findViewById(annotation.value()),
                        method.getName(), EventType.Click);
            }
        }
    }

    /**
     * setContentView must come before the field lookups, because activity.findViewById searches
     * the content that was set. Without LayoutId, whatever content view the activity already has
     * is searched. Returns the window's android.R.id.content frame.
     */
    public static FrameLayout injectActivity(Activity activity) {
        Class<? extends Activity> clz = activity.getClass();
        if (clz.isAnnotationPresent(LayoutId.class)) {
            final LayoutId annotation = clz.getAnnotation(LayoutId.class);
            activity.setContentView(annotation.value());
        }
        FrameLayout view = (FrameLayout) activity.findViewById(android.R.id.content);
        injectActivityFields(activity);

        return view;
    }

    /**
     * Works on any object, looking ids up in the given view, and binds no click methods. One try
     * wraps the whole loop, so the first failing field stops all later fields, unlike injectViews.
     */
    public static void injectFields(Object object, View view) {
        Class<? extends Object> clz = object.getClass();
        Field[] fields = clz.getDeclaredFields();

        if (fields != null && fields.length > 0) {
            try {
                for (Field field : fields) {

                    field.setAccessible(true);
                    ViewId viewByIdAnnotation = field
                            .getAnnotation(ViewId.class);

                    if (viewByIdAnnotation != null) {
                        int viewId = viewByIdAnnotation.value();
                        // Prints each injected field name to standard output.
                        System.out.println("field :" + field.getName());
                        field.set(object, view.findViewById(viewId));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Same field pass as injectViews, but ids resolve against the whole activity window. Each
     * field has its own catch, which prints the field name and continues, and the OnClick methods
     * are bound afterwards.
     */
    private static void injectActivityFields(Activity activity) {
        Class<? extends Activity> clz = activity.getClass();
        Field[] fields = clz.getDeclaredFields();
        try {

            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    // 遍历所有的field
                    field.setAccessible(true);
                    ViewId viewByIdAnnotation = field
                            .getAnnotation(ViewId.class);
                    if (viewByIdAnnotation != null) {
                        int viewId = viewByIdAnnotation.value();
                        if (viewId == 0) {
                            Log.e(activity.getClass().getName(), "field "
                                    + field.getName() + "not found");
                        }
                        // Prints an empty line for each annotated field.
                        System.out.println();
                        try {
                            field.set(activity, activity.findViewById(viewId));
                        } catch (Exception e) {
                            System.out.print("field--error :" + field.getName());
                        }

                    }
                }
            }

            bindActivityMethods(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * object is the instance whose method is called by name, and obj is the widget that receives
     * the listener. An empty or null name binds nothing, and a null widget fails the instanceof
     * test. The item variants require an AbsListView, such as a ListView or GridView. A new
     * ListenerFactory is created for each binding.
     */
    private static void bindListener(Object object, Object obj, String listenerName, EventType eventType)
            throws Exception {
        if (!TextUtils.isEmpty(listenerName)) {
            switch (eventType) {
                case Click:
                    if (obj instanceof View) {
                        ((View) obj).setOnClickListener(new ListenerFactory(object).createClickListener(listenerName));
                    }
                    break;
                case LongClick:
                    if (obj instanceof View) {
                        ((View) obj).setOnLongClickListener(new ListenerFactory(object).createLongClickListener(listenerName));
                    }
                    break;
                case ItemClick:
                    if (obj instanceof AbsListView) {
                        ((AbsListView) obj).setOnItemClickListener(new ListenerFactory(object).createItemClickListener(listenerName));
                    }
                    break;
                case itemLongClick:
                    if (obj instanceof AbsListView) {
                        ((AbsListView) obj).setOnItemLongClickListener(new ListenerFactory(object).createItemLongClickListener(listenerName));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mirror of bindClickMethods for activities; views are found in the activity window, and an
     * exception stops the remaining methods.
     */
    private static void bindActivityMethods(Activity activity)
            throws Exception {

        // Only methods declared directly on the activity's class are scanned.
        Method[] methods = activity.getClass().getDeclaredMethods();

        for (int j = 0; j < methods.length; j++) {
            Method method = methods[j];
            Log.d(activity.getClass().getName(), "method[" + method.getName() + "]");
            if (method.isAnnotationPresent(OnClick.class)) {
                OnClick annotation = method
                        .getAnnotation(OnClick.class);
                Log.d(activity.getClass().getName(),
                        method.getName() + " 发现注解.");
                bindListener(activity, activity.findViewById(annotation.value()),
                        method.getName(), EventType.Click);
            }
        }
    }

    /**
     * Width in pixels from the application's display metrics, which follow the current
     * configuration, so it changes with rotation.
     */
    public static int getScreenWidth() {
        return BaseApplication.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height in pixels from the same application display metrics.
     */
    public static int getScreenHeight() {
        return BaseApplication.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns false and shows a short toast when isNetworkAvailable reports no network, so callers
     * can bail out with a single check.
     */
    protected static boolean ensureNetwork(Activity activity) {
        boolean ok = true;
        if (!isNetworkAvailable(activity)) {
            String prompt = "亲，网络连接不可用,请检查网络连接";
            showToast(activity, prompt);
            ok = false;
        }

        return ok;
    }

    /**
     * Shows a short toast in the given activity.
     */
    public static void showToast(Activity activity, String prompt) {
        Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false when there is no active network, otherwise the active network's isAvailable
     * flag.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo()
                .isAvailable() : false;
    }

    /**
     * Both the back bar and the label are looked up in the activity window and must exist. The
     * back click is handled by BackClickListener for this activity, and the bar is made visible.
     */
    public static void setTitleBar(final BaseActivity activity, String title) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.bar_back);

        TextView mTxtBackLabel = (TextView) activity.findViewById(R.id.backLabel);
        mTxtBackLabel.setText(title);

        layout.setOnClickListener(new BackClickListener(activity));
        layout.setVisibility(View.VISIBLE);

    }

    /**
     * Runs only when the host is a BaseActivity and searches the fragment's own view, which must
     * be non-null. A missing label or bar is skipped individually.
     */
    public static void setBackBarTitle(final BaseFragment it, String title) {
        if (it.getActivity() instanceof BaseActivity) {
            LinearLayout layout = (LinearLayout) it.getView().findViewById(R.id.bar_back);

            TextView mTxtBackLabel = (TextView) it.getView().findViewById(R.id.backLabel);
            if (mTxtBackLabel != null) {
                mTxtBackLabel.setText(title);
            }

            if (layout != null) {
                layout.setOnClickListener(new ActionClickListener(it));
                layout.setVisibility(View.VISIBLE);
            }

        }
    }

    // back action
    public static void setBackBarTitleWithAction(final BaseFragment it, String title, String action) {
        // Same as setBackBarTitle but passes an action string to ActionClickListener. Neither view
        // is null-checked, so both must exist in the fragment view.
        if (it.getActivity() instanceof BaseActivity) {

            LinearLayout layout = (LinearLayout) it.getView().findViewById(R.id.bar_back);

            TextView mTxtBackLabel = (TextView) it.getView().findViewById(R.id.backLabel);
            mTxtBackLabel.setText(title);

            layout.setOnClickListener(new ActionClickListener(it, action));
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the found view visible and returns it; the id must exist and refer to an ImageView.
     */
    public static ImageView findVisibleImageView(Activity activity, int iconId) {
        ImageView iconImg = (ImageView) activity.findViewById(iconId);
        iconImg.setVisibility(View.VISIBLE);
        return iconImg;
    }

    /**
     * Makes the found view visible and returns it; the id must exist and refer to a TextView.
     */
    public static TextView findVisibleTextView(Activity activity, int textId) {
        TextView textView = (TextView) activity.findViewById(textId);
        textView.setVisibility(View.VISIBLE);

        return textView;
    }

    /**
     * Fragment variant; the fragment's view and the id must both exist.
     */
    public static TextView findVisibleFragmentTextView(BaseFragment it, int textId) {
        TextView textView = (TextView) it.getView().findViewById(textId);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    /**
     * The string is set as plain text; no HTML parsing is done here.
     */
    public static TextView showTextView(Activity activity, String html, int textId) {
        TextView textView = (TextView) activity.findViewById(textId);
        textView.setVisibility(View.VISIBLE);
        textView.setText(html);

        return textView;
    }

    /**
     * The displayed text is whatever resolveHost returns for the stored version code and the given
     * string.
     */
    public static void setThemeTitle(Activity activity, String html) {

        String resolvedHtml = AppConfig.UrlConfig.resolveHost(AppPrefs.getVersionCode(), html);

        TextView tvThemeTitle = (TextView) activity.findViewById(R.id.theme_title);
        tvThemeTitle.setText(resolvedHtml);
    }

    /**
     * The text is resolved before the null checks, and a missing fragment, view or theme_title is
     * tolerated.
     */
    public static void setFragmentThemeTitle(final BaseFragment it, String html) {
        String resolvedHtml = AppConfig.UrlConfig.resolveHost(AppPrefs.getVersionCode(), html);

        if (it != null && it.getView() != null) {

            TextView tvThemeTitle = (TextView) it.getView().findViewById(R.id.theme_title);
            if (tvThemeTitle != null) {
                tvThemeTitle.setText(resolvedHtml);
            }
        }
    }

    /**
     * Makes the theme image visible and sets its resource, skipping quietly when the fragment, its
     * view or the image is absent.
     */
    public static void setThemeImage(final BaseFragment it, int resourceId) {
        if (it != null && it.getView() != null) {
            ImageView imgTheme = (ImageView) it.getView().findViewById(R.id.theme_title_img);
            if (imgTheme != null) {
                imgTheme.setVisibility(View.VISIBLE);
                imgTheme.setImageResource(resourceId);
            }

        }
    }

    /**
     * Returns null when the fragment or its view is missing, and also when theme_title is not
     * found.
     */
    public static TextView getThemeTitle(final BaseFragment it) {

        if (it != null && it.getView() != null) {
            return (TextView) it.getView().findViewById(R.id.theme_title);
        }
        return null;
    }

    /**
     * Returns null under the same conditions as getThemeTitle.
     */
    public static LinearLayout getBackBar(final BaseFragment it) {

        LinearLayout layout = null;
        if (it != null && it.getView() != null) {
            layout = (LinearLayout) it.getView().findViewById(R.id.bar_back);
        }
        return layout;
    }

    /**
     * Writes the resolved text into html_title in the activity window, which must contain that
     * view.
     */
    public static void setHtmlTitle(Activity activity, String html) {

        String resolvedHtml = AppConfig.UrlConfig.resolveHost(AppPrefs.getVersionCode(), html);

        TextView tvHtmlTitle = (TextView) activity.findViewById(R.id.html_title);
        tvHtmlTitle.setText(resolvedHtml);
    }

    /**
     * Unlike setFragmentThemeTitle, there are no null checks, so the fragment view and html_title
     * must exist.
     */
    public static void setFragmentHtmlTitle(final BaseFragment it, String html) {
        String resolvedHtml = AppConfig.UrlConfig.resolveHost(AppPrefs.getVersionCode(), html);

        TextView tvHtmlTitle = (TextView) it.getView().findViewById(R.id.html_title);
        tvHtmlTitle.setText(resolvedHtml);
    }

    public static void startActivity(Activity activity, Class<?> clz, Map<String, Serializable> params) {
        // Defaults to wrapping fragment classes in CommonActivity.
        startActivityWithOptions(activity, clz, params, true);
    }

    /**
     * A BaseFragment subclass is never started directly. With common true it is hosted by
     * CommonActivity, which receives the class's fully qualified name as the fragmentName extra.
     * With common false only that extra is added and no target class is set. Any other class is
     * set as the Intent's component.
     */
    public static void startActivityWithOptions(Activity activity, Class<?> clz, Map<String, Serializable> params,
            boolean common) {
        Intent intent = new Intent();

        if (BaseFragment.class.isAssignableFrom(clz)) {

            if (common) {
                intent.setClass(activity, CommonActivity.class);
            }
            intent.putExtra("fragmentName", clz.getName());
        } else {

            intent.setClass(activity, clz);
        }

        // Extras are added after fragmentName, so a params entry with that key replaces the class
        // name.
        if (params != null && !params.isEmpty()) {
            Set<Entry<String, Serializable>> entries = params.entrySet();
            Iterator<Entry<String, Serializable>> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Entry<String, Serializable> next = iterator.next();
                // Each value is stored as a Serializable extra under its key.
                intent.putExtra(next.getKey(), next.getValue());
            }
        }

        activity.startActivity(intent);
    }

    // startActivityClearTop
    public static void startActivityClearTop(Activity activity, Class<?> clz, Map<String, Serializable> params) {
        Intent intent = new Intent();
        // The two flags are distinct bits, so + acts like |. If the target already runs in the
        // task, the activities above it are finished and the existing top instance receives the
        // Intent through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Here fragments are always hosted by CommonActivity; there is no common switch.
        if (BaseFragment.class.isAssignableFrom(clz)) {
            intent.setClass(activity, CommonActivity.class);
            intent.putExtra("fragmentName", clz.getName());
        } else {
            intent.setClass(activity, clz);
        }

        if (params != null && !params.isEmpty()) {
            Set<Entry<String, Serializable>> entries = params.entrySet();
            Iterator<Entry<String, Serializable>> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Entry<String, Serializable> next = iterator.next();
                intent.putExtra(next.getKey(), next.getValue());
            }
        }

        activity.startActivity(intent);
    }

    // startActivityForResult
    public static void startActivityForResult(Activity activity, Class<?> clz, Map<String, Serializable> params) {
        Intent intent = new Intent();
        if (BaseFragment.class.isAssignableFrom(clz)) {
            intent.setClass(activity, CommonActivity.class);
            intent.putExtra("fragmentName", clz.getName());
        } else {
            intent.setClass(activity, clz);
        }

        if (params != null && !params.isEmpty()) {
            Set<Entry<String, Serializable>> entries = params.entrySet();
            Iterator<Entry<String, Serializable>> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Entry<String, Serializable> next = iterator.next();
                intent.putExtra(next.getKey(), next.getValue());
            }
        }
        // The request code is always 0, so the result arrives in the caller's onActivityResult
        // with requestCode 0.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Starts a new {@link Intent} and plays the enter-from-bottom transition.
     *
     * @param clz The {@link Activity} {@link Class} to be launched
     * @param params Parameters to be sent to the next {@link Activity}
     */
    public static void startActivityWithAnim(Activity activity, Class<?> clz,
            Map<String, Serializable> params) {
        // clz is set directly without CommonActivity wrapping, so it must be an Activity class.
        Intent intent = new Intent();
        intent.setClass(activity, clz);
        if (params != null && !params.isEmpty()) {
            Set<Entry<String, Serializable>> entries = params.entrySet();
            Iterator<Entry<String, Serializable>> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Entry<String, Serializable> next = iterator.next();
                intent.putExtra(next.getKey(), next.getValue());
            }
        }
        activity.startActivity(intent);
        // Called right after startActivity so the override applies to this launch.
        enterFromBottom(activity);
    }

    /**
     * Reads the system status_bar_height dimension by name. getIdentifier returns 0 when the
     * resource is not found, and the result then stays 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
        result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Starts a new {@link Intent} with default parameters.
     *
     * @param clz The {@link Activity} {@link Class} to be launched
     */
    public static void startActivity(Activity activity, Class<?> clz) {
        // No extras; fragment classes are wrapped in CommonActivity.
        startActivityWithOptions(activity, clz, null, true);
    }

    /**
     * Starts a new {@link Intent} with the common flag set
     *
     * @param clz The {@link Activity} {@link Class} to be launched
     * @param common Whether the {@link Activity} should launch the common
     * activity
     */
    public static void startActivityWithFlag(Activity activity, Class<?> clz, boolean common) {
        // No extras; common decides whether fragment classes get the CommonActivity host.
        startActivityWithOptions(activity, clz, null, common);
    }

    /**
     * Obtains the url scheme from the {@code url} and decides how it would
     * behave rather than opening in webview
     *
     * @param url The url the user clicks on
     */
    public static void openUrl(Activity activity, String url) {
        // -1 is passed as the rightBnt value when no button is requested.
        openUrlWithButton(activity, url, -1);
    }

    /**
     * Obtains the url scheme from the {@code url} and decides how it would
     * behave rather than opening in webview
     *
     * @param url The url the user clicks on
     */
    public static void openUrlWithButton(Activity activity, String url, int rightBnt) {

        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            String decode = url;
            try {
                // Decoded once as UTF-8. On failure decode keeps the raw url; URLDecoder also
                // turns '+' into a space.
                decode = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The query parameters come from the decoded string and are read below by name.
            Map<String, String> request = CRequest.URLRequest(decode);
            // Prefixes are tested in order with startsWith and the first match wins. A campaigns
            // link opens EventActivity with its templateId, which is null when the parameter is
            // missing.
            if (decode.startsWith("yyfq://campaigns")) {
                String templateId = request.get("templateId");
                Map<String, Serializable> params = new HashMap<>();
                params.put("templateId", templateId);
                //EventActivity
                UiHelper.startActivity(activity, EventActivity.class, params);
            } else if (decode.startsWith("yyfq://charge")) {
                // type 1 opens the charge center with no extras, and type 2 opens it with source
                // "1". Any other or absent type opens nothing.
                String type = request.get("type");
                Map<String, Serializable> params = new HashMap<>();
                if (!TextUtils.isEmpty(type) && type.equals("1")) {
                    startActivity(activity, ChargeCenterFragment.class);
                } else if (!TextUtils.isEmpty(type) && type.equals("2")) {
                    params.put("source", "1");
                    startActivity(activity, ChargeCenterFragment.class, params);
                }
            } else if (decode.startsWith("yyfq://type")) {
                // Only the gotoHome action is acted on; other actions are ignored.
                String action = request.get("action");
                //gotoHome
                if (!TextUtils.isEmpty(action) && action.equals("gotoHome")) {
                    startActivity(activity, MainTabsActivity.class);
                }
            } else if (decode.startsWith("yyfq://seckillingList")) {
                // A fragment class, so it is hosted by CommonActivity.
                UiHelper.startActivity(activity, SecKillActionFragment.class);
            } else {
                // Anything unmatched opens Html5Activity with the original undecoded url, plus
                // rightBnt as a string; the default -1 becomes "-1".
                Map<String, Serializable> params = new HashMap<>();
                params.put("url", url);
                params.put("rightBnt", rightBnt + "");
                UiHelper.startActivity(activity, Html5Activity.class, params);
            }
        }
    }

    /**
     * 添加居中且默认隐藏的progress到layout中.
     */
    public static ProgressBar addProgressBar(Activity activity, FrameLayout layout, Drawable drawable) {
        // Wrap-content size, centered by FrameLayout gravity.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // Built with the application context, so style attributes resolve against the application
        // theme rather than the activity's.
        ProgressBar progress = new ProgressBar(activity.getApplicationContext());
        // Starts hidden; callers show it when loading begins.
        progress.setVisibility(View.GONE);
        progress.setLayoutParams(layoutParams);

        if (drawable != null) {
            progress.setIndeterminateDrawable(drawable);
        }
        layout.addView(progress);
        return progress;
    }

    /**
     * 关闭旧的loading并显示新的loading
     */
    @SuppressWarnings("static-access")
    public static LoadingDialog showLoading(Context context, LoadingDialog loadingDialog) {
        // The previous dialog is dismissed first. Reassigning the parameter does not reach the
        // caller's variable, so the caller must keep the returned dialog.
        dismissLoading(loadingDialog);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.showMessage("努力加载中，请稍候...");
        return loadingDialog;
    }

    /**
     * 设置loading的提示文字
     */
    public static LoadingDialog showLoadingWithMessage(Context context, LoadingDialog loadingDialog, String msg) {
        // Reuses the given dialog, which must be non-null, and shows msg in it.
        loadingDialog.showMessage(msg);
        return loadingDialog;
    }

    public static int measureHeight(View view) {
        // Measures with an unbounded width and a very large height limit.
        measureView(view); // 进行手动测量
        return view.getMeasuredHeight(); // 返回测量的高度
    }

    public static void measureView(View view) {
        // The width is unconstrained. Integer.MAX_VALUE >> 2 is 536870911, which fits
        // MeasureSpec's size bits, so AT_MOST here is effectively unlimited, while wrap-content
        // children still report their full height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        view.measure(w, h);
    }

    /**
     * 设置空提示文字的loading
     */
    public static LoadingDialog showEmptyLoading(Context context, LoadingDialog loadingDialog) {
        // Same as showLoadingWithMessage with an empty string.
        return showLoadingWithMessage(context, loadingDialog, "");
    }

    /**
     * dismiss掉指定的loading对话框.
     */
    public static void dismissLoading(LoadingDialog dialog) {
        // A null dialog is ignored, so it is safe to call before any loading has been shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The positive button only closes the dialog. The negative button finishes the activity
     * through back, with the slide-from-left transition.
     */
    public static void showAlert(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("不了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UiHelper.back(activity);
            }
        });
        builder.create().show();
    }

    /**
     * Opens the home screen and plays the slide-in-from-right transition.
     *
     * @return always true
     */
    public static boolean goHome(Activity activity) {
        // Launches the HOME category, which moves the app to the background without finishing it.
        // NEW_TASK is set because the home screen runs in its own task. The method always returns
        // true, so it can be returned directly as a handled result.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(i);
        // 添加滑动
        slideInFromRight(activity);
        return true;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so it must be called from a thread that
     * has one, such as the main thread. After 200 ms, the keyboard is hidden using the decor
     * view's token, but only when the input method is active and the activity has a focused view
     * with a window token.
     */
    public static void hideKeyboardDelayed(final Activity activity) {
        final View decorView = activity.getWindow().peekDecorView();
        decorView.findFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager systemService =
                        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (systemService.isActive() && activity != null && activity.getCurrentFocus() != null
                        && activity.getCurrentFocus().getWindowToken() != null) {
                    ((InputMethodManager) activity
                            .getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            decorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 200);
    }

    public static void hideKeyboard(final Activity activity) {
        // peekDecorView returns null before the window's decor exists, in which case nothing is
        // hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * After 200 ms, toggles the soft input, but only when the input method reports it is not
     * active.
     */
    public static void toggleKeyboard(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager systemService =
                        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (!systemService.isActive()) {
                    systemService.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 200);
    }

    /**
     * After 200 ms, asks the input method to show the keyboard for the given view; a null view is
     * skipped.
     */
    public static void showKeyboard(final Activity activity, final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager systemService =
                        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (view != null) {
                    systemService.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    // translate dp to px by screen density
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same rounding: 100 px at density 3.0 gives 33.33 + 0.5, so 33
        // dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * Adds an animation to an activity transition that in transitions into from
     * right
     *
     * @param activity The {@link Activity} that should be moved to the right.
     */
    public static void slideInFromRight(Activity activity) {
        // Like every helper below, it must be called right after startActivity or finish so the
        // override applies to that transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Enter animation menu_bottom_open_in and exit animation still.
     */
    public static void enterFromBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.menu_bottom_open_in, R.anim.still);
    }

    /**
     * Adds an animation to an activity transition that in transitions into from
     * left
     *
     * @param activity The {@link Activity} that should be moved to the left.
     */
    public static void slideInFromLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Exit animation menu_bottom_close_in, with still for the incoming screen.
     */
    public static void exitToBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.still, R.anim.menu_bottom_close_in);
    }

    /**
     * Applies the custom toast enter and exit animations to the pending transition.
     */
    public static void toastTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.anim_toast_enter_custom,
                R.anim.anim_toast_exit_custom);
    }

    // Event actions
    public static void back(Activity activity) {
        // finish comes first so the following override applies to the closing transition.
        activity.finish();
        slideInFromLeft(activity);
    }

    /**
     * 空实现.
     */
    public static void doNothing(Activity activity) {

    }

    @SuppressLint("NewApi")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable; the
        // SuppressLint annotation lets lint accept the newer call.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Sets the drawable on the image view.
     */
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public static int measureWidth(View view) {
        // Measures with no constraint on either axis and returns the view's natural width.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        @SuppressWarnings("unused")
        int height = view.getMeasuredHeight();
        return view.getMeasuredWidth();
    }

    /**
     * 格式化银行卡，手机号，身份证：添加分隔符并控制光标位置
     * 
     * @param etText 输入框实例
     * @param replaceString 分隔符
     * @param mattern 格式化模式，要添加分隔符的位置
     * @param s 输入框里原先的字符串
     * @param start 光标开始的位置
     * @param before 增加或者减少字的个数
     * @param count 总共增加或者减少字的个数
     */
    public static void formatEditText(EditText etText, char replaceString, int[] mattern, CharSequence s, int start, int before,
            int count) {
        // Null or empty input returns at once. The method rebuilds the text without separators,
        // inserting one whenever the built length reaches a value in mattern; for example, mattern
        // {4, 9} with a space turns 13812345678 into "138 1234 5678". It then works out where the
        // cursor should go.
        if (s == null || s.length() == 0)
            return;
        // spacenum counts the cursor shift: it is decreased for every old separator before start
        // and increased for every new one placed within start + count.
        StringBuilder sb = new StringBuilder();
        int spacenum = 0;

        for (int i = 0; i < s.length(); i++) {
            // 光标在点后面删除空格时，光标前移一位
            if (i < start && s.charAt(i) == replaceString) {
                spacenum--;
            }
            if (s.charAt(i) != replaceString) {
                sb.append(s.charAt(i));
            }
            // mattern为要添加分隔符的位置
            if (ArrayUtils.contains(sb.length(), mattern)) {
                // A separator already at the end is left as is.
                if (sb.charAt(sb.length() - 1) == replaceString) {
                    continue;
                } else {
                    // Only separators placed at or before the edited region move the cursor.
                    if (sb.length() <= start + count) {
                        // 光标前有空格
                        spacenum++;
                    }
                    // The separator goes before the character just appended, so it sits at the
                    // boundary; when the length reaches 4, "1381" becomes "138 1".
                    sb.insert(sb.length() - 1, replaceString);
                }
            }
        }
        // A second pass over already formatted text builds the same string, so setText is skipped
        // and the cursor is left alone.
        if (!sb.toString().equals(s.toString())) {
            // 增加最后要添加空格的位置的数值
            int index = start + spacenum + count;
            // An index that lands on a separator boundary is moved back one place.
            if (ArrayUtils.contains(index, mattern)) {
                // 当index在mattern内，光标前移一位
                index--;
            }
            if (index < 0)
                index = 0;
            // setText may keep fewer characters than were built, for instance under a length
            // filter, so the cursor is limited to the shorter of the two lengths.
            int defaultPos = sb.length();
            etText.setText(sb.toString());
            int position = defaultPos > etText.length() ? etText.length() : defaultPos;
            if (index > position)
                index = position;
            // index is now clamped between 0 and the actual text length.
            etText.setSelection(index);
        }
    }

    /**
     * Strikes through the whole text. With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge
     * is not struck.
     */
    public static SpannableString strikeThrough(String text) {
        SpannableString spannableString = new SpannableString(text);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        spannableString.setSpan(strikethroughSpan, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
