/*
 * Shows a flash-sale product detail page. It reads the spike and commodity ids from the launching
 * intent and loads the sale through CommodityService, then fills the image pager, prices, address
 * block, slogans and a buy button that depends on the sale status. The countdown view reports its
 * end to onCountdownEnd, which either reloads the detail or marks the sale ended. A purchase goes
 * from buy_now through login, address and pay-password checks to showConfirmDialog and
 * submitOrder, which finishes the activity and opens a success or failure page. addressId is
 * shared state: the load sets it, an address picked in onActivityResult replaces it, and the order
 * sends it. refreshDetailWeb, the scroll-container callback, lazily builds a web view for the
 * jdSkuId that the load stored.
 */
package com.brivetec.yyfenqi.activity.purchase;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.jsbridge.BridgeWebView;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.CodecUtil;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.ImagePagerAdapter;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyFailureFragment;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyOverFragment;
import com.brivetec.yyfenqi.activity.user.AddressListFragment;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.activity.user.model.ScrollViewContainer;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.common.FastBuyBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.user.AddressDetail;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.CommodityService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.ui.CountdownView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 抢购详情
 */

@LayoutId(value = R.layout.fastbuy_detail)
public class FastBuyDetailFragment extends BaseFragment implements ScrollViewContainer.ScrollViewContainerCallback, CountdownView.CountdownEndListener {
    /**
     * Root scroll container; onActivityCreated registers this fragment as its callback, which is
     * how refreshDetailWeb is reached.
     */
    @BindView(value = R.id.myScrllview)
    private ScrollViewContainer scrollContainer;
    @BindView(value = R.id.commmdity_detiail_address)
    private TextView addressText;
    @BindView(value = R.id.fast_buy_username)
    private TextView userNameText;
    @BindView(value = R.id.fast_buy_freight)
    private TextView freightText;
    @BindView(value = R.id.commodity_detail_now)
    private TextView pageIndexText;
    @BindView(value = R.id.fast_buy_oldprice)
    private TextView oldPriceText;
    @BindView(value = R.id.fast_buy_hint)
    private TextView hintText;
    @BindView(value = R.id.commodity_detail_max)
    private TextView imageCountText;
    @BindView(value = R.id.commodity_viewpagers)
    private ViewPager viewPager;
    @BindView(value = R.id.sku_name)
    private TextView skuNameText;
    @BindView(value = R.id.address_icon)
    private ImageView addressIcon;
    @BindView(value = R.id.buy_now)
    private TextView buyNowButton;
    @BindView(value = R.id.status_4)
    private TextView endedText;
    @BindView(value = R.id.status_1_text)
    private TextView startTimeText;
    @BindView(value = R.id.status_1)
    private LinearLayout upcomingLayout;
    @BindView(value = R.id.status_2)
    private LinearLayout buyingLayout;
    @BindView(value = R.id.commodity_item_group)
    private LinearLayout sloganContainer;
    @BindView(value = R.id.webview_group)
    private LinearLayout webViewGroup;
    @BindView(value = R.id.fastbuy_commodity_price)
    private TextView priceText;
    @BindView(value = R.id.commodity_modle)
    private TextView modelText;
    /**
     * Countdown whose end is reported to onCountdownEnd; each successful load restarts it with a
     * fresh duration.
     */
    @BindView(value = R.id.time_view)
    private CountdownView countdownView;
    /**
     * Image area; onActivityCreated sets both its width and height to the screen width.
     */
    @BindView(value = R.id.relativelayout)
    private RelativeLayout squareLayout;
    /**
     * Created lazily by refreshDetailWeb and torn down in onDestroy; it is null before the first
     * call and after destruction.
     */
    private BridgeWebView webView;
    /**
     * Delivery address id sent with the order. It comes from the loaded detail and is replaced
     * when an address returns in onActivityResult. The value "0" makes buy_now ask the user to add
     * an address first.
     */
    private String addressId;
    /**
     * Last loaded detail; showConfirmDialog reads price and freight from it, so it stays null
     * until a load succeeds.
     */
    private FastBuyBean fastBuyBean;
    /**
     * Both ids come from the launching intent and are sent with both the detail request and the
     * order request.
     */
    private String spikeId = "";
    private String commodityId = "";
    /**
     * Sale state from the last load: 1 coming soon, 2 on sale, 3 sold out, 4 ended, going by the
     * labels set in loadFastBuy. It is 0 until the first load succeeds.
     */
    private int status = 0;
    /**
     * Sku id whose detail page refreshDetailWeb loads; each successful load sets it.
     */
    private String jdSkuId = "";

    // 最后一次加载的skuId
    private String lastLoadedSkuId = "";
    // 是否第一次加载
    private boolean firstLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("双11秒杀专场");
        initTitleBar();
        countdownView.setOnCountdownEndListener(this);
        // Using the screen width for both sides makes the image area square, e.g. a
        // 1080-pixel-wide display gives a 1080 by 1080 area.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = squareLayout.getLayoutParams();
        layoutParams.height = screenWidth;
        layoutParams.width = screenWidth;
        squareLayout.setLayoutParams(layoutParams);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        scrollContainer.setScrollviewcontainercallback(this);
        // Purchases stay disabled until a load reports status 2.
        buyNowButton.setClickable(false);
        // The ids must be read before loadFastBuy, because the request is built from them.
        commodityId = getActivity().getIntent().getStringExtra("commodityId");
        spikeId = getActivity().getIntent().getStringExtra("spikeId");
        loadFastBuy();
    }

    @Override
    public void onCountdownEnd(CountdownView cv) {
        // When status is 1, the end of the countdown reloads the detail so the sale state is
        // refreshed. Any other status, including the initial 0 before data arrives, switches to the
        // ended view and disables the button.
        if (status == 1) {
            loadFastBuy();
        } else {
            hideStatusViews();
            endedText.setVisibility(View.VISIBLE);
            endedText.setText("已结束");
            buyNowButton.setText("已结束");
            buyNowButton.setBackgroundColor(Color.parseColor("#cccccc"));
            buyNowButton.setClickable(false);
        }
    }

    /**
     * 获取秒杀详情
     */
    private void loadFastBuy() {
        // On success the view is refilled from scratch, so the same path serves both the first
        // load and the reload from onCountdownEnd; a null result leaves the screen as it was.
        CommodityService.loadFastBuy(this, spikeId, commodityId, new DataCallback<FastBuyBean>() {
            @Override
            public void onSuccess(FastBuyBean result) {
                if (result != null) {
                    fastBuyBean = result;
                    FastBuyBean.SkuDTOEntity skuDTOEntity = result.getSkuDTO();
                    jdSkuId = skuDTOEntity.getJdSkuId();
                    addressId = result.getAddressId();
                    // The image path arrives as a bracketed comma list: "[a.jpg,b.jpg]" becomes
                    // {"a.jpg", "b.jpg"} and a count of 2. Spaces after commas are kept, and an
                    // empty value still yields one element, so the count shows 1.
                    String[] imagePaths = skuDTOEntity.getImagePath().replace("[", "").replace("]", "").split(",");
                    imageCountText.setText(imagePaths.length + "");
                    ImagePagerAdapter adapter = new ImagePagerAdapter(imagePaths);
                    viewPager.setAdapter(adapter);
                    hintText.setText(result.getNotice());
                    priceText.setText(FormatUtil.formatMoney(skuDTOEntity.getPrice()));
                    oldPriceText.setText("原价:" + FormatUtil.formatMoney(skuDTOEntity.getJdPrice()));
                    // OR-ing in the strike-through flag keeps the paint's other flags intact.
                    oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    long countdown = result.getCountdown();
                    // The server value is multiplied by 1000 before the countdown starts, e.g. 90
                    // becomes 90000; each load restarts the countdown with the fresh value.
                    countdownView.start(countdown * 1000);
                    skuNameText.setText(skuDTOEntity.getName());
                    String address = result.getAddress();
                    // The address block shows normally only for a logged-in user with a non-empty
                    // address; otherwise red prompt texts ask the user to set an address and a
                    // contact.
                    if (UserApiTasks.isLoggedIn() && !address.equals("")) {
                        addressIcon.setVisibility(View.VISIBLE);
                        addressText.setTextColor(Color.parseColor("#323232"));
                        userNameText.setTextColor(Color.parseColor("#323232"));
                        addressText.setText(result.getAddress());
                        userNameText.setText(result.getUserName() + " " + result.getMobile());
                    } else {
                        addressIcon.setVisibility(View.GONE);
                        addressText.setText("秒杀时间宝贵,请先设置好受过地址哦~");
                        userNameText.setText("请先设置收货联系人");
                        addressText.setTextColor(Color.parseColor("#f55e5e"));
                        userNameText.setTextColor(Color.parseColor("#f55e5e"));
                    }
                    freightText.setText(FormatUtil.formatMoneyYuan(result.getFreight()));
                    List<CommodityBean.SloganEntity> mSloganList = result.getSlogan();
                    // Clearing first keeps a reload from duplicating slogan rows. One inflated row
                    // is then added per slogan, with its image URL given a fixed query suffix and
                    // its title set.
                    sloganContainer.removeAllViews();
                    for (int i = 0; i < mSloganList.size(); i++) {
                        View itemSloganView = getActivity().getLayoutInflater().inflate(R.layout.commodity_text_item, null);
                        ImageView imageView = (ImageView) itemSloganView.findViewById(R.id.img);
                        TextView titleView = (TextView) itemSloganView.findViewById(R.id.text);
                        ImageLoader.loadImage(getActivity(), mSloganList.get(i).getImg() + "?imageView2/1/w/200/h/200", imageView);
                        titleView.setText(mSloganList.get(i).getTitle());
                        sloganContainer.addView(itemSloganView);
                    }
                    modelText.setText(skuDTOEntity.getCommodityDesc());
                    // The button is disabled before the switch, and only case 2 enables it again.
                    // A status outside 1 to 4 therefore leaves no status view visible and the
                    // button disabled.
                    buyNowButton.setClickable(false);
                    status = result.getStatus();
                    // All status views are hidden first, so after the switch only the one for the
                    // current status is visible, or none for an unknown status.
                    hideStatusViews();
                    switch (status) {
                        case 1:
                            upcomingLayout.setVisibility(View.VISIBLE);
                            startTimeText.setText(result.getStartTime());
                            buyNowButton.setText("即将开抢");
                            buyNowButton.setBackgroundColor(Color.parseColor("#3c3c3c"));
                            buyNowButton.setClickable(false);
                            break;
                        case 2:
                            buyNowButton.setBackgroundResource(R.drawable.button_red_no_radius);
                            buyNowButton.setText("立即购买");
                            buyingLayout.setVisibility(View.VISIBLE);
                            buyNowButton.setClickable(true);
                            break;
                        case 3:
                            buyingLayout.setVisibility(View.VISIBLE);
                            buyNowButton.setText("已抢光");
                            buyNowButton.setBackgroundColor(Color.parseColor("#cccccc"));
                            buyNowButton.setClickable(false);
                            break;
                        case 4:
                            endedText.setVisibility(View.VISIBLE);
                            endedText.setText("已结束");
                            buyNowButton.setText("已结束");
                            buyNowButton.setBackgroundColor(Color.parseColor("#cccccc"));
                            buyNowButton.setClickable(false);
                            break;
                    }
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // An error only shows its detail as a toast; the previous content and button state
                // remain.
                showToast(e.getDetail());
                return true;
            }
        });
    }

    // 把抢购标题隐藏起来
    private void hideStatusViews() {
        upcomingLayout.setVisibility(View.GONE);
        buyingLayout.setVisibility(View.GONE);
        endedText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 that carries data counts as a chosen address; anything else
        // keeps the current one.
        if ((resultCode == 200) && (data != null)) {
            // The colours follow the login state, matching the address block styling in
            // loadFastBuy.
            if (UserApiTasks.isLoggedIn()) {
                addressIcon.setVisibility(View.VISIBLE);
                addressText.setTextColor(Color.parseColor("#323232"));
                userNameText.setTextColor(Color.parseColor("#323232"));
            } else {
                addressIcon.setVisibility(View.GONE);
                addressText.setTextColor(Color.parseColor("#f55e5e"));
                userNameText.setTextColor(Color.parseColor("#f55e5e"));
            }
            // The picked address replaces addressId, so the next order is sent to it, and the text
            // fields show its street and contact.
            AddressDetail localAddressDetail = (AddressDetail) data.getSerializableExtra("AddressDetail");
            addressId = localAddressDetail.getId();
            addressText.setText(localAddressDetail.getStreet());
            userNameText.setText(localAddressDetail.getAcceptUserName() + " " + localAddressDetail.getAcceptMobile());
        }
    }

    @ClickEvent(value = R.id.buy_now)
    public void buy_now(View paramView) {
        // The pay password is read before the login check. The checks then run in order: login,
        // address, pay password. The pay dialog opens only when all three pass.
        String mypayPassword = CacheStore.getYYUser().getPaypassword();
        if (!UserApiTasks.isLoggedIn()) {
            UserApiTasks.openLoginPage(getSelfContext(), ActionConstants.TYPE_THREE);
        } else if (addressId.equals("0")) {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_dialog_close_false);
            dialog.setContentView(R.layout.setaddress_dialog_xml);
            dialog.findViewById(R.id.new_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    NBSEventTraceEngine.onClickEventEnter(paramView, this);
                    dialog.dismiss();
                    HashMap<String, Serializable> localHashMap = new HashMap<String, Serializable>();
                    localHashMap.put("isFromConfirm", Boolean.valueOf(true));
                    BaseFragment.startFragmentFrom(getSelfContext(), AddressListFragment.class, localHashMap);
                    NBSEventTraceEngine.onClickEventExit();
                }
            }
            );
            dialog.show();
        } else {
            // If no pay password is set, the user is sent to set one instead of paying.
            if (TextUtils.isEmpty(mypayPassword)) {
                showToast("购买前请设置支付密码");
                startFragment(MessageSafetyFragment.class);
            } else {
                showConfirmDialog();
            }
        }
    }

    public void showConfirmDialog() {
        // The total is sku price plus freight in BigDecimal, e.g. 99.00 + 10.00 = 109.00. Its
        // formatted value is passed to the pay-password dialog.
        BigDecimal total = fastBuyBean.getSkuDTO().getPrice().add(fastBuyBean.getFreight());
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("test");
        builder.setPositiveButton("Sure",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The entered password goes to submitOrder together with the dialog and its tip and change
        // text views, so errors can be shown inside the same dialog.
        CustomDialog.Builder.showPayPasswordDialog(this, FormatUtil.formatMoney(total),
                new CustomDialog.PayPasswordListener() {
                    @Override
                    public void onPasswordEntered(String password, final CustomDialog dialog, TextView tvTip, TextView changeTv) {
                        submitOrder(password, dialog, tvTip, changeTv);
                    }
                });
    }

    private void submitOrder(String password, final CustomDialog dialog, final TextView tvTip, final TextView changeTv) {
        // The password is passed through CodecUtil.encode before it goes into the request.
        password = CodecUtil.encode(password);
        CommodityService.loadConfirmOrder(this, spikeId, commodityId, addressId, password, new DataCallback<ConfirmOrderBean>() {
            @Override
            public void onSuccess(ConfirmOrderBean result) {
                // On success the dialog is dismissed, this activity is finished, and the success
                // page opens with the returned stmt value under "DATA".
                if (result != null) {
                    dialog.dismiss();
                    getActivity().finish();
                    String orderId = result.getStmt();
                    Map<String, Serializable> map = new HashMap<>();
                    map.put("DATA", orderId);
                    startFragmentWithParams(VirtualCommodityBuyOverFragment.class, map);
                }
            }

            @Override
            public boolean onError(final ApiException e) {
                // 错误码为600时在支付弹窗内提示,弹窗保持打开
                if (e.getCode() == 600) {
                    changeTv.setText("");
                    tvTip.setText(e.getErrorMessage());
                    Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    tvTip.startAnimation(shakeAnim);
                } else {
                    // Any other error code closes the dialog and this page, then opens the failure
                    // page with the error message under "MSG".
                    dialog.dismiss();
                    getActivity().finish();
                    String msg = e.getErrorMessage();
                    Map<String, Serializable> map = new HashMap<>();
                    map.put("MSG", msg);
                    startFragmentWithParams(VirtualCommodityBuyFailureFragment.class, map);
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // 将webView从父组件移除
            ((ViewGroup) webView.getParent()).removeView(webView);
            // Clearing the field lets refreshDetailWeb build a new view if it is called again.
            webView.destroy();
            webView = null;
        }
        // 回收内存
        System.gc();
        super.onDestroy();
    }

    @Override
    protected BaseFragment getSelfContext() {
        return FastBuyDetailFragment.this;
    }

    @Override
    public String getPageName() {
        return "FastBuyDetail";
    }

    @Override
    public void refreshDetailWeb() {
        // A BridgeWebView is added to webViewGroup on the first call and reused afterwards.
        // onDestroy removes it.
        if (webView == null) {
            webView = new BridgeWebView(getApplicationContext(), null);
            webViewGroup.addView(webView);
        }
        // The first call always loads. Later calls reload only when jdSkuId has changed since the
        // last load, so a reload that returns the same sku leaves the page as is. If called before
        // loadFastBuy succeeds, the URL uses jdSkuId's initial value, and the first call after the
        // load picks up the real id.
        if (firstLoad) {
            String urlStr = AppConfig.UrlConfig.getMallWebUrl() + "#detail/" + jdSkuId;
            webView.loadUrl(urlStr);
            lastLoadedSkuId = jdSkuId;
            firstLoad = false;
        } else {
            if (!lastLoadedSkuId.equals(jdSkuId)) {
                String urlStr = AppConfig.UrlConfig.getMallWebUrl() + "#detail/" + jdSkuId;
                webView.loadUrl(urlStr);
                lastLoadedSkuId = jdSkuId;
            }
        }
    }

    /**
     * 收货地址
     */
    @ClickEvent(value = R.id.commodity_address_btn)
    public void commodity_address_btn(View view) {
        // A user who is not logged in is sent to login; otherwise the address list opens with the
        // same confirm flag as the set-address dialog in buy_now.
        if (!UserApiTasks.isLoggedIn()) {
            UserApiTasks.openLoginPage(getSelfContext(), ActionConstants.TYPE_THREE);
        } else {
            HashMap<String, Serializable> map = new HashMap<>();
            map.put("isFromConfirm", true);
            startFragmentFrom(getSelfContext(), AddressListFragment.class, map);
        }
    }

    @NBSInstrumented
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // do nothing
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // do nothing
        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            // Pager positions start at 0, so the label shows position + 1; the first image shows
            // 1.
            pageIndexText.setText((position + 1) + "");
            NBSEventTraceEngine.onPageSelectedExit();
        }
    }
}
