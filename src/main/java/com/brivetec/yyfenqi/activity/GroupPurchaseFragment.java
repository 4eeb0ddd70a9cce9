/*
 * Hosts a JS-bridge web page inside a fragment, with pull-to-refresh, a custom title bar and
 * unread-message badges. The page address is not fixed: loadRedirectUrl fetches it through
 * HomeCategoryService, then initWebCallbacks shows a loading indicator and installs the title and
 * page-finished callbacks before the page is loaded. Both page-finished and onResume push the
 * login state into the page by calling window.appLoginState. Bridge calls and native-action URLs
 * from the page go to H5ActionDispatcher, and back navigation steps through the web history before
 * it finishes the host activity. onDestroy tears down the WebView and unregisters from EventBus,
 * which onActivityCreated registered.
 */
package com.brivetec.yyfenqi.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.renbera.http.HttpManager;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.jsbridge.BridgeWebView;
import com.renbera.ui.jsbridge.CallBackFunction;
import com.renbera.ui.jsbridge.DefaultHandler;
import com.renbera.ui.jsbridge.H5CallAction;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.view.CustomDialog;
import com.renbera.ui.view.ProgressWebView;
import com.renbera.util.PrefsHelper;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.recharge.ChargeCenterFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.GetXdyUrlBean;
import com.brivetec.yyfenqi.bean.ShareContent;
import com.brivetec.yyfenqi.bean.meaasge.MessageStatusUpDataEvent;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.HomeCategoryService;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.H5ActionDispatcher;
import com.brivetec.yyfenqi.util.UnreadMessageManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(value = R.layout.fragment_group_purchse)
public class GroupPurchaseFragment extends BaseFragment implements BridgeWebView.H5CallBack, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(value = R.id.html5)
    private BridgeWebView webView;
    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    /**
     * Page address; null until loadRedirectUrl succeeds, and each place that loads or configures
     * the page checks it first.
     */
    private String url;
    /**
     * Latest share content pushed by the page through setSharContent.
     */
    private ShareContent shareContent;
    @BindView(value = R.id.bar_back)
    private View backView;
    @BindView(value = R.id.mesaage_msg)
    private TextView messageText;
    @BindView(value = R.id.h5_back)
    private android.view.View h5BackView;
    @BindView(value = R.id.message_in)
    private android.view.View messageInView;
    private RefreshViewHolder refreshViewHolder;
    @BindView(value = R.id.commdity_num)
    private TextView commodityNumText;
    @BindView(value = R.id.redpoint)
    private TextView redPointText;

    /**
     * EventBus 获取未读消息提醒
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageStatus(MessageStatusUpDataEvent mevent) {
        Logger.log(mevent.getKuFuCount() + "客服消息数量GPF");
        // The subscription runs on the main thread (ThreadMode.MAIN), so bindBadges can update
        // both badge views directly.
        UnreadMessageManager.bindBadges(commodityNumText, redPointText, mevent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("");
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setUserAgentString(HttpManager.getWebViewUserAgent());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets a secure page load some insecure
            // subresources; older versions lack this setting, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setOnWebLoadListener(webLoadListener);
        webView.registerH5CallBack(this);
        RefreshFlagStore.loadRefreshFlag(HomeHtml5Fragment.class, false);
        // When url is still null here, this call installs nothing; the callbacks are set once
        // loadRedirectUrl has an address.
        initWebCallbacks();
        backView.setVisibility(View.GONE);
        refreshLayout.setDelegate(this);
        refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Paired with the unregister call at the end of onDestroy.
        EventBus.getDefault().register(this);
    }

    @ClickEvent(value = R.id.message_in)
    public void message_in(View view) {
    }

    @ClickEvent(value = R.id.h5_back)
    private void h5BackClicked(View v) {
        goBackOrFinish();
    }

    @ClickEvent(value = R.id.bar_right_menu)
    private void bar_right_menu(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the refresh flag stored under HomeHtml5Fragment's key is set, the title and
        // page-finished callbacks are reinstalled and the loading indicator is shown again before
        // the login state is pushed.
        if (RefreshFlagStore.loadRefreshFlag(HomeHtml5Fragment.class, false)) {
            initWebCallbacks();
        }
        // Pushes the login state as a JavaScript boolean literal, e.g.
        // javascript:window.appLoginState(true); for a logged-in user.
        webView.loadUrl("javascript:window.appLoginState(" + UserApiTasks.isLoggedIn() + ");");

        // 刷新活动主页面弹框
        showMainPageDialog();
    }


    /**
     * 活动主页面图片弹框
     */
    private void showMainPageDialog() {
        // A non-empty image URL stored under ACTIVITY_MAIN_PAGE_IMGURL means a main-page dialog is
        // pending.
        String imgUrl = PrefsHelper.getString(getContext(), "ACTIVITY_MAIN_PAGE_IMGURL", "");
        if(!TextUtils.isEmpty(imgUrl)){
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
            customBuilder.setMessage("test");
            customBuilder.setPositiveButton("Sure",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            Dialog mainAdDialog = customBuilder.buildMainAdDialog(this, imgUrl);
            mainAdDialog.show();
            // Overwriting the stored URL after showing makes the dialog one-shot: the next
            // onResume reads an empty value and skips it.
            PrefsHelper.commitString(getContext(),"ACTIVITY_MAIN_PAGE_IMGURL","");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled, because goBackOrFinish either steps back in
        // the web history or finishes the activity.
        goBackOrFinish();
        return true;
    }

    @Override
    public String getPageName() {
        return "GroupPurchseFragment";
    }

    private void goBackOrFinish() {
        // Web history comes first; only when the WebView has nothing to go back to is the whole
        // host activity finished, not just this fragment.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK is handled; it is reported as consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Same rule as goBackOrFinish, written inline.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
        return true;
    }

    /**
     * webview 回调
     */
    @Override
    public void initWebCallbacks() {
        // Skipped while url is null; otherwise the loading indicator opened here is closed by the
        // page-finished callback below, on success or on error.
        if (url != null) {
            showLoading(getActivity(), "加载中");
            webView.setActionTitleCallBack(new AbstractDataCallback<String>() {

                @Override
                public void onSuccess(String title) {
                    // An empty title leaves the current one unchanged; titles longer than 10
                    // characters are cut to 10 plus an ellipsis, e.g. the 12-character
                    // ABCDEFGHIJKL shows as ABCDEFGHIJ...
                    if (!TextUtils.isEmpty(title)) {
                        if (title.length() > 10) {
                            setTitleText(title.substring(0, 10) + "...");
                        } else {
                            setTitleText(title);
                        }
                    }
                }

            });

            webView.setPageFinishedActionCallBack(new AbstractDataCallback<String>() {

                @Override
                public void onSuccess(String title) {
                    // The loading indicator opened by showLoading is dismissed on both page finish
                    // and error.
                    dismissLoading();
                    // webView is set to null in onDestroy, so a page-finished callback arriving
                    // after teardown must not touch it.
                    if (webView != null) {
                        webView.loadUrl("javascript:window.appLoginState(" + UserApiTasks.isLoggedIn() + ");");
                    }

                }

                @Override
                public boolean onError(ApiException ex) {
                    dismissLoading();
                    // After hiding the indicator, the error result is left to
                    // AbstractDataCallback's own onError.
                    return super.onError(ex);
                }
            });
        }

    }


    /**
     * Receives native-action URLs reported by the ProgressWebView; every action goes to
     * H5ActionDispatcher, and action 10 also sets the title to url.substring(13), everything after
     * the first 13 characters.
     */
    private ProgressWebView.WebLoadListener webLoadListener = new ProgressWebView.WebLoadListener() {

        @Override
        public void onLoad(String url, int action, final Map<String, String> data) {
            H5ActionDispatcher.dispatchNativeAction(GroupPurchaseFragment.this, url, action, data, 1);
            if (action == 10) {
                String title = url.substring(13);
                setTitleText(title);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure during teardown is ignored, so the EventBus unregistration after this block
        // still runs.
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                // Setting the field to null is what the page-finished callback's null check relies
                // on.
                webView = null;
            }
            releaseWebViewCallback();
            System.gc();
        } catch (Exception e) {
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // Reloads only when an address has been fetched, with the loading indicator opened
        // alongside the load.
        if (!TextUtils.isEmpty(url)) {
            showLoading(getActivity(), "加载中");
            webView.loadUrl(url);
        }

        // The refresh header is closed after a fixed 1000 ms, whether or not the page has finished
        // loading.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.endRefreshing();
            }
        }, 1000);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no load-more for this layout.
        return false;
    }


    @Override
    public boolean hasCustomTitleBar() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public void callApp(H5CallAction action, CallBackFunction callBack) {
        // Every bridge call from the page is handled by H5ActionDispatcher, which receives this
        // fragment and the callback it uses to answer the page.
        H5ActionDispatcher.handleH5Action(this, action, callBack);
    }

    @Override
    public void setSharContent(ShareContent content) {
        shareContent = content;
    }

    /**
     * Sets the static sConfigCallback field of the internal android.webkit.BrowserFrame to null by
     * reflection; missing classes or fields are swallowed, so on platforms without these internals
     * the method does nothing.
     */
    public void releaseWebViewCallback() {
        if (android.os.Build.VERSION.SDK_INT < 16) {
            try {
                // Below API 16 the field is reached by walking declared types:
                // WebView.mWebViewCore, then its mBrowserFrame, then that type's static
                // sConfigCallback.
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                // From API 16 on, the class is looked up directly by name.
                Class<?> browserFrameCls = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = browserFrameCls.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    @Override
    public void loadRedirectUrl() {
        super.loadRedirectUrl();
        // The base redirect handling runs first; the address itself comes from
        // HomeCategoryService.
        HomeCategoryService.loadXdyUrl(GroupPurchaseFragment.this, new DataCallback<GetXdyUrlBean>() {

            @Override
            public void onSuccess(GetXdyUrlBean result) {
                // url is assigned before the empty check, so an empty or null redirect URL still
                // replaces the old address, and nothing is loaded.
                if (result != null) {
                    url = result.getRedirectUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // The callbacks are installed before loadUrl so that the title and finish
                        // events of this load are caught.
                        initWebCallbacks();
                        webView.loadUrl(url);
                    }
                }
            }

            @Override
            public boolean onError(ApiException ex) {
                // An error changes nothing here; url keeps its previous value.
                return true;
            }
        });
    }

    /**
     * 跳转到正常充值
     */
    @ClickEvent(value = R.id.tab_zhengchang)
    public void tab_zhengchang(View view) {
        // Opens the charge center with the fixed string parameters source=3 and type=0.
        Map<String,Serializable> maps = new HashMap<>();
        maps.put("source","3");
        maps.put("type","0");
        startPageWithParams(ChargeCenterFragment.class,maps);
    }

}
