/*
 * Shows the mall web page in a JS-bridge WebView with pull-to-refresh, a title bar that fades in
 * as the page scrolls, a shopping-cart badge, a floating campaign image and advertisement dialogs.
 * onActivityCreated takes the mall URL from AppConfig, configures the WebView, lets
 * initWebCallbacks load the page, and then requests advertisements from AdvertisementLoader. Each
 * onResume reloads through initWebCallbacks when the refresh flag is set, pushes the login state
 * into the page through window.appLoginState, shows any pending main-page image dialog and
 * refreshes the cart count. The count comes from ShoppingCartService when the user is logged in
 * and from CartStorage otherwise. Bridge calls go to H5ActionDispatcher, and back navigation steps
 * through the web history before it finishes the host activity.
 */
package com.brivetec.yyfenqi.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.http.HttpManager;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.jsbridge.BridgeWebView;
import com.renbera.ui.jsbridge.CallBackFunction;
import com.renbera.ui.jsbridge.DefaultHandler;
import com.renbera.ui.jsbridge.H5CallAction;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.view.CustomDialog;
import com.renbera.ui.view.ProgressWebView;
import com.renbera.util.ListUtils;
import com.renbera.util.PrefsHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.advertisement.AdvertisementDialog;
import com.brivetec.yyfenqi.activity.cart.CartStorage;
import com.brivetec.yyfenqi.activity.cart.ShoppingCartFragment;
import com.brivetec.yyfenqi.activity.recharge.ChargeCenterFragment;
import com.brivetec.yyfenqi.activity.search.SearchFragment;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.ShareContent;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean.AdsBean;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean.CampaignBean;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.push.PushMessage;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AdvertisementLoader;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.ShoppingCartService;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.H5ActionDispatcher;
import com.brivetec.yyfenqi.util.PushMessageHandler;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(value = R.layout.home_activity_html5)
public class HomeHtml5Fragment extends BaseFragment implements BridgeWebView.H5CallBack, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(value = R.id.html5)
    private BridgeWebView webView;
    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    /**
     * Mall page address from AppConfig; initWebCallbacks and pull-to-refresh both load it.
     */
    private String url;
    /**
     * Latest share content pushed by the page; share() reads it.
     */
    private ShareContent shareContent;
    @BindView(value = R.id.commdity_num)
    private TextView commodityNumText; // 购物车数量
    @BindView(value = R.id.bar_back)
    private View backView;
    @BindView(value = R.id.title_bg_view)
    private View titleBgView;
    @BindView(value = R.id.search_text)
    private TextView searchText;
    @BindView(value = R.id.find_title)
    private LinearLayout findTitleLayout;
    @BindView(value = R.id.edittext_lin)
    private LinearLayout editTextLayout;
    @BindView(value = R.id.topTitle)
    private View topTitleView;
    @BindView(value = R.id.search)
    private LinearLayout searchLayout;
    @BindView(value = R.id.h5_back)
    private android.view.View h5BackView;
    @BindView(value = R.id.gap_line_bottom)
    private android.view.View gapLineBottomView;
    @BindView(value = R.id.home_shopping_cart_img)
    private ImageView shoppingCartImg;
    @BindView(value = R.id.home_search_img)
    private ImageView homeSearchImg;
    @BindView(value = R.id.float_ad)
    private SimpleDraweeView floatAdView;

    /**
     * Day of month on which the ads dialog was last due, mirrored in preferences under ADV; the
     * default 0 matches no real day (1 to 31), so the first load shows the ads.
     */
    private int advSavedDay;
    /**
     * Last advertisement response; showAdv reads its campaign.
     */
    private AdvertismentBean advertisement;
    private RefreshViewHolder refreshViewHolder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("我的订单");
        // If the preference read fails, advSavedDay stays 0, which also makes the ads dialog due.
        try {
            advSavedDay = PrefsHelper.getInt(getActivity(), "ADV", 0);
        } catch (Exception e) {
        }
        topTitleView.setVisibility(View.GONE);
        url = AppConfig.UrlConfig.getMallWebUrl();
        defaultUrl = url;
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setUserAgentString(HttpManager.getWebViewUserAgent());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setOnWebLoadListener(webLoadListener);
        webView.registerH5CallBack(this);
        RefreshFlagStore.loadRefreshFlag(HomeHtml5Fragment.class, false);
        // url is already set at this point, so this call loads the page and installs the title and
        // page-finished callbacks.
        initWebCallbacks();
        backView.setVisibility(View.GONE);
        // The in-page back control stays visible while the bar back button is hidden; it steps
        // back through web history.
        h5BackView.setVisibility(View.VISIBLE);
        refreshLayout.setDelegate(this);
        refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The title background and divider start fully transparent, and the scroll listener below
        // fades them in.
        titleBgView.setAlpha(0);
        gapLineBottomView.setAlpha(0);
        // 设置WebView滑动监听
        webView.setOnCustomScroolChangeListener(new BridgeWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy, int x, int y) {
                // Alpha follows dy/500 and is only written while that ratio is under 0.97, i.e. dy
                // below 485; dy 250 gives alpha 0.5. Beyond 485 the last value written stays.
                if ((float) dy / 500 < 0.97) {
                    titleBgView.setAlpha((float) dy / 500);
                    gapLineBottomView.setAlpha((float) dy / 500);
                }
                // Above 300 the bar switches to dark text and the _a icon variants to match the
                // faded-in background; at 300 or less it uses white text and the plain icons.
                if (dy > 300) {
                    searchText.setTextColor(Color.parseColor("#323232"));
                    homeSearchImg.setImageResource(R.drawable.home_search_a);
                    shoppingCartImg.setImageResource(R.drawable.shopping_cart_img_a);
                } else {
                    searchText.setTextColor(Color.parseColor("#FFFFFF"));
                    homeSearchImg.setImageResource(R.drawable.home_search);
                    shoppingCartImg.setImageResource(R.drawable.shopping_cart_img);
                }
            }
        });
        // Advertisements are requested once per onActivityCreated, after the page setup is done.
        loadAdvertisement();
    }

    /**
     * 请求广告弹框
     */
    private void loadAdvertisement() {
        AdvertisementLoader.loadAdvertisement(HomeHtml5Fragment.this, new AbstractDataCallback<AdvertismentBean>() {
            @Override
            public void onSuccess(AdvertismentBean advertisementBean) {
                // A null response changes nothing, including the floating image's visibility.
                if (advertisementBean != null) {
                    advertisement = advertisementBean;
                    CampaignBean camBean = advertisementBean.getCampaign();
                    String activitiesAdImgUrl = camBean != null ? camBean.getImg() : null;
                    // The floating ad is shown only when a campaign exists and has an image URL;
                    // otherwise it is hidden.
                    if (!TextUtils.isEmpty(activitiesAdImgUrl)) {
                        floatAdView.setVisibility(View.VISIBLE);
                        FrescoUtil.setAnimatedImage(floatAdView,activitiesAdImgUrl);
                    } else {
                        floatAdView.setVisibility(View.GONE);
                    }

                    Calendar calendar = Calendar.getInstance();
                    try {
                        // The ads dialog is gated by day of month: with ADV holding 14, loads on
                        // the 14th show nothing, while the first load on the 15th shows the ads
                        // and stores 15.
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        if (advSavedDay != day) {
                            List<AdsBean> ads = advertisementBean.getAds();
                            if (!ListUtils.isEmpty(ads)) {
                                AdvertisementDialog.showAdvertisement(getActivity(), ads);
                            }
                            // The day is recorded even when the ad list is empty, so that day
                            // counts as handled.
                            advSavedDay = day;
                            PrefsHelper.commitInt(getActivity(), "ADV", advSavedDay);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 地图弹框
                    AdvertismentBean.AdsBean map = advertisementBean.getIsShowMap();
                    // The map dialog is not gated by the day check: whenever isShow is 1 it is
                    // shown on each successful load, as a one-item list with picture shown type 1.
                    if(map != null){
                        int isShow = map.getIsShow();
                        map.setPicShownType(1);
                        if(isShow == 1){
                            List<AdsBean> ads = new ArrayList<>();
                            ads.add(map);
                            AdvertisementDialog.showAdvertisement(getActivity(), ads);
                        }
                    }
                }
            }
        });
    }

    @ClickEvent(value = R.id.h5_back)
    private void h5BackClicked(View v) {
        goBackOrFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the refresh flag is set, initWebCallbacks reloads url, because that method itself
        // calls loadUrl.
        if (RefreshFlagStore.loadRefreshFlag(HomeHtml5Fragment.class, false)) {
            initWebCallbacks();
        }
        // Pushes the login state as a JavaScript boolean literal, e.g.
        // javascript:window.appLoginState(false); for a guest.
        webView.loadUrl("javascript:window.appLoginState(" + UserApiTasks.isLoggedIn() + ");");

        // 刷新活动主页面弹框
        showMainPageDialog();
        // The cart badge is refreshed on every resume, so cart changes made on other pages show up
        // on return.
        refreshCartCount();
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
        return "Html5Fragment";
    }

    private void goBackOrFinish() {
        // Web history comes first; only when the WebView has nothing to go back to is the whole
        // host activity finished.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; it is reported as consumed.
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

    @Override
    public void initWebCallbacks() {
        // When url is null, neither the load nor the callbacks happen; otherwise the page load
        // starts before the callbacks are installed.
        if (url != null) {
            webView.loadUrl(url);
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
                    // webView is set to null in onDestroy, so a page-finished callback arriving
                    // after teardown must not touch it.
                    if (webView != null) {
                        webView.loadUrl("javascript:window.appLoginState(" + UserApiTasks.isLoggedIn() + ");");
                    }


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
            H5ActionDispatcher.dispatchNativeAction(HomeHtml5Fragment.this, url, action, data, 1);
            if (action == 10) {
                String title = url.substring(13);
                setTitleText(title);
            }
        }
    };


    @ClickEvent(value = R.id.share)
    private void share(View v) {
        // The tap does nothing until the page has pushed content through setSharContent; title,
        // url, content and img are passed as page parameters to ShareMenuPopupWindow.
        if (shareContent != null) {
            Map<String, Serializable> maps = new HashMap<>();
            maps.put("title", shareContent.getTitle());
            maps.put("url", shareContent.getUrl());
            maps.put("content", shareContent.getContent());
            maps.put("img", shareContent.getImg());
            startPageWithParams(ShareMenuPopupWindow.class, maps);
            UiHelper.toastTransition(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure during teardown is ignored.
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                // Setting the field to null is what the page-finished callback's null check relies
                // on.
                webView = null;
            }
            // Runs after the WebView is destroyed; see releaseWebViewCallback.
            releaseWebViewCallback();
            System.gc();
        } catch (Exception e) {
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // The title row is hidden during the pull and restored together with endRefreshing after a
        // fixed 1000 ms, whether or not the page has finished loading.
        findTitleLayout.setVisibility(View.GONE);
        // A pull also resyncs the cart badge, and the page reloads only when url is non-empty.
        refreshCartCount();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                findTitleLayout.setVisibility(View.VISIBLE);
                refreshLayout.endRefreshing();
            }
        }, 1000);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no load-more for this layout.
        return false;
    }

    @ClickEvent(value = R.id.search)
    public void search(View view) {
        // Each of these entries records an analytics event before it opens its page.
        AnalyticsHelper.onEvent(getActivity(), "searchbar_toolbar_seach");
        startPage(SearchFragment.class);
    }

    @ClickEvent(value = R.id.shoppingcart)
    public void shoppingcart(View view) {
        AnalyticsHelper.onEvent(getActivity(), "mall_icon_cart");
        startPage(ShoppingCartFragment.class);
    }

    /**
     * 跳转到正常充值
     */
    @ClickEvent(value = R.id.tab_zhengchang)
    public void tab_zhengchang(View view) {
        Map<String, Serializable> maps = new HashMap<>();
        maps.put("source", "3");
        maps.put("type", "0");
        // Opens the charge center with the fixed string parameters source=3 and type=0.
        startPageWithParams(ChargeCenterFragment.class, maps);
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
     * Set to the starting mall URL in onActivityCreated.
     */
    private String defaultUrl;

    // 同步购物车数量
    private void refreshCartCount() {
        // Logged in: the count comes from ShoppingCartService; a quantity of 0 hides the badge,
        // and anything above 99 is shown as 99, e.g. 120 shows 99.
        if (UserApiTasks.isLoggedIn()) {// 已登录
            ShoppingCartService.loadShoppingCartQuantity(HomeHtml5Fragment.this, new AbstractDataCallback<CommodityBean>() {
                @Override
                public void onSuccess(CommodityBean result) {
                    if (result.getQuantity() == 0) {
                        commodityNumText.setVisibility(View.GONE);
                    } else {
                        commodityNumText.setVisibility(View.VISIBLE);
                        if (result.getQuantity() > 99) {
                            commodityNumText.setText("99");
                        } else {
                            commodityNumText.setText("" + result.getQuantity());
                        }
                    }
                }
            });
        } else {
            // Logged out: the badge sums each stored entry's amount rather than counting entries,
            // e.g. amounts 2 and 3 show 5; an empty cart hides the badge and a sum above 99 shows
            // 99.
            List<ShoppingCartDataBen.SciDtoListEntity> ls = CartStorage.loadCart();
            if (ls.size() == 0) {
                commodityNumText.setVisibility(View.GONE);
            } else {
                commodityNumText.setVisibility(View.VISIBLE);
                int nums = 0;
                for (int i = 0; i < ls.size(); i++) {
                    nums += ls.get(i).getAmount();
                }
                if (nums > 99) {
                    commodityNumText.setText("99");
                } else {
                    commodityNumText.setText("" + nums);
                }
            }
        }

    }



    /**
     * 展示广告
     */
    @ClickEvent(value = R.id.float_ad)
    public void showAdv(View view) {
        // Turns the campaign's URL and action type into a PushMessage and hands it to
        // PushMessageHandler without a popup; the host activity is cast to Navigator, so it must
        // implement that interface, and with no campaign the tap does nothing.
        CampaignBean campaign = advertisement.getCampaign();
        if (campaign != null) {
            PushMessage message = new PushMessage();
            message.setUrl(campaign.getUrl());
            message.setActType(campaign.getActionType());
            PushMessageHandler.handlePushMessageNoPopup((Navigator) getActivity(), message, 1);
        }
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

}
