/*
 * Shows a commodity detail page and lets the user buy it, pick its attributes, change the delivery
 * region or share it. onActivityCreated records where the user came from, sizes the image area and
 * calls loadCommodity; that method's callback fills the price, promotion, flash-sale, address,
 * buy-button, image, shop, recommendation, slogan and coupon sections from the response. The
 * region codes are static fields, shared by every instance and by the static createOrder. They are
 * sent with each load, overwritten from the response's address, changed by the region picker, and
 * reset to 0 in onResume when the refresh flag is set. showModelDialog sets dialogShown, so a buy
 * tap opens the attribute dialog first and creates an order on a later tap. Scroll and slide
 * callbacks fade the title bar, close and share controls, and opening the slide panel loads the
 * web detail page once for each sku.
 */
package com.brivetec.yyfenqi.activity.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.helper.UiHelper;
import com.renbera.util.FormatUtil;
import com.renbera.util.ListUtils;
import com.renbera.util.PrefsHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.coupon.CouponDialog;
import com.brivetec.yyfenqi.activity.affirm2.OrderConfirmActivity;
import com.brivetec.yyfenqi.activity.cart.CartStorage;
import com.brivetec.yyfenqi.activity.cart.ShoppingCartFragment;
import com.brivetec.yyfenqi.activity.user.IdentityInfoFragment;
import com.brivetec.yyfenqi.activity.user.RegionPickerFragment;
import com.brivetec.yyfenqi.activity.user.model.SlideDetailsFragment;
import com.brivetec.yyfenqi.activity.user.model.SlideDetailsLayout;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.City;
import com.brivetec.yyfenqi.bean.ShareContent;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.CommodityService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.OrderService;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.ShoppingCartService;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.ui.CountdownView;
import com.brivetec.yyfenqi.ui.DisplayUtil;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fragment that binds its views by annotation from new_commodity_detail and listens to the
 * scroll view, the slide-details container and countdown ends, reloading the commodity whenever
 * the region, the chosen sku, a countdown or the refresh flag changes.
 */
@ContentView(R.layout.new_commodity_detail)
public class CommodityDetailFragment extends BaseFragment implements NewScrollViewChange.ScrollListener, SlideDetailsLayout.OnSlideDetailsListener, CountdownView.CountdownEndListener {

    private static final int DEFAULT_SPAN = 2;
    /**
     * Static, so the region survives across instances and is read by createOrder. It starts at 0,
     * is overwritten by each successful load that carries an address, and is set back to 0 in
     * onResume when the refresh flag is set.
     */
    public static int provinceCode = 0;
    public static int cityCode = 0;
    public static int districtCode = 0;
    /**
     * The four values below are the sale status codes that the switch in loadCommodity matches; a
     * status outside 0 to 3 leaves the flash-sale layouts as they were.
     */
    public static final int SALE_STATUS_NORMAL = 0;
    public static final int SALE_STATUS_NOTICE = 1;
    public static final int SALE_STATUS_ONGOING = 2;
    public static final int SALE_STATUS_OVER = 3;
    /**
     * The region names are filled only from the response address and joined with spaces into
     * addressText.
     */
    public static String provinceName = "";
    public static String cityName = "";
    public static String districtName = "";
    /**
     * Set from the response sku in loadCommodity and passed to createOrder by both buy buttons;
     * being static, the last loaded commodity wins.
     */
    public static String commodityId = "";
    /**
     * Used both as the intent extra that names the entry source and as the preference key under
     * which the mapped source label is stored.
     */
    public static String ACCESS_FROM_KEY = "LAST_ACCESS_FROM_KEY";
    /**
     * Preference key that is cleared to an empty string for every non-H5 entry source; the two H5
     * sources leave it untouched.
     */
    public static String ACCESS_URL_KEY = "LAST_ACCESS_URL_KEY";
    public static String ACCESS_FROM_H5_HOME_KEY = "LAST_ACCESS_FROM_KEY1_H5_SHOUYE";
    public static String ACCESS_FROM_H5_CATEGORY_KEY = "LAST_ACCESS_FROM_KEY2_H5_ERJI";
    public static String ACCESS_FROM_LIST_KEY = "LAST_ACCESS_FROM_KEY3_SHANGPIN_LIST";
    public static String ACCESS_FROM_SEARCH_KEY = "LAST_ACCESS_FROM_KEY4_SEARCH";
    public static String ACCESS_FROM_RECOMMEND_KEY = "LAST_ACCESS_FROM_KEY5_RECOMEND";
    public static String ACCESS_FROM_CART_KEY = "LAST_ACCESS_FROM_KEY6_GOUWUCHE";
    /**
     * These three values serve both as incoming source keys and as the label stored unchanged
     * under ACCESS_FROM_KEY.
     */
    public static String ACTIVE_WALLET_FRAGMENT = "ActiveWalletSuccessFragment";
    public static String CONFIRM_ORDER_FRAGMENT = "ConfirmOrderResultFragment";
    public static String REPAYMENT_FRAGMENT = "RepaymentResultFragment";
    public static String ACCESS_FROM_FLASH_SALE_KEY = "LAST_ACCESS_FROM_KEY10_XIANSHIQIANG";
    public static String ACCESS_FROM_PUSH_KEY = "LAST_ACCESS_FROM_KEY_PUSH";
    /**
     * Created on the first coupon tap and reused for later taps.
     */
    CouponDialog couponDialog;
    /**
     * The scroll offset at which the top background first became fully transparent; onScrolled
     * measures the title fade-in from here.
     */
    float scrollStartY;
    /**
     * Shown when the sale does not limit the cart, and hidden in favour of the single limitBuyNow
     * button when it does.
     */
    @BindView(R.id.new_commodity_bottom_lin)
    private LinearLayout bottomLayout;
    @BindView(R.id.commodity_detail_limit_time_sec_kill_layout)
    private LinearLayout limitTimeSecKillLayout;
    @BindView(R.id.commodity_detail_second_kill_notice_layout)
    private LinearLayout secondKillNoticeLayout;
    @BindView(R.id.commodity_money_line)
    private LinearLayout moneyLineLayout;
    @BindView(R.id.commodity_detail_second_kill_new_price)
    private TextView secondKillNewPrice;
    @BindView(R.id.commodity_limit_time_label_title)
    private TextView limitTimeLabelTitle;
    @BindView(R.id.commodity_detail_second_kill_old_price)
    private TextView secondKillOldPrice;
    @BindView(R.id.second_kill_count_down_layout)
    private LinearLayout secondKillCountDownLayout;
    @BindView(R.id.commodity_detail_second_kill_over_text)
    private TextView secondKillOverText;
    @BindView(R.id.commodity_detail_count_down_time)
    private CountdownView countDownTime;
    @BindView(R.id.commodity_detail_count_down_time_notice)
    private CountdownView countDownTimeNotice;
    @BindView(R.id.commodity_detail_sec_kill_notice_price_tv)
    private TextView secKillNoticePrice;
    @BindView(R.id.commodity_detail_sec_kill_notice_date_tv)
    private TextView secKillNoticeDate;
    @BindView(R.id.commodity_detail_scroll_view)
    private NewScrollViewChange scrollView;
    @BindView(R.id.commodity_detail_address_text)
    private TextView addressText;
    /**
     * The host activity's intent; it is read again on countdown end, region result and dialog
     * dismissal to restore spuId from the extras.
     */
    public Intent intent;
    @BindView(R.id.commodity_detail_sel_model)
    private LinearLayout selModelLayout;
    @BindView(R.id.commodity_detail_limit_buy_now)
    private TextView limitBuyNow;
    @BindView(R.id.new_commodity_detail_service_group)
    private TextView serviceGroup;
    @BindView(R.id.commodity_detail_add_shopping_cart_layout)
    private LinearLayout addShoppingCartLayout;
    @BindView(R.id.commodity_detail_buy_now)
    private TextView buyNow;
    @BindView(R.id.sale_margin)
    private View saleMargin;
    @BindView(R.id.sale_margin_line)
    private View saleMarginLine;
    @BindView(R.id.sale_line1)
    private View saleLine1;
    @BindView(R.id.fl_content)
    private FrameLayout contentFrame;
    @BindView(R.id.commodity_detail_title_bar_layout)
    private LinearLayout titleBarLayout;
    @BindView(R.id.commodity_detail_scroll_container)
    private SlideDetailsLayout scrollContainer;
    @BindView(R.id.commodity_detail_bg_close)
    private View bgClose;
    @BindView(R.id.share)
    private View shareButton;
    @BindView(R.id.shop_top_gap)
    private View shopTopGap;
    @BindView(R.id.share_white)
    private View shareWhite;
    @BindView(R.id.commodity_detail_shop_layout)
    private RelativeLayout shopLayout;
    @BindView(R.id.shop_logo)
    private SimpleDraweeView shopLogo;
    @BindView(R.id.shop_name)
    private TextView shopName;
    @BindView(R.id.shop_ins)
    private TextView shopIntro;
    @BindView(R.id.shop_count)
    private TextView shopCount;
    @BindView(R.id.shop_enter)
    private TextView shopEnter;
    /**
     * Child fragment placed into fl_content; onSlideStateChanged resets it and gives it the web
     * detail URL.
     */
    private SlideDetailsFragment detailFragment;
    /**
     * Last non-null response; null until the first load succeeds. showModelDialog and the
     * dismissal callback read it.
     */
    private NewCommodityBean commodityBean;
    /**
     * Created on first use and reused; onDestroy dismisses it.
     */
    private CommodityAttrDialog modelDialog;
    /**
     * Quantity chosen in the attribute dialog; it starts at 1, is updated on each dismissal, and
     * is used for the spec text and createOrder.
     */
    public int selectedCount = 1;
    /**
     * Current sku; it comes from the intent and is replaced when the dialog returns a different
     * sku.
     */
    private String skuId = "";
    private String spuId = "";
    private String defaultText = "";
    /**
     * Running sum used only for the logged-out cart badge; refreshCartCount resets it to 0 before
     * summing.
     */
    private int cartCount = 0;
    @BindView(R.id.commodity_detail_img_now)
    private TextView imgNow;
    @BindView(R.id.commodity_detail_activity_into_view)
    private View activityIntoView;
    @BindView(R.id.commodity_detail_img_max)
    private TextView imgMax;
    @BindView(R.id.recommend_commodity_new)
    private ViewPager recommendPager;
    @BindView(R.id.commodity_detail_good_img_vp)
    private ViewPager goodImgPager;
    @BindView(R.id.commodity_detail_sku_name)
    private TextView skuName;
    @BindView(R.id.commodity_detail_activity_iv)
    private ImageView activityImage;
    @BindView(R.id.commodity_detail_activity_into_iv)
    private ImageView activityIntoImage;
    @BindView(R.id.commodity_detail_num)
    private TextView cartNum;
    @BindView(R.id.commodity_detail_item_group)
    private LinearLayout sloganGroup;
    @BindView(R.id.tuijian_commodity_new)
    private LinearLayout recommendLayout;
    @BindView(R.id.commodity_detail_coupons_group)
    private LinearLayout couponsGroup;
    @BindView(R.id.commodity_detail_viewGroup)
    private LinearLayout pointGroup;
    @BindView(R.id.commodity_detail_coupons_layout)
    private LinearLayout couponsLayout;
    @BindView(R.id.commodity_detail_red_text_new)
    private TextView redText;
    @BindView(R.id.commodity_detail_price)
    private TextView price;
    @BindView(R.id.commodity_detail_old_price)
    private TextView oldPrice;
    @BindView(R.id.commodity_detail_model)
    private TextView modelText;
    @BindView(R.id.commodity_detail_good_img_layout)
    private RelativeLayout goodImgLayout;
    @BindView(R.id.commodity_detail_sale_layout)
    private LinearLayout saleLayout;
    @BindView(R.id.commodity_sale_text1)
    private TextView saleText1;
    @BindView(R.id.commodity_sale_text2)
    private TextView saleText2;
    @BindView(R.id.commodity_sale_text3)
    private TextView saleText3;
    @BindView(R.id.commodity_sale_text4)
    private TextView saleText4;
    @BindView(R.id.commodity_detail_sale_1_layout)
    private RelativeLayout sale1Layout;
    @BindView(R.id.commodity_detail_sale_layout_2)
    private LinearLayout sale2Layout;
    // 存放引导小点的ImageView数组
    private ImageView[] pointViews;
    /**
     * Kept from the last load so the ongoing flash-sale branch can show it struck through next to
     * the activity price.
     */
    private BigDecimal originalPrice;
    private BigDecimal salePrice;
    /**
     * Taken from the sku wrapper; with sku status 2 it decides between an enabled buy button and
     * the out-of-stock text.
     */
    private boolean skuExist;
    /**
     * Passed to ShopDetailFragment when the shop entry is tapped.
     */
    private String partnerId;
    /**
     * Created on the first tap of the second sale row and reused.
     */
    private CommodityDetailSaleDialog saleDialog;
    /**
     * Replaced by each response's list, which may be null, so every reader checks for null and
     * size.
     */
    private List<NewCommodityBean.MarketActivityBean> marketActivities = new ArrayList<>();
    private String commodityMark;
    /**
     * Share payload from the response; share() sets its URL just before sharing.
     */
    private ShareContent shareContent;
    /**
     * The default-attribute sku whose web detail was last loaded, so reopening the panel for the
     * same sku does not reload the page.
     */
    private String lastSkuId;

    /**
     * Logs the coupon event, then opens the coupon dialog for the current sku. Nothing opens while
     * skuId is empty. The dialog is built once and reused.
     */
    @OnClick(R.id.commodity_detail_sale_layout)
    public void youhuijuan(View v) {
        AnalyticsHelper.onEvent(getActivity(), "productdetail_btn_getacoupon");
        if (!TextUtils.isEmpty(skuId)) {
            if (couponDialog == null) {
                couponDialog = new CouponDialog(getActivity(), R.layout.coupons_buttom_dialog);
            }
            couponDialog.openForOrder(skuId);
        }
    }

    /**
     * Updates the cart badge. A logged-in user gets the quantity from the server asynchronously,
     * while a logged-out user gets the sum of the amounts in the locally stored cart. Either count
     * shows as at most "99".
     */
    private void refreshCartCount() {
        // The local branch adds into this field, so it must start from zero on every call or the
        // counts would pile up.
        cartCount = 0;
        if (UserApiTasks.isLoggedIn()) {
            ShoppingCartService.loadShoppingCartQuantity(this, new AbstractDataCallback<CommodityBean>() {
                @Override
                public void onSuccess(CommodityBean data) {
                    // A zero quantity hides the badge instead of showing "0".
                    if (data.getQuantity() == 0) {
                        cartNum.setVisibility(View.GONE);
                    } else {
                        cartNum.setVisibility(View.VISIBLE);
                        // Counts above 99 are capped for display, e.g. 150 shows "99".
                        if (data.getQuantity() > 99) {
                            cartNum.setText("99");
                        } else {
                            cartNum.setText("" + data.getQuantity());
                        }
                    }
                }
            });
        } else {
            // Logged-out path: local cart entries, each adding its amount; e.g. entries of 60 and
            // 50 sum to 110, which shows as "99".
            List<ShoppingCartDataBen.SciDtoListEntity> cartEntries = CartStorage.loadCart();
            // An empty local cart hides the badge; otherwise it is shown and set below.
            if (cartEntries.size() == 0) {
                cartNum.setVisibility(View.GONE);
            } else {
                cartNum.setVisibility(View.VISIBLE);
                for (int i = 0; i < cartEntries.size(); i++) {
                    cartCount += cartEntries.get(i).getAmount();
                }
                if (cartCount > 99) {
                    cartNum.setText("99");
                } else {
                    cartNum.setText("" + cartCount);
                }
            }
        }
    }

    /**
     * Setup for the page: records the entry source, sizes the image areas, starts the first load,
     * attaches the listeners and child fragment, hides the title controls and logs the search or
     * other entry event.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("商品详情");
        initTitleBar();
        // The same intent is used below for the sku and spu extras, after the null check that
        // guards only the source mapping.
        intent = getActivity().getIntent();
        if (intent != null) {
            // Maps the source key from the extras to a label and stores it under ACCESS_FROM_KEY;
            // all sources except the two H5 ones also clear the stored URL.
            String accessFrom = intent.getStringExtra(ACCESS_FROM_KEY);
            if (accessFrom != null) {
                String str = "";
                if (accessFrom.equals(ACCESS_FROM_H5_HOME_KEY)) {
                    str = "H5MainPage";
                } else if (accessFrom.equals(ACCESS_FROM_H5_CATEGORY_KEY)) {
                    str = "H5SubPage";
                } else if (accessFrom.equals(ACCESS_FROM_LIST_KEY)) {
                    str = "CommodityList";
                    PrefsHelper.commitString(ActivityStack.getApplication(), ACCESS_URL_KEY, "");
                } else if (accessFrom.equals(ACCESS_FROM_SEARCH_KEY)) {
                    str = "SearchList";
                    PrefsHelper.commitString(ActivityStack.getApplication(), ACCESS_URL_KEY, "");
                } else if (accessFrom.equals(ACCESS_FROM_RECOMMEND_KEY)) {
                    str = "Recommend";
                    PrefsHelper.commitString(ActivityStack.getApplication(), ACCESS_URL_KEY, "");
                } else if (accessFrom.equals(ACCESS_FROM_CART_KEY)) {
                    str = "ShopingCart";
                    PrefsHelper.commitString(ActivityStack.getApplication(), ACCESS_URL_KEY, "");
                } else if (accessFrom.equals(ACTIVE_WALLET_FRAGMENT)) {
                    str = ACTIVE_WALLET_FRAGMENT;
                    PrefsHelper.commitString(ActivityStack.getApplication(), ACCESS_URL_KEY, "");
                } else if (accessFrom.equals(CONFIRM_ORDER_FRAGMENT)) {
                    str = CONFIRM_ORDER_FRAGMENT;
                    PrefsHelper.commitString(ActivityStack.getApplication(), ACCESS_URL_KEY, "");
                } else if (accessFrom.equals(REPAYMENT_FRAGMENT)) {
                    str = REPAYMENT_FRAGMENT;
                    PrefsHelper.commitString(ActivityStack.getApplication(), ACCESS_URL_KEY, "");
                } else if (accessFrom.equals(REPAYMENT_FRAGMENT)) {
                    str = REPAYMENT_FRAGMENT;
                    PrefsHelper.commitString(ActivityStack.getApplication(), ACCESS_URL_KEY, "");
                }

                // Runs whenever an extra was present, so an unrecognised source stores an empty
                // label.
                PrefsHelper.commitString(getActivity(), ACCESS_FROM_KEY, str);
            }
        }

        // The product image area is made square at the screen width, e.g. 1080 px wide gives 1080
        // by 1080.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = goodImgLayout.getLayoutParams();
        layoutParams.height = screenWidth;
        layoutParams.width = screenWidth;
        goodImgLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams param = activityIntoImage.getLayoutParams();
        // The banner height is the width divided by 7.2, e.g. 1080 / 7.2 = 150 px, truncated to an
        // int.
        int viewHeight = (int) (screenWidth / 7.2);
        param.height = viewHeight;
        activityIntoImage.setLayoutParams(param);

        // The ids from the extras start the request; the response arrives through the callback, so
        // the listeners attached below are in place before the views fill.
        skuId = intent.getStringExtra("skuId");
        spuId = intent.getStringExtra("spuId");
        loadCommodity(skuId, spuId);

        // Keeps the image counter in step with the image pager.
        goodImgPager.setOnPageChangeListener(new PageNumberListener());
        scrollView.setScrollViewListener(this);
        scrollContainer.setOnSlideDetailsListener(this);
        detailFragment = new SlideDetailsFragment();
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, instead of throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, detailFragment).commitAllowingStateLoss();
        // The title bar, theme title and back bar start fully transparent; onScrolled and
        // onSlideStateChanged fade them in.
        titleBarLayout.setAlpha(0);
        UiHelper.getThemeTitle(getContentView()).setAlpha(0);
        UiHelper.getBackBar(getContentView()).setAlpha(0);

        // The search result position "0" to "4" maps to events result1 to result5; any other
        // non-empty value logs the others event, and a missing extra logs the other-path event.
        String searchIndex = getActivity().getIntent().getStringExtra("ISSEARCH");
        if (!TextUtils.isEmpty(searchIndex)) {
            if (searchIndex.equals("0")) {
                AnalyticsHelper.onEvent(getActivity(), "searchbar_result1_details");
            } else if (searchIndex.equals("1")) {
                AnalyticsHelper.onEvent(getActivity(), "searchbar_result2_details");
            } else if (searchIndex.equals("2")) {
                AnalyticsHelper.onEvent(getActivity(), "searchbar_result3_details");
            } else if (searchIndex.equals("3")) {
                AnalyticsHelper.onEvent(getActivity(), "searchbar_result4_details");
            } else if (searchIndex.equals("4")) {
                AnalyticsHelper.onEvent(getActivity(), "searchbar_result5_details");
            } else {
                AnalyticsHelper.onEvent(getActivity(), "searchbar_others_details");
            }
        } else {
            AnalyticsHelper.onEvent(getActivity(), "otherpath_enter_details");
        }
    }

    /**
     * Builds one dot per recommendation page in pointGroup. The first dot gets point_unfocused and
     * the rest point_focused, the same pairing PointPageListener applies to the selected and
     * unselected pages.
     */
    private void createPointIndicators(ArrayList<ArrayList<NewCommodityBean.RecSkusBean>> partition) {
        pointViews = new ImageView[partition.size()];
        for (int i = 0; i < pointViews.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            // Height -1 is MATCH_PARENT; the 10 px side margins space the dots apart.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1);
            layoutParams.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(layoutParams);
            pointViews[i] = imageView;
            if (i == 0) {
                pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
            } else {
                pointViews[i].setBackgroundResource(R.drawable.point_focused);
            }
            pointGroup.addView(pointViews[i]);
        }
    }

    /**
     * Countdown-end callback of the fragment itself: restores spuId from the intent and reloads
     * with the current skuId, the same reload the per-view listeners in loadCommodity perform.
     */
    @Override
    public void onCountdownEnd(CountdownView cv) {
        // 倒计时结束，执行刷新
        spuId = intent.getStringExtra("spuId");
        loadCommodity(skuId, spuId);
    }

    /**
     * Requests the commodity with the static city, district and province codes. The success
     * callback rebuilds each page section from the response in turn, and an error shows the API
     * detail as a toast.
     */
    private void loadCommodity(String skuId, String spuId) {
        CommodityService.loadNewCommodity(this, cityCode, districtCode, provinceCode, skuId, spuId, new DataCallback<NewCommodityBean>() {

            @Override
            public void onSuccess(NewCommodityBean newCommodityBean) {
                // A null response leaves every view and field as it was.
                if (newCommodityBean == null) {
                    return;
                }
                // The fields are stored before the views are filled, because the click handlers
                // and the dismissal callback read them later.
                commodityBean = newCommodityBean;
                shareContent = commodityBean.getShare();
                marketActivities = commodityBean.getMarketActivity();
                commodityMark = commodityBean.getCmark();
                int marketActivityCount = 0;
                NewCommodityBean.SkuBeanX sku = commodityBean.getSku();
                NewCommodityBean.SaleBean sale = commodityBean.getSale();

                NewCommodityBean.SkuBeanX.SkuBean tagSku = null;
                NewCommodityBean.SkuBeanX.DefaultAttrBean tagDefaultAttr = null;

                // Without a sku wrapper, tagSku and tagDefaultAttr stay null and skuExist keeps
                // its previous value.
                if (sku != null) {
                    tagSku = sku.getSku();
                    tagDefaultAttr = sku.getDefaultAttr();
                    skuExist = sku.isExist();
                }
                // The price, name, original price and tip are set only when the inner sku is
                // present.
                if (tagSku != null) {
                    commodityId = tagSku.getCommodityId();
                    salePrice = tagSku.getPrice();
                    if (salePrice != null) {
                        price.setText(FormatUtil.formatMoney(salePrice));
                    }

                    if (!TextUtils.isEmpty(tagSku.getName())) {
                        skuName.setText(tagSku.getName());
                    }
                    originalPrice = tagSku.getOriginalPrice();
                    // The old price shows only when its integer part is positive; e.g. 0.50 has
                    // intValue 0 and stays hidden.
                    if (originalPrice != null && originalPrice.intValue() > 0) {
                        oldPrice.setVisibility(View.VISIBLE);
                        String oldPriceStr = FormatUtil.formatMoneyYuanAlt(originalPrice);
                        oldPrice.setText(UiHelper.strikeThrough("原价:" + oldPriceStr));
                    } else {
                        oldPrice.setVisibility(View.GONE);
                    }
                    // The tip line shows only for a non-empty tip and is hidden otherwise.
                    if (!TextUtils.isEmpty(newCommodityBean.getTip())) {
                        redText.setVisibility(View.VISIBLE);
                        redText.setText(newCommodityBean.getTip());
                    } else {
                        redText.setVisibility(View.GONE);
                    }
                }

                // A null list leaves the sale section at its previous visibility; an empty list
                // hides it.
                if (marketActivities != null) {
                    marketActivityCount = marketActivities.size();
                    if (marketActivityCount > 0) {
                        saleLayout.setVisibility(View.VISIBLE);
                        NewCommodityBean.MarketActivityBean marketActivityBean = marketActivities.get(0);
                        if (marketActivityBean != null) {
                            sale1Layout.setVisibility(View.VISIBLE);
                            // The bottom margin under the first row shows only when there is
                            // exactly one activity.
                            if (marketActivityCount == 1) {
                                saleMargin.setVisibility(View.VISIBLE);
                            } else {
                                saleMargin.setVisibility(View.GONE);
                            }
                            String labelTitle = marketActivityBean.getLabelTitle();
                            if (!TextUtils.isEmpty(labelTitle)) {
                                saleText1.setText(labelTitle);
                            }
                            String description = marketActivityBean.getDescription();
                            if (!TextUtils.isEmpty(description)) {
                                saleText2.setText(description);
                            }
                        } else {
                            sale1Layout.setVisibility(View.GONE);
                        }
                        // The second row is filled only when there are at least two activities;
                        // with exactly one, sale2Layout keeps whatever visibility it had.
                        if (marketActivityCount > 1) {
                            marketActivityBean = marketActivities.get(1);
                            if (marketActivityBean != null) {
                                sale2Layout.setVisibility(View.VISIBLE);
                                String labelTitle = marketActivityBean.getLabelTitle();
                                if (!TextUtils.isEmpty(labelTitle)) {
                                    saleText3.setText(labelTitle);
                                }
                                String description = marketActivityBean.getDescription();
                                if (!TextUtils.isEmpty(description)) {
                                    saleText4.setText(description);
                                }
                            } else {
                                sale2Layout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        saleLayout.setVisibility(View.GONE);
                    }
                }

                // Without sale data, the bottom bar, flash-sale and notice layouts keep their
                // previous state.
                if (sale != null) {
                    int status = sale.getStatus();
                    // Defaults to 0 when there is no sku, which sends a limited-cart sale down the
                    // disabled path.
                    int skuStatus = 0;
                    if (tagSku != null) {
                        skuStatus = tagSku.getStatus();
                    }

                    // A limited cart swaps the bottom bar for one buy button, enabled and red only
                    // when the sku status is 2.
                    boolean limitCar = sale.isLimitCar();
                    if (!limitCar) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        limitBuyNow.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                        limitBuyNow.setVisibility(View.VISIBLE);
                        if (skuStatus == 2) {
                            limitBuyNow.setText(R.string.commodity_detail_buy_now);
                            limitBuyNow.setEnabled(true);
                            limitBuyNow.setBackgroundResource(R.drawable.button_red_no_radius);
                        } else {
                            limitBuyNow.setText(R.string.undercarriage);
                            limitBuyNow.setEnabled(false);
                            limitBuyNow.setBackgroundColor(getResources().getColor(R.color.gray_c4c4_point));
                        }
                    }

                    // Chooses which price panel shows: the normal price row, the notice panel, the
                    // live flash-sale panel, or the ended flash-sale panel.
                    switch (status) {
                        case SALE_STATUS_NORMAL: // 正常
                            limitTimeSecKillLayout.setVisibility(View.GONE);
                            moneyLineLayout.setVisibility(View.VISIBLE);
                            secondKillNoticeLayout.setVisibility(View.GONE);
                            break;
                        case SALE_STATUS_NOTICE: // 预售
                            // 显示商品的原价即可，在下方显示预约单品限时秒杀信息
                            secondKillNoticeLayout.setVisibility(View.VISIBLE);
                            limitTimeSecKillLayout.setVisibility(View.GONE);
                            moneyLineLayout.setVisibility(View.VISIBLE);
                            BigDecimal activityPrice = sale.getActivityPrice();
                            if (activityPrice != null) {
                                secKillNoticePrice.setText(FormatUtil.formatMoneyYuanAlt(activityPrice));
                            }
                            String foresShow = sale.getForesShow();
                            if (!TextUtils.isEmpty(foresShow)) {
                                secKillNoticeDate.setText(foresShow);
                            }
                            // The start value is converted from seconds to milliseconds, e.g. 3600
                            // becomes 3,600,000. Values of 1 second or less do not start the
                            // countdown.
                            long diff = sale.getActivityStart() * 1000L;
                            if (diff > 1000) {
                                countDownTimeNotice.setTime(diff);
                            }
                            // When the notice countdown finishes, the page reloads with the
                            // current ids so the response can report the new status.
                            countDownTimeNotice.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
                                @Override
                                public void onCountdownEnd(CountdownView cv) {
                                    loadCommodity(CommodityDetailFragment.this.skuId, CommodityDetailFragment.this.spuId);
                                }
                            });
                            break;
                        case SALE_STATUS_ONGOING: // 活动中
                            // While the flash sale is live, the flash panel replaces the normal
                            // price row.
                            moneyLineLayout.setVisibility(View.GONE);
                            secondKillNoticeLayout.setVisibility(View.GONE);
                            limitTimeSecKillLayout.setVisibility(View.VISIBLE);
                            String labelTitle = sale.getLabelTitle();
                            if (!TextUtils.isEmpty(labelTitle)) {
                                limitTimeLabelTitle.setText(labelTitle);
                            }
                            activityPrice = sale.getActivityPrice();
                            if (activityPrice != null) {
                                secondKillNewPrice.setText(FormatUtil.formatMoneyYuanAlt(activityPrice));
                            }
                            if (originalPrice != null) {
                                String oldPriceStr = FormatUtil.formatMoneyYuanAlt(originalPrice);
                                secondKillOldPrice.setText(UiHelper.strikeThrough("原价:" + oldPriceStr));
                            }
                            // The end value is converted the same way; the countdown row shows
                            // only when more than one second is given, and reaching zero reloads
                            // the page.
                            diff = sale.getActivityEnd() * 1000L;
                            if (diff > 1000) {
                                secondKillCountDownLayout.setVisibility(View.VISIBLE);
                                countDownTime.setTime(diff);
                                countDownTime.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
                                    @Override
                                    public void onCountdownEnd(CountdownView cv) {
                                        loadCommodity(CommodityDetailFragment.this.skuId, CommodityDetailFragment.this.spuId);
                                    }
                                });
                            }
                            break;
                        // The ended state keeps the normal price row but hides its old price, and
                        // switches the flash panel to the ended background with the "over" text in
                        // place of the countdown.
                        case SALE_STATUS_OVER: // 结束
                            moneyLineLayout.setVisibility(View.VISIBLE);
                            oldPrice.setVisibility(View.GONE);
                            limitTimeSecKillLayout.setVisibility(View.VISIBLE);
                            secondKillNoticeLayout.setVisibility(View.GONE);
                            limitTimeSecKillLayout.setBackgroundResource(R.drawable.limit_time_second_kill_voer_shape);
                            labelTitle = sale.getLabelTitle();
                            if (!TextUtils.isEmpty(labelTitle)) {
                                limitTimeLabelTitle.setText(labelTitle);
                            }
                            activityPrice = sale.getActivityPrice();
                            if (activityPrice != null) {
                                secondKillNewPrice.setText(FormatUtil.formatMoneyYuanAlt(activityPrice));
                            }
                            secondKillOldPrice.setVisibility(View.GONE);
                            secondKillCountDownLayout.setVisibility(View.GONE);
                            secondKillOverText.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // Cleared before createPointIndicators may add dots again, so repeated loads do
                // not stack indicators.
                pointGroup.removeAllViews();
                NewCommodityBean.AddrBean addrBean = commodityBean.getAddr();
                // The response address overwrites the static region, so later loads and orders use
                // it.
                if (addrBean != null) {
                    provinceCode = addrBean.getProvince();
                    provinceName = addrBean.getProvinceName();
                    cityCode = addrBean.getCity();
                    cityName = addrBean.getCityName();
                    districtCode = addrBean.getDistrict();
                    districtName = addrBean.getDistrictName();
                    addressText.setText(provinceName + " " + cityName + " " + districtName);
                }

                // The current codes are cached even when the response had no address, in which
                // case the previous codes are saved.
                ShoppingCartDataBen.AddressDtoEntity addressDtoEntity = new ShoppingCartDataBen.AddressDtoEntity();
                addressDtoEntity.setCity(cityCode);
                addressDtoEntity.setDistrict(districtCode);
                addressDtoEntity.setProvince(provinceCode);
                CacheStore.saveAddressDto(addressDtoEntity);


                // Buy button: status 2 with stock is enabled; status 2 without stock shows the
                // no-goods text; any other status shows the off-shelf text. Both disabled cases
                // use the gray background.
                if (tagSku != null) {
                    if (tagSku.getStatus() == 2) {
                        if (skuExist) {
                            buyNow.setText(R.string.commodity_detail_buy_now);
                            buyNow.setEnabled(true);
                            buyNow.setBackgroundResource(R.drawable.button_red_no_radius);
                        } else {
                            buyNow.setText(R.string.temporarily_no_good);
                            buyNow.setEnabled(false);
                            buyNow.setBackgroundColor(getResources().getColor(R.color.gray_c4c4_point));
                        }
                    } else {
                        buyNow.setText(R.string.undercarriage);
                        buyNow.setEnabled(false);
                        buyNow.setBackgroundColor(getResources().getColor(R.color.gray_c4c4_point));
                    }


                    // The images string has its brackets stripped and is split on commas, e.g.
                    // "[a.jpg,b.jpg]" gives two pages and a total of "2".
                    String images = tagSku.getImages();
                    if (!TextUtils.isEmpty(images)) {
                        String array = images.replace("[", "").replace("]", "");
                        String[] split = array.split(",");
                        imgMax.setText("" + split.length);
                        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(split);
                        goodImgPager.setAdapter(pagerAdapter);
                    }

                }

                // The spec line is rebuilt from the default attributes and the currently selected
                // count.
                if (tagDefaultAttr != null) {
                    String color = tagDefaultAttr.getColor();
                    String size = tagDefaultAttr.getSize();
                    String spec = tagDefaultAttr.getSpec();
                    modelText.setText(buildSpecText(color, size, spec, selectedCount));
                }

                // A non-empty banner is loaded with the imageView2 size parameters appended and
                // replaces the placeholder view; otherwise only the placeholder shows.
                if (!TextUtils.isEmpty(commodityBean.getBanner())) {
                    activityIntoImage.setVisibility(View.VISIBLE);
                    activityIntoView.setVisibility(View.GONE);
                    Picasso.with(getContext()).load(commodityBean.getBanner() + "?imageView2/1/w/1000/h/1000").into(activityIntoImage);
                } else {
                    activityIntoImage.setVisibility(View.GONE);
                    activityIntoView.setVisibility(View.VISIBLE);
                }

                // Without partner data, both the shop block and its top gap are hidden.
                NewCommodityBean.PartnerBean partner = commodityBean.getPartner();
                if (partner != null) {
                    shopTopGap.setVisibility(View.VISIBLE);
                    shopLayout.setVisibility(View.VISIBLE);
                    partnerId = partner.getPartnerId();
                    String storeIntro = partner.getStoreIntro();
                    String partnerName = partner.getPartnerName();
                    String skuCount = partner.getSkuCount();
                    String storeLogo = partner.getStoreLogo();
                    if (!TextUtils.isEmpty(partnerName)) {
                        shopName.setText(partnerName);
                    }
                    if (!TextUtils.isEmpty(storeIntro)) {
                        shopIntro.setText(storeIntro);
                    }
                    if (!TextUtils.isEmpty(skuCount)) {
                        shopCount.setText(skuCount);
                    }
                    if (!TextUtils.isEmpty(storeLogo)) {
                        // Type 16 selects the URL suffix appended to the logo address.
                        FrescoUtil.setImageUri(shopLogo, storeLogo + ImageUrlHelper.getUrlSuffixByType(16));
                    }
                    // Opens ShopDetailFragment with partnerId and logs the shop action, as shop()
                    // does.
                    shopEnter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Serializable> params = new HashMap<>();
                            params.put("partnerId", partnerId);
                            startPage(ShopDetailFragment.class, params);
                            ActionLogger.logAction((Navigator) getActivity(), "goodsDetail", "", "skushop");
                        }
                    });
                } else {
                    shopLayout.setVisibility(View.GONE);
                    shopTopGap.setVisibility(View.GONE);
                }

                // Recommendations are split into pages by partitionBySix2; an empty result hides
                // the block, and a null list leaves it as it was.
                List<NewCommodityBean.RecSkusBean> recSkus = commodityBean.getRecSkus();
                if (recSkus != null) {
                    ArrayList<ArrayList<NewCommodityBean.RecSkusBean>> partition = CommodityPartitioner.partitionBySix2(recSkus);
                    if (ListUtils.isEmpty(partition)) {
                        recommendLayout.setVisibility(View.GONE);
                    } else {
                        recommendLayout.setVisibility(View.VISIBLE);
                        createPointIndicators(partition);
                        //热销推荐
                        if (recommendPager != null) {
                            // The dot listener updates the indicators built just above as the
                            // pages change.
                            recommendPager.setOnPageChangeListener(pageListener);
                    /* 将视图放入到viewPager中 */
                            RecSkuPagerAdapter recPagerAdapter = new RecSkuPagerAdapter(getActivity(), partition, skuId);
                            recommendPager.setAdapter(recPagerAdapter);
                        }
                    }
                }

                // Reads the same cmark value stored in commodityMark, here used as the activity
                // image URL.
                String activityImgUri = commodityBean.getCmark();
                if (!TextUtils.isEmpty(activityImgUri)) {
                    Picasso.with(getActivity()).load(activityImgUri).into(activityImage);
                }
                String tags = commodityBean.getTags();
                if (!TextUtils.isEmpty(tags)) {
                    serviceGroup.setText(tags);
                }
                // The slogan row is rebuilt each load. Its width is the screen width minus 28 dp,
                // shared equally among the slogans.
                List<NewCommodityBean.SloganBean> slogan = commodityBean.getSlogan();
                if (slogan != null) {
                    sloganGroup.removeAllViews();
                    int sloganSize = slogan.size();
                    if (sloganSize > 0) {
                        // E.g. 1080 px minus 84 px (28 dp at density 3) leaves 996, so three
                        // slogans get 332 px each.
                        int totalWidth = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dpToPx(getContext(), 28.0F);
                        int singleWidth = totalWidth / sloganSize;
                        for (int i = 0; i < sloganSize; i++) {
                            LinearLayout commodity_text_item = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.commodity_text_item, null);
                            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            linearLayoutParams.width = singleWidth;
                            linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                            // The first item aligns to the start, the last to the end and the
                            // middle ones to the center; a single slogan matches i == 0 and aligns
                            // to the start.
                            if (i == 0) {
                                commodity_text_item.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            } else if (i == sloganSize - 1) {
                                commodity_text_item.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            } else {
                                commodity_text_item.setGravity(Gravity.CENTER);
                            }
                            commodity_text_item.setLayoutParams(linearLayoutParams);

                            ImageView imageView = (ImageView) commodity_text_item.findViewById(R.id.img);
                            TextView textView = (TextView) commodity_text_item.findViewById(R.id.text);
                            NewCommodityBean.SloganBean sloganBean = slogan.get(i);
                            if (sloganBean != null) {
                                String img = sloganBean.getImg();
                                if (!TextUtils.isEmpty(img)) {
                                    ImageLoader.loadImage(getActivity(), sloganBean.getImg(), imageView);
                                }

                                String title = sloganBean.getTitle();
                                if (!TextUtils.isEmpty(title)) {
                                    textView.setText(sloganBean.getTitle());
                                }
                            }
                            sloganGroup.addView(commodity_text_item);
                        }
                    }
                }


                // couponsSize stays 0 when the list is null; it is used below to decide the
                // divider line.
                int couponsSize = 0;
                List<String> coupons = commodityBean.getCoupons();
                if (coupons != null) {
                    couponsSize = coupons.size();
                    if (couponsSize > 0) {
                        couponsLayout.setVisibility(View.VISIBLE);
                        // The line between the sale and coupon rows shows only when both have
                        // entries.
                        if (marketActivities != null && marketActivities.size() > 0) {
                            saleLine1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        couponsLayout.setVisibility(View.GONE);
                        saleLine1.setVisibility(View.GONE);
                    }
                    // Old coupon rows are removed and one text row is inflated for each coupon
                    // string.
                    couponsGroup.removeAllViews();
                    for (int i = 0; i < couponsSize; i++) {
                        View commodity_coupon_text_item = getActivity().getLayoutInflater().inflate(R.layout.commodity_coupon_text_item, null);
                        TextView textView = (TextView) commodity_coupon_text_item.findViewById(R.id.text);
                        textView.setText(coupons.get(i));
                        couponsGroup.addView(commodity_coupon_text_item);
                    }
                } else {
                    couponsLayout.setVisibility(View.GONE);
                }
                // The outer divider shows if either activities or coupons exist.
                if (marketActivityCount > 0 || couponsSize > 0) {
                    saleMarginLine.setVisibility(View.VISIBLE);
                } else {
                    saleMarginLine.setVisibility(View.GONE);
                }

            }

            @Override
            public boolean onError(ApiException error) {
                showToast(error.getDetail());
                return true;
            }
        });
    }

    /**
     * Opens the region picker; its result is handled in onActivityResult.
     */
    @OnClick(R.id.commodity_detail_address_text)
    public void address(View v) {
        startPageForResult(this, RegionPickerFragment.class, new HashMap<String, Serializable>());
    }

    /**
     * Lazily builds the sale dialog and hands it the current activity list; nothing happens with
     * no activities.
     */
    @OnClick(R.id.commodity_detail_sale_layout_2)
    public void sale(View v) {
        if (marketActivities != null && marketActivities.size() > 0) {
            if (saleDialog == null) {
                saleDialog = new CommodityDetailSaleDialog(getActivity(), R.layout.sale_dialog_layout);
            }
            saleDialog.setActivities(marketActivities);
        }
    }

    /**
     * Handles the region picker result. Result code 200 with data updates the address text and the
     * static codes, caches them, and reloads with the ids from the intent extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200 && data != null) {
            City city = (City) data.getSerializableExtra("city");
            if (city != null) {
                addressText.setText(city.getProvince() + " " + city.getCity() + " " + city.getDistrict());
                // The codes come from strings via Integer.parseInt, which throws
                // NumberFormatException on non-numeric input.
                provinceCode = Integer.parseInt(city.getProvinceCode());
                cityCode = Integer.parseInt(city.getCityCode());
                districtCode = Integer.parseInt(city.getDistrictCode());
            }
            // The cache is written even when no city came back, saving the codes that were already
            // set.
            ShoppingCartDataBen.AddressDtoEntity addressDtoEntity = new ShoppingCartDataBen.AddressDtoEntity();
            addressDtoEntity.setCity(cityCode);
            addressDtoEntity.setDistrict(districtCode);
            addressDtoEntity.setProvince(provinceCode);
            CacheStore.saveAddressDto(addressDtoEntity);

            // skuId is restored from the intent, so a sku chosen earlier in the dialog is replaced
            // by the original one.
            skuId = intent.getStringExtra("skuId");
            spuId = intent.getStringExtra("spuId");
            loadCommodity(skuId, spuId);
        }
    }

    @OnClick(R.id.commodity_detail_sel_model)
    public void selModel(View v) {
        showModelDialog();
    }

    /**
     * Shows the attribute dialog, built on first use, with the count, response, spu, region codes
     * as strings and current sku. It marks dialogShown so the next buy tap creates an order.
     */
    private void showModelDialog() {
        if (modelDialog == null) {
            modelDialog = new CommodityAttrDialog();
        }
        modelDialog.show2(getActivity(), selectedCount, commodityBean, spuId, provinceCode + "", cityCode + "", districtCode + "", skuId);
        dialogShown = true;
        // Registered again each time the dialog is shown, always replacing the previous callback.
        modelDialog.setDismissCallback(new CommodityAttrDialog.DismissCallback() {
            @Override
            public void onDismiss(Dialog dialog, int count, String chosenSkuId) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                selectedCount = count;
                if (!TextUtils.isEmpty(skuId) && !skuId.equals(chosenSkuId)) {
                    skuId = chosenSkuId;
                    spuId = intent.getStringExtra("spuId");
                    loadCommodity(chosenSkuId, spuId);
                    dialogShown = false;
                } else if (!TextUtils.isEmpty(skuId)) {
                    // This chain expects the loaded response to carry a sku with default
                    // attributes.
                    String color = commodityBean.getSku().getDefaultAttr().getColor();
                    String size = commodityBean.getSku().getDefaultAttr().getSize();
                    String spec = commodityBean.getSku().getDefaultAttr().getSpec();
                    String text1 = buildSpecText(color, size, spec, count);
                    modelText.setText(text1);
                }

                refreshCartCount();
            }
        });
    }

    /**
     * Joins the non-empty attributes, each followed by a comma and two spaces, then adds the
     * quantity when count is positive. E.g. "Red", null, "128G", 2 gives "Red,  128G,  数量 X2",
     * while count 0 leaves the trailing separator.
     */
    private String buildSpecText(String color, String size, String spec, int count) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(color)) {
            sb.append(color);
            sb.append(",  ");
        }
        if (!TextUtils.isEmpty(size)) {
            sb.append(size);
            sb.append(",  ");
        }
        if (!TextUtils.isEmpty(spec)) {
            sb.append(spec);
            sb.append(",  ");
        }
        if (count > 0) {
            sb.append("数量 X");
            sb.append(count);
        }

        return sb.toString();
    }

    /**
     * Until the attribute dialog has been shown, a tap opens it; after that, a tap creates the
     * order with the current commodity, sku and count.
     */
    @OnClick(R.id.commodity_detail_buy_now)
    public void buy_now(View v) {
        AnalyticsHelper.onEvent(getActivity(), "Itemdetails_button_buynow");
        if (!dialogShown) {
            showModelDialog();
        } else {
            createOrder((Navigator) getActivity(), commodityId, skuId, selectedCount);
        }
        ActionLogger.logAction(this, "goodsDetail", "", "buynow");
    }

    /**
     * Only opens the attribute dialog and logs the action; on dismissal the cart badge is
     * refreshed.
     */
    @OnClick(R.id.commodity_detail_add_shopping_cart_layout)
    public void add_choppingcart(View v) {
        showModelDialog();
        ActionLogger.logAction(this, "goodsDetail", "", "addshoppingcart");
    }

    /**
     * Opens the activity URL from the response when one is present; the event is logged only in
     * that case.
     */
    @OnClick(R.id.commodity_detail_activity_iv)
    public void huodong_into(View v) {
        if (commodityBean != null) {
            String url = commodityBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                AnalyticsHelper.onEvent(getActivity(), "clickdetailpagepartybanner");
                UiHelper.openUrl(getActivity(), url);
            }
        }
    }


    /**
     * Logs the event, opens the shopping cart page and records the action.
     */
    @OnClick(R.id.commodity_detail_goto_shaoppingcart)
    public void goto_shaoppingcart(View v) {
        AnalyticsHelper.onEvent(getActivity(), "itemdetail_btn_checkcart");
        startPage(ShoppingCartFragment.class);
        ActionLogger.logAction(this, "goodsDetail", "", "skushoppingcart");
    }

    /**
     * Same flow as buy_now for the limited-cart button, but the action is logged first and no
     * analytics event is sent.
     */
    @OnClick(R.id.commodity_detail_limit_buy_now)
    public void commodity_detail_limit_buy_now(View v) {
        ActionLogger.logAction(this, "goodsDetail", "", "buynow");
        if (!dialogShown) {
            showModelDialog();
        } else {
            createOrder((Navigator) getActivity(), commodityId, skuId, selectedCount);
        }
    }

    /**
     * Dismisses the attribute dialog before the fragment is destroyed, if it was ever created.
     */
    @Override
    public void onDestroy() {
        if (modelDialog != null) {
            modelDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Creates an order using the static region codes. On success it shows any tip and opens the
     * confirmation page with the returned bean, while a null bean does nothing. Error code 408
     * opens identity info with activeFromMy set; any other error shows its message.
     */
    public static void createOrder(final Navigator navigator, String commodityId, String skuId, int count) {
        OrderService.createTrainOrder(navigator, commodityId, skuId, count, provinceCode + "", cityCode + "", districtCode + "", new DataCallback<CreateOrderBean>() {
            @Override
            public void onSuccess(CreateOrderBean createOrderBean) {
                if (createOrderBean != null) {
                    String tip = createOrderBean.getTip();
                    if (!TextUtils.isEmpty(tip)) {
                        Toast.makeText(navigator.getApplicationContext(), tip, Toast.LENGTH_LONG).show();
                    }
                    HashMap<String, Serializable> map = new HashMap<>();
                    map.put("CreateOrderBean", createOrderBean);
                    navigator.startPageWithParams(OrderConfirmActivity
                            .class, map);
                }
            }

            @Override
            public boolean onError(ApiException error) {
                if (error.getCode() == 408) {
                    HashMap<String, Serializable> params = new HashMap<>();
                    params.put("activeFromMy", true);
                    navigator.startPageWithParams(IdentityInfoFragment.class, params);
                } else {
                    navigator.showMessage(error.getErrorMessage());
                }

                return true;
            }
        });
    }

    /**
     * Returns this fragment itself as the base fragment.
     */
    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    /**
     * The fixed page name is "CommodityDetail".
     */
    @Override
    public String getPageName() {
        return "CommodityDetail";
    }

    /**
     * When the stored refresh flag (default false) is set, clears the region codes to 0, reloads
     * and requires the dialog again. The cart badge is refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (RefreshFlagStore.loadRefreshFlag(CommodityDetailFragment.class, false)) {
            provinceCode = 0;
            cityCode = 0;
            districtCode = 0;
            loadCommodity(skuId, spuId);
            dialogShown = false;
        }
        refreshCartCount();
        UiHelper.hideKeyboardDelayed(getActivity());
    }


    /**
     * Tells whether the previous scroll event was already past the fade-out point, so scrollStartY
     * is captured only on entering that phase.
     */
    boolean scrolled = false;

    /**
     * The title bar alpha is y / 800 capped at 1, e.g. y = 400 gives 0.5. The top controls fade as
     * 1 - y / 600, e.g. y = 300 gives 0.5.
     */
    @Override
    public void onScrolled(View view, int x, int y, int ox, int oy) {
        float titleBarAlpha = (float) y / 800;
        if (titleBarAlpha > 1) {
            titleBarLayout.setAlpha(1f);
        } else {
            titleBarLayout.setAlpha(titleBarAlpha);
        }
        final float topBgAlpha = (float) 1 - y / 600f;
        // From y = 600 on, the close and share buttons are hidden and the white share icon, title
        // and back bar fade in. Their alpha is (y - scrollStartY) / 600, e.g. entering at 610 and
        // scrolling to 910 gives 0.5.
        if (topBgAlpha <= 0) {
            bgClose.setAlpha(0);
            shareButton.setAlpha(0);
            shareWhite.setVisibility(View.VISIBLE);
            if (!scrolled) {
                scrollStartY = y;
            }
            float alpha = ((float) y - scrollStartY) / 600f;
            UiHelper.getThemeTitle(getContentView()).setAlpha(alpha);
            UiHelper.getBackBar(getContentView()).setAlpha(alpha);
            shareWhite.setAlpha(alpha);
            scrolled = true;
        } else {
            // Above the threshold, the top controls follow topBgAlpha, the title elements stay
            // invisible and the phase flag resets.
            bgClose.setAlpha(topBgAlpha);
            shareButton.setAlpha(topBgAlpha);
            UiHelper.getThemeTitle(getContentView()).setAlpha(0);
            UiHelper.getBackBar(getContentView()).setAlpha(0);
            shareWhite.setAlpha(0f);
            shareWhite.setVisibility(View.GONE);
            scrolled = false;
        }
    }

    /**
     * Opening the detail panel makes the title bar, title, back bar and white share icon fully
     * opaque, hides the close and share buttons and resets the detail fragment. It then loads the
     * web detail for the default-attribute sku when that sku differs from lastSkuId.
     */
    @Override
    public void onSlideStateChanged(SlideDetailsLayout.SlideState state) {
        if (state == SlideDetailsLayout.SlideState.OPEN) {
            titleBarLayout.setAlpha(1);
            UiHelper.getThemeTitle(getContentView()).setAlpha(1);
            UiHelper.getBackBar(getContentView()).setAlpha(1);
            shareButton.setAlpha(0);
            bgClose.setAlpha(0);
            shareWhite.setVisibility(View.VISIBLE);
            shareWhite.setAlpha(1f);
            detailFragment.reset();
            if (commodityBean != null) {
                NewCommodityBean.SkuBeanX.DefaultAttrBean defaultAttr = commodityBean.getSku() != null ? commodityBean.getSku().getDefaultAttr() : null;
                if (defaultAttr != null) {
                    // This local skuId is the default attribute's sku and shadows the field.
                    String skuId = defaultAttr.getSkuId();
                    if (skuId != null) {
                        if (TextUtils.isEmpty(lastSkuId) || !lastSkuId.equals(skuId)) {
                            lastSkuId = skuId;
                            String detailUrl = AppConfig.UrlConfig.getMallWebUrl() + "#detail/" + skuId;
                            detailFragment.loadUrl(detailUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * Points the share payload at the web detail page built from the current spu and sku, then
     * shares it; without a payload, an error toast is shown.
     */
    @OnClick(R.id.share)
    public void share(View v) {
        if (shareContent != null) {
            shareContent.setUrl(AppConfig.UrlConfig.getMallWebUrl() + "#wxbuy/detail?spuId=" + spuId + "&skuId=" + skuId);
            ((BaseActivity) getActivity()).share(shareContent, 0);
            UiHelper.toastTransition(getActivity());
        } else {
            showToast("分享异常，稍后再试");
        }
    }

    /**
     * Opens the shop page for partnerId and logs the action.
     */
    @OnClick(R.id.shop_enter)
    public void shop(View v) {
        HashMap<String, Serializable> params = new HashMap<>();
        params.put("partnerId", partnerId);
        startPage(ShopDetailFragment.class, params);
        ActionLogger.logAction((Navigator) getActivity(), "goodsDetail", "", "skushop");
    }

    /**
     * Clears dialogShown when the page stops, so after returning the buy buttons open the dialog
     * before ordering.
     */
    @Override
    public void onStop() {
        super.onStop();
        dialogShown = false;
    }

    /**
     * Keeps the recommendation dots in step with the pager: the selected page's dot gets
     * point_unfocused and every other dot point_focused, matching createPointIndicators.
     */
    public class PointPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (pointViews != null && pointViews.length > 0) {
                // Records the selected page index whenever dots exist.
                currentPage.getAndSet(position);
                for (int i = 0; i < pointViews.length; i++) {
                    pointViews[position].setBackgroundResource(R.drawable.point_unfocused);
                    if (position != i) {
                        pointViews[i].setBackgroundResource(R.drawable.point_focused);
                    }
                }
            }
        }
    }

    /**
     * 商品图片翻页时更新当前页码
     */
    private class PageNumberListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * The int addition runs before the string concatenation, so page 0 shows "1".
         */
        @Override
        public void onPageSelected(int position) {
            imgNow.setText(position + 1 + "");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * The index of the selected recommendation page, written by PointPageListener.
     */
    private AtomicInteger currentPage = new AtomicInteger(0);

    /**
     * The listener attached to the recommendation pager in loadCommodity.
     */
    public PointPageListener pageListener = new PointPageListener();
    /**
     * Set when the attribute dialog is shown, and cleared on dismissal with a new sku, on a
     * refresh in onResume and in onStop; it decides whether a buy tap opens the dialog or creates
     * the order.
     */
    private boolean dialogShown = false;
}
