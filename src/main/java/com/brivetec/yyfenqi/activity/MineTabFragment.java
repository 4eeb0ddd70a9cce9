/*
 * Drives the account tab: it shows the cached user's name and phone, fetches a home summary from
 * the server to fill the coupon and order badges and the optional promo rows, and sends each
 * tapped row to an order list, coupon, message, settings, chat or web page. A refresh runs on
 * resume, and 300 ms after the tab is selected, but the server part only runs while the user is
 * logged in. That same path first logs in the customer-service chat account again when the stored
 * login time is missing or more than three days old. An EventBus subscription updates the unread
 * badges; it is registered in onActivityCreated and dropped in onDestroy. myDuobaoUrl is filled
 * from the server response and read later by a click handler.
 */
package com.brivetec.yyfenqi.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.FormatUtil;
import com.renbera.util.PrefsHelper;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.aftersale.ReturnGoodListFragment;
import com.brivetec.yyfenqi.activity.coupon.CouponFragment;
import com.brivetec.yyfenqi.activity.message.MyMessageFragment;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.activity.user.IdentityInfoFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.activity.user.UserInfoFragment;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.AppKeys;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.RefreshableFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.KefuIdBean;
import com.brivetec.yyfenqi.bean.RedPoinrMessageEvent;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.meaasge.MessageCenterEvent;
import com.brivetec.yyfenqi.bean.meaasge.MessageStatusUpDataEvent;
import com.brivetec.yyfenqi.bean.user.Extrabux;
import com.brivetec.yyfenqi.bean.user.UserHomeBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.RsaDecryptor;
import com.brivetec.yyfenqi.util.UnreadMessageManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(value = R.layout.f_tab3)
public class MineTabFragment extends RefreshableFragment {
    @BindView(value = R.id.home_shopping_cart_img)
    private ImageView shoppingCartImg; //消息

    /**
     * Filled together with redPointText by UnreadMessageManager.bindBadges each time a
     * MessageStatusUpDataEvent arrives; onActivityCreated gives both of them their blue-ringed
     * backgrounds.
     */
    @BindView(value = R.id.commdity_num)
    private TextView commodityNumText; //消息数量

    @BindView(value = R.id.redpoint)
    private TextView redPointText; //消息红点

    //针对im新消息的通知
    private ChatManager.MessageListener messageListener;
    /**
     * After each successful home fetch exactly one of lineGap0 and lineGap1 is visible: lineGap1
     * when the myDuobao row is shown, lineGap0 when it is hidden.
     */
    @BindView(value = R.id.line_gap_0)
    private View lineGap0;
    @BindView(value = R.id.line_gap_1)
    private View lineGap1;
    @BindView(value = R.id.text_5)
    private TextView text5;
    /**
     * The three order badges show the pay, running and reback counts from the home summary; each
     * is hidden when its count is zero.
     */
    @BindView(value = R.id.num_1_t)
    private TextView numOneText;
    @BindView(value = R.id.num_2_t)
    private TextView numTwoText;
    @BindView(value = R.id.num_3_t)
    private TextView numThreeText;
    @BindView(value = R.id.icon_5)
    private ImageView icon5Image;
    @BindView(value = R.id.myduobao)
    private RelativeLayout myDuobaoLayout;

    @BindView(value = R.id.user_username)
    private TextView usernameText;

    /**
     * couponCountText and noCouponText are kept mutually exclusive by the home fetch: the count
     * shows when there is at least one coupon, the empty label when there are none.
     */
    @BindView(value = R.id.commdity_num_daijin)
    private TextView couponCountText;

    @BindView(value = R.id.commdity_num_none)
    private TextView noCouponText;

    @BindView(value = R.id.user_phonenum)
    private TextView phoneNumText;

    @BindView(value = R.id.theme_bar)
    private View themeBar;
    /**
     * Shown only when the cached user's open-card time is 0 and the security level is not 1;
     * tapping it starts activeWallet.
     */
    @BindView(value = R.id.bootm_active)
    private View bottomActiveView;

    /**
     * Driven entirely by bindExtrabux, which hides the row unless the server sends an Extrabux
     * marked for display.
     */
    @BindView(value = R.id.cpsView)
    private RelativeLayout cpsLayout;

    @BindView(value = R.id.icon_cps)
    private ImageView cpsIcon;
    @BindView(value = R.id.v_label_cps)
    private TextView cpsLabel;
    @BindView(value = R.id.v_sub_label_cps)
    private TextView cpsSubLabel;

    @BindView(value = R.id.phone_num)
    private TextView servicePhoneText;

    /**
     * Bundle key under which kefu passes 0 to the chat screen.
     */
    public final static String IMG_SELECTED_KEY = "img_selected";
    public final static String IS_ORDER_KEY = "is_order";

    /**
     * Runs on the main thread because it writes straight into the badge TextViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageStatus(MessageStatusUpDataEvent event) {
        Logger.debug(event.getKuFuCount() + "客服消息数量tab3", new Object[0]);
        UnreadMessageManager.bindBadges(commodityNumText, redPointText, event);
    }

    /**
     * refreshHomeData always shows the kefu row and hides the wechat and contact rows.
     */
    @BindView(value = R.id.wechat)
    private RelativeLayout wechatLayout;
    @BindView(value = R.id.kefu)
    private RelativeLayout kefuLayout;
    @BindView(value = R.id.contact)
    private RelativeLayout contactLayout;
    @BindView(value = R.id.message_in)
    private View messageInView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        themeBar.setBackgroundResource(R.color.transparent);
        messageInView.setVisibility(View.VISIBLE);
        shoppingCartImg.setImageResource(R.drawable.ic_message_white);
        // EventBus throws if the same subscriber registers twice, so the check keeps a re-created
        // activity from failing here; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commodityNumText.setBackgroundResource(R.drawable.shape_red_point_blue);
        redPointText.setBackgroundResource(R.drawable.shape_pure_red_point_blue);

    }

    /**
     * Stays empty until fetchUserHome succeeds with a non-null result, then holds getRedirect()
     * for the myduobao click handler.
     */
    private String myDuobaoUrl = "";

    /**
     * Home refresh for a logged-in user: it may trigger a chat login, resets the contact rows,
     * starts the async summary fetch and sets the service phone at once.
     */
    private void refreshHomeData() {
        //每隔三天 check 重新登录环信客服
        if (AppPrefs.getUpdateTime() == 0 ||
                FormatUtil.getNowTruncatedSecond() - AppPrefs.getUpdateTime() > 3 * 24 * 60 * 60 * 1000) {
            loginKefuIm();
        }
        EventBus.getDefault().post(new RedPoinrMessageEvent(true));
        kefuLayout.setVisibility(View.VISIBLE);
        wechatLayout.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);

        // The callback runs after the request returns, so every view change below happens later
        // than the servicePhoneText update that follows the call.
        UserApiTasks.fetchUserHome(this, new DataCallback<UserHomeBean>() {
            @Override
            public void onSuccess(final UserHomeBean result) {
                // A null result leaves every view and myDuobaoUrl as the previous refresh left
                // them.
                if (result != null) {
                    myDuobaoUrl = result.getRedirect();
                    if (result.isDisplay()) {
                        myDuobaoLayout.setVisibility(View.VISIBLE);
                        lineGap0.setVisibility(View.GONE);
                        lineGap1.setVisibility(View.VISIBLE);
                    } else {
                        myDuobaoLayout.setVisibility(View.GONE);
                        lineGap0.setVisibility(View.VISIBLE);
                        lineGap1.setVisibility(View.GONE);
                    }

                    text5.setText(result.getTilte());
                    if (!TextUtils.isEmpty(result.getIcon())) {
                        Picasso.with(getActivity()).load(result.getIcon()).into(icon5Image);
                    }

                    // Defaults to showing the count, then corrects it: 0 or less switches to the
                    // empty label, 150 is shown as "99", and 7 as "7".
                    couponCountText.setVisibility(View.VISIBLE);
                    noCouponText.setVisibility(View.GONE);
                    int count = result.getCouponCount();
                    if (count < 1) {
                        noCouponText.setVisibility(View.VISIBLE);
                        couponCountText.setVisibility(View.GONE);
                    } else if (count > 99) {
                        couponCountText.setText("99");
                    } else {
                        couponCountText.setText(count + "");
                    }

                    bindExtrabux(result);

                    // Any nonzero value is shown as is, negative numbers included; only exactly
                    // zero hides the badge.
                    int num1 = result.getPayOrderCount();
                    if (num1 != 0) {
                        numOneText.setVisibility(View.VISIBLE);
                        numOneText.setText(num1 + "");
                    } else {
                        numOneText.setVisibility(View.GONE);
                    }

                    int num2 = result.getRunningCount();
                    if (num2 != 0) {
                        numTwoText.setVisibility(View.VISIBLE);
                        numTwoText.setText(num2 + "");
                    } else {
                        numTwoText.setVisibility(View.GONE);
                    }

                    int num3 = result.getRebackCount();
                    if (num3 != 0) {
                        numThreeText.setVisibility(View.VISIBLE);
                        numThreeText.setText(num3 + "");
                    } else {
                        numThreeText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean onError(ApiException ex) {
                return false;
            }
        });

        // Read from preferences on every refresh, whatever the outcome of the fetch.
        servicePhoneText.setText(AppPrefs.getServicePhone(getActivity()));
    }

    /**
     * Hides the row first, so a promo shown by an earlier refresh disappears if the server stops
     * sending it or sends display=false.
     */
    private void bindExtrabux(UserHomeBean bean) {
        Extrabux extrabux = bean.getExtrabux();
        cpsLayout.setVisibility(View.GONE);

        if (extrabux == null || !extrabux.isDisplay()) {
            return;
        }
        cpsLayout.setVisibility(View.VISIBLE);

        // Must be final because the click listener captures it; each call installs a new listener
        // that replaces the previous one.
        final String redirectUrl = extrabux.getRedirectUrl();
        String subtitle = extrabux.getSubtitle();
        String iconUrl = extrabux.getIconUrl();
        String title = extrabux.getTitle();

        if (!TextUtils.isEmpty(iconUrl)) {
            Picasso.with(getActivity()).load(iconUrl).into(cpsIcon);
        }
        cpsLabel.setText(title);
        cpsSubLabel.setText(subtitle);

        cpsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracing enter and exit calls bracket the click; the URL opens only when the
                // redirect is non-empty.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(redirectUrl)) {
                    UiHelper.openUrl(getActivity(), redirectUrl);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        if (UserApiTasks.isLoggedIn()) {
            refreshHomeData();
        }
    }

    /**
     * Fills the header from CacheStore; with no cached user both texts are blanked and the
     * activation banner stays hidden.
     */
    private void refreshUserInfo() {
        try {
            bottomActiveView.setVisibility(View.GONE);
            YYUser yyUser = CacheStore.getYYUser();
            if (null == yyUser) {
                usernameText.setText("");
                phoneNumText.setText("");
                return;
            }

            // Order matters: the open-card check may show the banner, and security level 1 then
            // overrides it. For example, openCardTime 0 with level 1 ends with the banner and the
            // name both hidden. Nothing in this file makes usernameText visible again.
            int securityLevel = yyUser.getSecurityLevel();
            usernameText.setText(yyUser.getRealName());
            phoneNumText.setText(yyUser.getDaMaPhone());
            if (yyUser.getOpenCardTime() == 0) {
                bottomActiveView.setVisibility(View.VISIBLE);
            }
            if (securityLevel == 1) {
                bottomActiveView.setVisibility(View.GONE);
                usernameText.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        }
    }

    @ClickEvent(value = R.id.message_in)
    public void message_in(android.view.View clickSource) {
        if (UserApiTasks.isLoggedIn()) {
            startPage(MyMessageFragment.class);
        } else {
            UserApiTasks.openLoginPage(this, ActionConstants.CODE_END);
        }
    }

    @ClickEvent(value = R.id.bootm_active)
    public void activeWallet(android.view.View clickSource) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("activeFromMy", true);
        startPageWithParams(IdentityInfoFragment.class, params);

    }

    @Override
    public void onTabSelected() {
        if (UserApiTasks.isLoggedIn()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUserInfo();
                    refreshHomeData();
                }
            }, 300);
            try {
                // The prompt appears at most once: the flag is set when notifications are already
                // enabled, when the dialog is shown, or when the check throws. Once the flag is
                // true this block does nothing.
                if (!PrefsHelper.getBoolean(getContext(), "TAB3_ISSHOW_NOTIFY_KEY", false)) {
                    if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                        PrefsHelper.putBoolean(getContext(), "TAB3_ISSHOW_NOTIFY_KEY", true);
                    } else {
                        showNotificationSettingsDialog();
                    }
                }
            } catch (Exception e) {
                // Marks the prompt as done even on failure, so a check that keeps throwing does
                // not retry on every tab selection.
                PrefsHelper.putBoolean(getContext(), "TAB3_ISSHOW_NOTIFY_KEY", true);
            }
        }
    }

    /**
     * 提示 Notification 设置的 titleDialog
     */
    private void showNotificationSettingsDialog() {
        AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
        CustomDialog.Builder titleDialog = new CustomDialog.Builder(getActivity());
        titleDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", "com.brivetec.yyfenqi", null));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        titleDialog.buildNotificationDialog().show();
        // Set as soon as the dialog is shown, whichever button is pressed later.
        PrefsHelper.putBoolean(getContext(), "TAB3_ISSHOW_NOTIFY_KEY", true);
    }


    @Override
    public String getFragmentName() {
        // This name is returned in place of the class name.
        return "Tab3Fragment";
    }

    @ClickEvent(value = R.id.bar_right_menu)
    public void bar_right_menu(android.view.View clickSource) {
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "set");
        startPage(UserInfoFragment.class);
    }

    @ClickEvent(value = R.id.wechat)
    public void wechat(android.view.View clickSource) {
        // The clipboard copy is best effort: a failure is swallowed and the web page still opens.
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "wechatcustomservice");

        try {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText("helpdesk_account");

            showMessage("已经将helpdesk_account复制到剪切板");
        } catch (Exception e) {
        }

        UiHelper.openUrl(getActivity(), "https://mall.example/#article/detail/wxkf20170302");
    }

    @ClickEvent(value = R.id.order_notdone_yet)
    public void order_notdone_yet(android.view.View clickSource) {
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "order-waiting");
        Map<String, Serializable> params = new HashMap<>();
        params.put("orderType", 0);
        startPageWithParams(OrderListFragment.class, params);
    }

    /**
     * 订单中的orderDoing
     *
     * @param clickSource
     */
    @ClickEvent(value = R.id.order_done)
    public void orderDoing(android.view.View clickSource) {
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "order-now");
        Map<String, Serializable> params = new HashMap<>();
        params.put("orderType", 1);
        startPageWithParams(OrderListFragment.class, params);
    }


    @ClickEvent(value = R.id.order_returns)
    public void orderReturns(android.view.View clickSource) {
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "order-refund");
        startPage(ReturnGoodListFragment.class);
    }

    @ClickEvent(value = R.id.order_all)
    public void orderAll(android.view.View clickSource) {
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "order-all");
        Map<String, Serializable> params = new HashMap<>();
        params.put("orderType", 3);
        startPageWithParams(OrderListFragment.class, params);
    }

    @ClickEvent(value = R.id.help)
    public void help(android.view.View clickSource) {
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "help");
        UiHelper.openUrlWithButton(getActivity(), AppConfig.UrlConfig.getMallWebUrl() + "#help/home", 1);
    }

    @ClickEvent(value = R.id.about)
    public void about(android.view.View clickSource) {
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "about");
        startPage(AboutFragment.class);
    }

    @ClickEvent(value = R.id.contact)
    public void contact(android.view.View clickSource) {
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "customservice");
        PhoneCallDialog.showCallDialog(getActivity(), AppPrefs.getServicePhone(getActivity()));
    }

    @ClickEvent(value = R.id.kefu)
    public void kefu(android.view.View clickSource) {
        ActionLogger.logPage(this, "user", "conectKefuIm");
        MessageCenterEvent messageCenterEvent = new MessageCenterEvent();
        messageCenterEvent.setClearKufu(true);
        EventBus.getDefault().post(messageCenterEvent);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatClient.getInstance().getChat().markAllConversationsAsRead(); //标记所有消息为已读
                EventBus.getDefault().post(new RedPoinrMessageEvent(true));
                Bundle bundle = new Bundle();
                bundle.putInt(IMG_SELECTED_KEY, 0);
                Intent intent = new com.hyphenate.helpdesk.easeui.util.IntentBuilder(getActivity())
                        .setTargetClass(com.hyphenate.helpdesk.easeui.ui.BaseChatActivity.class)
                        .setServiceIMNumber(AppKeys.DefaultKeys.getFirstKey())
                        .setTitleName("在线客服") //标题
                        .setIsOrder(false)
                        .setShowUserNick(true)
                        .setBundle(bundle)
                        .build();
                startActivity(intent);
            }
        });
    }

    @ClickEvent(value = R.id.youhuijuan)
    public void youhuijuan(android.view.View clickSource) {
        ActionLogger.logAction((Navigator) getActivity(), "user", null, "coupon");
        AnalyticsHelper.onEvent(getActivity(), "mycoupon_btn_checkmycoupon");
        startPage(CouponFragment.class);
    }

    @ClickEvent(value = R.id.myduobao)
    public void myduobao(android.view.View clickSource) {
        UiHelper.openUrl(getActivity(), myDuobaoUrl);
    }

    // 返回当前时间date,得到n天后的时间
    public static Date addDays(Date date, int n) {
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        cd.add(Calendar.DATE, n); // 增加n天
        return cd.getTime();
    }

    /**
     * Fetches the chat account, RSA-decrypts the name and password with
     * LoginOrRegisteIndexFragment.rsaKey, and logs in only when both decrypt and are non-empty.
     */
    private void loginKefuIm() {
        UserApiTasks.fetchCustomerServiceId(this, "", new AbstractDataCallback<KefuIdBean>() {
            @Override
            public void onSuccess(KefuIdBean kefuIdBean) {
                if (kefuIdBean != null) {
                    //  服务端返回的账号
                    byte[] kefuIm = RsaDecryptor.rsaDecrypt(kefuIdBean.getImName(), LoginOrRegisteIndexFragment.rsaKey);
                    byte[] pwdIm = RsaDecryptor.rsaDecrypt(kefuIdBean.getImPassword(), LoginOrRegisteIndexFragment.rsaKey);
                    if (kefuIm == null || pwdIm == null) {
                        return;
                    }
                    // new String(byte[]) decodes with the platform default charset.
                    String namekefuIm = new String(kefuIm);
                    String pwdkefuIm = new String(pwdIm);
                    if (!namekefuIm.isEmpty() && !pwdkefuIm.isEmpty()) {
                        ChatClient.getInstance().login(namekefuIm, pwdkefuIm, new com.hyphenate.helpdesk.callback.Callback() {
                            @Override
                            public void onSuccess() {
                                Logger.debug("环信客服登录成功", new Object[0]);
                                AppPrefs.setGuideSeen(true);
                                AppPrefs.setUpdateTime(new Date(System.currentTimeMillis()).getTime());
                            }

                            @Override
                            public void onError(int code, String error) {
                                Logger.debug("环信客服登录失败", new Object[0]);
                                AppPrefs.setGuideSeen(false);
                                Log.e("", "环信login fail,code:" + code + ",error:" + error);
                            }

                            @Override
                            public void onProgress(int i, String s) {
                            }
                        });
                    }
                }
            }

            @Override
            public boolean onError(ApiException ex) {
                return true;
            }
        });
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatClient.getInstance().getChat().removeMessageListener(messageListener);
        EventBus.getDefault().unregister(this);
    }
}
