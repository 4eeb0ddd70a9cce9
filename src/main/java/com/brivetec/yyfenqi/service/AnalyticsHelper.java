/*
 * Wraps the MobclickAgent analytics SDK behind static methods and defines the event id strings the
 * app reports. Screens pass one of the constants to onEvent along with a Context. Page and
 * activity lifecycle calls go through onPageStart/onPageEnd and onResume/onPause, and three
 * switches set debug mode, encryption and default tracking. getDeviceInfo stands apart from event
 * reporting: it builds a small JSON string that identifies the device from telephony, Wi-Fi and
 * secure settings.
 */
package com.brivetec.yyfenqi.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Holds no instance state, and every member is static, so callers use the class directly.
 */
@NBSInstrumented
public class AnalyticsHelper {

    /**
     * 登录注册
     */
    public final static String toolbarMall = "toolbar_button_mall";    //商城
    /**
     * Each constant is an event id handed to onEvent. Reports are keyed by this exact text, so
     * changing a string starts a new event rather than renaming the old one.
     */
    public final static String toolbarCreditWallet = "toolbar_button_creditwallet"; // 额度钱包
    public final static String toolbarPersonalCenter = "toolbar_button_personalcenter"; // 个人中心
    public final static String loginNextStep = "login_button_nextstep";    //下一步登录

    /**
     * A 开通额度钱包
     */
    public final static String openCreditWallet = "opencreditaccount_button_opencreditwallet";   //开通额度钱包
    /**
     * openCreditNow1 and openCreditNow2 differ only in their trailing digit, which keeps the two
     * counts apart.
     */
    public final static String openCreditNow1 = "opencreditaccount_button_opennow1";     //立即开通1
    public final static String openCreditNow2 = "opencreditaccount_button_opennow2";     //立即开通2
    public final static String openCreditShopping = "opencreditaccount_button_shopping";      //进入商城
    public final static String openCreditPaybackBills = "opencreditaccount_button_paybackbills";   //还我账单
    public final static String openCreditContactService = "opencreditaccount_button_contactservice";// 联系客服
    public final static String openCreditSubmitMoreInfo = "opencreditaccount_button_submitmoreinfo";//资料提交


    /**
     * B 产品详情页
     */
    public final static String itemDetailsBuyNow = "Itemdetails_button_buynow"; //立即购买


    /**
     * C 购买确认流程
     */
    public final static String purchaseConfirmPay = "purchaseconfirm_button_pay";   // 支付
    public final static String purchaseConfirmAreaLack = "purchaseconfirm_button_chosenareaitemlack"; // 所选区域缺货
    /**
     * The id text must stay spelled as it is (balaceinsufficient), since the string itself is the
     * event key.
     */
    public final static String purchaseConfirmBalanceInsufficient = "purchaseconfirm_button_balaceinsufficient";   //额度余额不足


    /**
     * D-a 购买成功
     */
    public final static String successPurchaseCheckOrders = "successpurchase_button_checkorders";   // 查看订单
    /**
     * successPurchaseBackHome and failurePurchaseBackHome share the backtohomepage action but
     * carry different page prefixes, so returns home after success and after failure are counted
     * apart.
     */
    public final static String successPurchaseBackHome = "successpurchase_button_backtohomepage"; // 返回首页


    /**
     * D-b 购买失败
     */
    public final static String failurePurchaseBackHome = "failurepurchase_button_backtohomepage"; // 返回首页




    /**
     * E 地址管理
     */
    public final static String addressAdd = "addessmngmt_button_add"; // 添加新地址
    /**
     * The four address ids share the addessmngmt prefix, which must be kept in this exact
     * spelling.
     */
    public final static String addressDelete = "addessmngmt_button_delete"; // 删除
    public final static String addressSave = "addessmngmt_button_save"; // 保存
    public final static String addressNew = "addessmngmt_button_new"; // 新建
    /**
     * Though declared among the address ids, this string carries the retrievepaypassword prefix,
     * pairing it with retrievePayPasswordNext below.
     */
    public final static String retrievePayPasswordDone = "retrievepaypassword_button_done"; // 保存并返回


    /**
     * F 我的订单
     */
    public final static String myOrdersLogistics = "myorders_button_logisticsinfo";
    public final static String myOrdersGoShopping = "myorders_button_goshopping"; // 去购物

    /**
     * G 设置
     */
    public final static String settingLogout = "setting_button_logout"; // 注销
    /**
     * The retrieve ids form two flows: retrievepaypassword for the payment password and
     * retrievepassword for the login password.
     */
    public final static String retrievePayPasswordNext = "retrievepaypassword_button_next";// 找回支付密码下一步
    public final static String retrievePasswordNext = "retrievepassword_button_next"; // 找回登录密码下一步
    public final static String retrievePasswordDone = "retrievepassword_button_done"; // 找回登录密码完成

    /**
     * H 帮助中心
     */
    public final static String helpCenterFeedback = "helpcenter_button_feedback"; // 帮助反馈
    public final static String helpCenterSubmit = "helpcenter_button_submit"; // 帮助反馈-提交

    /**
     * I
     */
    public final static String creditWalletPayback = "creditwallet_button_payback"; // 钱包还款入口
    public final static String creditWalletRaiseCredit = "creditwallet_button_raisecredit"; // 提升额度
    public final static String creditWalletPaybackNow = "creditwallet_button_paybacknow"; // 立即还款
    public final static String creditWalletLeftPayment = "creditwallet_button_leftpayment"; // 剩余账单
    public final static String creditWalletMinimumPayment = "creditwallet_button_minimumpayment"; // 最低还款
    /**
     * Holds the same string as creditWalletMinimumPayment, so events sent through either constant
     * are reported as one event.
     */
    public final static String creditWalletMinimumPaymentCopy = "creditwallet_button_minimumpayment"; // 最低还款
    public final static String creditWalletConfirmChoice = "creditwallet_button_confirmchoice"; // 确认提交
    public final static String creditWalletConfirmPayment = "creditwallet_button_confirmpayment"; // 确认支付
    public final static String creditWalletAddBankCard = "creditwallet_button_addbankcard"; // 添加银行卡
    /**
     * The confimverification spelling is part of the event key and has to be kept.
     */
    public final static String creditWalletConfirmVerification = "creditwallet_button_confimverification"; // 确认验证
    public final static String creditWalletDone = "creditwallet_button_done"; // 完成支付
    public final static String creditWalletRepay = "creditwallet_button_repay"; // 再次还款

    /**
     * J
     */
    public final static String storeBillBackToHome = "storebill_button_backtohomepage"; // 返回首页
    /**
     * The storebill ids mirror the creditwallet repayment ids (payback, paybacknow,
     * confirmpayment) under a different page prefix, so the two repayment screens report
     * separately.
     */
    public final static String storeBillPayback = "storebill_button_payback"; // 我要还款
    public final static String storeBillPaybackNow = "storebill_button_paybacknow"; // 立即还款
    public final static String storeBillSupplementaryPay = "storebill_button_supplementarypay"; // 补足支付
    public final static String storeBillConfirmPayment = "storebill_button_confirmpayment"; // 确认支付

    /**
     * 手机充值
     */
    public final static String rechargeMobileFare = "rechargecenter_button_mobilefare"; // 手机话费
    public final static String rechargeDataPlan = "rechargecenter_button_dataplan"; // 流量包
    public final static String rechargePayNow = "rechargecenter_button_paynow"; // 立即支付
    public final static String rechargeCheckOrders = "rechargecenter_button_checkorders"; // 查看订单
    /**
     * These two strings split the return-home tap by recharge outcome, and the sucess spelling
     * belongs to the key.
     */
    public final static String rechargeSuccessBackHome = "rechargecenter_button_sucessbacktohome"; // 返回首页（充值成功）
    public final static String rechargeFailureBackHome = "rechargecenter_button_failurebacktohome"; // 返回首页（充值失败）
    /**
     * 订单详情页客服
     */
    public final static String orderDetailsContactService = "orderdetails_button_contactservice";// 客服

    // 搜索
    public final static String searchBarSearch = "searchbar_toolbar_seach";
    /**
     * The search bar ids use a toolbar segment instead of button, and searchBarSearch's text ends
     * in seach, which must be kept.
     */
    public final static String searchBarTypeInfo = "searchbar_toolbar_typeinfo";

    // LLHD点击
    public final static String llhdJhDj = "LLHD_JHDJ"; //聚合icon点击
    /**
     * The LLHD ids come in three triples, JH, SY and CZ, each with an icon tap, a 30M entry tap
     * and a pay-button tap. The letters after LLHD_ tell the triples apart, and the butoon
     * spelling in the pay ids is part of each key.
     */
    public final static String llhdJh30MtabDj = "LLHD_JH_30Mtab_DJ"; //聚合30M入口点击
    public final static String llhdJhZfButtonDj = "LLHD_JHZF_butoon_DJ"; //聚合支付按钮点击

    public final static String llhdSyDj = "LLHD_SYDJ"; //SY icon点击
    public final static String llhdSy30MtabDj = "LLHD_SY_30Mtab_DJ"; //SY 30M入口点击
    public final static String llhdSyZfButtonDj = "LLHD_SYZF_butoon_DJ"; //SY支付按钮点击

    public final static String llhdCzDj = "LLHD_CZDJ"; //CZ icon点击
    public final static String llhdCz30MtabDj = "LLHD_CZ_30Mtab_DJ"; //CZ 30M入口点击
    public final static String llhdCzZfButtonDj = "LLHD_CZZF_butoon_DJ"; //CZ支付按钮点击


    // 首页搜索返回点击
    public final static String searchResult1Details = "searchbar_result1_details"; // 第一位
    /**
     * The position ids run from 1 to 5, with the digit embedded in both the constant name and the
     * string.
     */
    public final static String searchResult2Details = "searchbar_result2_details"; // 第二位
    public final static String searchResult3Details = "searchbar_result3_details"; // 第三位
    public final static String searchResult4Details = "searchbar_result4_details"; // 第四位
    public final static String searchResult5Details = "searchbar_result5_details"; // 第五位
    public final static String searchOthersDetails = "searchbar_others_details"; // 其他位

    /**
     * Counts detail-page entries that did not come through the searchbar result ids above.
     */
    public final static String otherPathEnterDetails = "otherpath_enter_details"; // 其他入口进入到详情页

    /**********************************************************************************
     * 优惠券埋点
     **********************************************************************************/
    public final static String myCouponCheck = "mycoupon_btn_checkmycoupon";
    /**
     * Unlike the older ids, the coupon and filter ids use a btn segment instead of button.
     */
    public final static String confirmOrderAvailableCoupon = "confirmorder_btn_availablecoupon";
    public final static String productDetailGetCoupon = "productdetail_btn_getacoupon";
    public final static String filterComprehensive = "filter_btn_comprehensive";
    public final static String comprehensiveFilterComprehensive = "comprehensivefilter_btn_comprehensive";
    public final static String comprehensiveFilterNewlyPublished = "comprehensivefilter_btn_newlypublished";
    public final static String filterSales = "filter_btn_sales";
    public final static String filterPrice = "filter_btn_price";
    /**
     * These follow filterPrice and record which sort direction was chosen after the price filter.
     */
    public final static String priceFilterAscending = "pricefilter_btn_ascending";
    public final static String priceFilterDescending = "pricefilter_btn_descending";

    /**
     * The four banner-click ids are single words with no separators, unlike the page_btn_action
     * style above.
     */
    public final static String clickDetailPageBanner = "clickdetailpagepartybanner";//商品详情banner
    public final static String clickRecommendedProduct = "clickrecommendedproduct";//商品详情页推荐商品
    public final static String clickBrandProductListBanner = "clickbrandproductlistpagepartybanner";//品类商品列表页
    public final static String clickSearchPageBanner = "clicksearchpagepartybanner";//搜索结果页


    // 商城新埋点常量
    public final static String searchEntry = "sousuo"; // 搜索按钮功能埋点
    /**
     * The mall ids are pinyin words, and a numeric suffix, as in the nav, flash-sale and shoujiao
     * series, tells slots apart.
     */
    public final static String cartEntry = "gouwuche"; // 购物车埋点
    /**
     * shoujiaoEntry4 is declared apart from shoujiaoEntry1 to 3; declaration order has no effect
     * on the values.
     */
    public final static String shoujiaoEntry4 = "shoujiao4";
    public final static String huodongEntry = "huodong"; // 活动区域
    public final static String navBar1 = "daohang1"; // 导航1
    public final static String navBar2 = "daohang2"; // 导航2
    public final static String navBar3 = "daohang3"; // 导航3
    public final static String navBar4 = "daohang4"; // 导航4
    public final static String navBar5 = "daohang5"; // 导航5
    public final static String navBar6 = "daohang6"; // 导航6
    public final static String navBar7 = "daohang7"; // 导航7
    /**
     * Eight navigation ids, daohang1 to daohang8, one per slot.
     */
    public final static String navBar8 = "daohang8"; // 导航8

    public final static String shoujiaoEntry1 = "shoujiao1";
    public final static String shoujiaoEntry2 = "shoujiao2";
    public final static String shoujiaoEntry3 = "shoujiao3";

    public final static String kuaibaoEntry = "kuaibao"; // 快报
    public final static String flashSale1 = "qianggou1"; // 抢购专场1
    public final static String flashSale2 = "qianggou2"; // 抢购专场2
    public final static String flashSale3 = "qianggou3"; // 抢购专场3
    public final static String flashSale4 = "qianggou4"; // 抢购专场4
    public final static String flashSale5 = "qianggou5"; // 抢购专场5
    /**
     * Six flash-sale ids, qianggou1 to qianggou6.
     */
    public final static String flashSale6 = "qianggou6"; // 抢购专场6

    /**
     * 钱包
     */
    // 提现
    public final static String drawButton = "btn_draw";
    // 还款计划详情
    public final static String repayPlanDetailButton = "btn_repayplandetail";
    // 确认提现
    public final static String confirmDrawButton = "btn_confirmdraw";

    // 运营活动-banner图
    public final static String homeOperationBanner = "shouyeyunying_banner";
    /**
     * The wallet home banner ids end in bannner with three n's, and that spelling is part of each
     * key.
     */
    public final static String walletHomeBanner1 = "qianbao_shouye_bannner1";
    public final static String walletHomeBanner2 = "qianbao_shouye_bannner2";
    public final static String walletHomeBanner3 = "qianbao_shouye_bannner3";
    public final static String walletHomeBanner4 = "qianbao_shouye_bannner4";

    /**
     * 购物车
     */
    // 点击购物车图标
    public final static String mallCartIcon = "mall_icon_cart";
    // 商城登录时同步购物车列表
    public final static String mallLoginSyncCart = "mall_btn_loginsynccart";
    // 购物车页面“去逛逛”按钮
    public final static String cartGoShopping = "cart_btn_goshopping";
    // 点击“加入购物车”按钮
    public final static String itemDetailAddToCart = "itemdetail_btn_addtocart";
    // 点击“查看购物车”按钮
    public final static String itemDetailCheckCart = "itemdetail_btn_checkcart";
    // 点击“编辑” 按钮,编辑购物车
    public final static String cartShortcutEdit = "cart_shortcut_editcart";
    // 点击“删除”按钮
    public final static String cartDeleteAll = "cart_btn_deleteall";
    // 点击“完成”按钮,完成编辑状态
    public final static String cartShortcutDoneEdit = "cart_shortcut_doneedit";
    // 点击“结算”按钮
    public final static String cartFootBill = "cart_btn_footthebill";


    /**
     * Passes the tag unchanged to MobclickAgent, and onPageEnd must later receive the same tag so
     * the two calls mark one page visit.
     */
    public static void onPageStart(String tag) {
        MobclickAgent.onPageStart(tag);
    }

    public static void onPageEnd(String tag) {
        MobclickAgent.onPageEnd(tag);
    }

    /**
     * Forwards an activity-level resume to the SDK, paired with onPause on the same Context.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);

    }

    /**
     * setDebugEnabled, setSecureEnabled and setDefaultEnabled pass their flag straight through,
     * and setSecureEnabled toggles the SDK's encryption of reported data.
     */
    public static void setDebugEnabled(boolean enable) {
        MobclickAgent.setDebugMode(enable);
    }

    public static void setSecureEnabled(boolean enable) {
        MobclickAgent.enableEncrypt(enable);
    }

    public static void setDefaultEnabled(boolean enable) {
        MobclickAgent.setDefaultEnabled(enable);
    }

    /**
     * event should be one of the constants above, since any other string is reported as its own
     * event id.
     */
    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    // 获取设备信息
    public static String getDeviceInfo(Context context) {
        // Any exception in the lookups, such as a missing permission or a null manager, is printed
        // and makes the result null.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // The telephony id can be null or empty on devices without one, which the fallbacks
            // below handle.
            String device_id = tm.getDeviceId();

            String mac = info.getMacAddress();
            // JSONObject.put with a null value removes the key, so a null MAC leaves mac out of
            // the result.
            json.put("mac", mac);

            // device_id falls back from the telephony id to the MAC and then to ANDROID_ID. For
            // example, with no telephony id but a MAC present, device_id and mac hold the same
            // text.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);
            // json is always a JSONObject, so the instrumented toString branch is the one taken,
            // giving an object with at most the keys mac and device_id.
            return json instanceof JSONObject?NBSJSONObjectInstrumentation.toString( json ): json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle null.
        return null;
    }
}
