package com.brivetec.yyfenqi.service;

import android.text.TextUtils;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.renbera.ui.helper.UiHelper;
import com.renbera.util.CodecUtil;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.AccountMessageBean;
import com.brivetec.yyfenqi.bean.CheckCommandBean;
import com.brivetec.yyfenqi.bean.CommandGiftBean;
import com.brivetec.yyfenqi.bean.ConsultIdBean;
import com.brivetec.yyfenqi.bean.ImageCodeBean;
import com.brivetec.yyfenqi.bean.KefuIdBean;
import com.brivetec.yyfenqi.bean.OrderHelperBean;
import com.brivetec.yyfenqi.bean.PhoneEntry;
import com.brivetec.yyfenqi.bean.SystemMessageBean;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.WelfareNoticeBean;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.meaasge.MyMessageBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.user.AddressListBean;
import com.brivetec.yyfenqi.bean.user.RegisteNewSucBean;
import com.brivetec.yyfenqi.bean.user.RepayGuideBean;
import com.brivetec.yyfenqi.bean.user.TabBean;
import com.brivetec.yyfenqi.bean.user.UserBankCardListBean;
import com.brivetec.yyfenqi.bean.user.UserHomeBean;
import com.brivetec.yyfenqi.bean.user.UserType;
import com.brivetec.yyfenqi.bean.user.YanZhengMingBean;
import com.brivetec.yyfenqi.bean.user.v2.ActiveAndOpenCardV2Bean;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UserApi 的异步任务集合
 */
public class UserApiTasks {

    /**
     * Login state comes only from the stored phone. A null or an empty value both count as logged
     * out. The three login and registration tasks below store the phone in onComplete before
     * calling onSuccess, so isLoggedIn() is already true inside their callbacks.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppPrefs.getUserPhone());
    }

    /**
     * Opens the login page with an empty extra and push action type 0. The keys that are passed
     * are set in openLoginPageWithPush.
     */
    public static void openLoginPage(final Navigator navigator, final int loginSucAction) {
        openLoginPageWithPush(navigator, loginSucAction, "", 0);
    }

    /**
     * Same as openLoginPage, but the given extra is forwarded under the "Extra" key. The push
     * action type stays 0.
     */
    public static void openLoginPageWithExtra(final Navigator navigator, final int loginSucAction, final String extra) {
        openLoginPageWithPush(navigator, loginSucAction, extra, 0);
    }

    /**
     * Entry from a push message. The success action is fixed to ActionConstants.CODE_START. The
     * push message travels as the extra, and the push's own actionType goes under
     * "actionTypePush", not under the success-action key.
     */
    public static void openLoginPageFromPush(final Navigator navigator, final int actionType, final String pushMsg) {
        openLoginPageWithPush(navigator, ActionConstants.CODE_START, pushMsg, actionType);
    }

    /**
     * All login-page entry points funnel here. An actionType of 0 is what the variants that do not
     * come from a push pass.
     */
    public static void openLoginPageWithPush(final Navigator navigator,final int loginSucAction, final String extra, final int actionType){
        // The map type requires Serializable values. The int arguments are boxed to Integer, and
        // the strings go in unchanged, so a null extra is stored as null.
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        // These three key strings are passed as-is to LoginOrRegisteIndexFragment, so whatever
        // reads the params must use the same strings.
        params.put(ActionConstants.actionTypeKey, loginSucAction);
        params.put("Extra", extra);
        params.put("actionTypePush", actionType);
        navigator.startPageWithParams(LoginOrRegisteIndexFragment.class, params);
        // The bottom-entry transition is applied after the page start is requested. It acts on
        // whatever activity the navigator reports as current at that point.
        UiHelper.enterFromBottom(navigator.getCurrentActivity());
    }

    /**
     * 获取银行卡列表
     */
    public static void fetchBankCardList(final Navigator navigator, final DataCallback<UserBankCardListBean> callback){
        // Every task in this class has the same shape. doRequest makes the InstallmentApi call and
        // keeps its return value in the result field. onComplete hands that field to the callback.
        // onError forwards only ex[0]. The first constructor argument is the progress flag;
        // fetchUserType passes its showProgress parameter in this position. false here means no
        // progress display.
        new RequestTask(false, navigator, new TaskCallback() {
            UserBankCardListBean result;
            @Override
            public void doRequest() throws ApiException {
                result=InstallmentApi.getBankCardList();
            }
            @Override
            public void onComplete() {
                // The value is delivered exactly as getBankCardList returned it, with no null
                // check or copy.
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                // Assumes at least one exception is passed. An empty array would throw
                // ArrayIndexOutOfBoundsException, and any exceptions after the first never reach
                // the callback. The boolean returned is whatever the callback returns.
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 通过手机号登录
     */
    public static void  loginByMobile(final Navigator navigator, final String regMobile, final String pwd,final DataCallback<YYUser> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            YYUser result;
            @Override
            public void doRequest() throws ApiException {
                // The password is encoded with CodecUtil.encode first, and only the encoded form
                // reaches InstallmentApi.loginByMobile.
                String s=CodecUtil.encode(pwd);
                result = InstallmentApi.loginByMobile(regMobile,s);
            }
            @Override
            public void onComplete() {
                // The steps run in a fixed order: phone, user id, cache, then callback. Because
                // the phone is written first, isLoggedIn() is true by the time the cache is saved
                // and onSuccess runs. result is dereferenced without a null check, so this relies
                // on the request having returned a user.
                AppPrefs.setUserPhone(result.getMobile());
                // The user id is kept in the AppPrefs slot written by setAppVersion. The same call
                // appears in all three login and registration tasks, so they all write the same
                // slot.
                AppPrefs.setAppVersion(result.getUserid());
                // The cache is written before the callback so that code run from onSuccess can
                // read the saved user.
                CacheStore.saveYYUser(result);
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 通过验证码登录
     */
    public static void  loginByVerifyCode(final Navigator navigator, final String mobile, final String verifyCode,final String password,final DataCallback<YYUser> callback){
        // Unlike loginByMobile, this task shows progress and goes through createUserFromYY.
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser result;
            @Override
            public void doRequest() throws ApiException {
                String s=CodecUtil.encode(password);
                result = InstallmentApi.createUserFromYY(mobile,verifyCode,s);
            }
            @Override
            public void onComplete() {
                // Same persistence order as loginByMobile: phone, user id, cache, then callback.
                AppPrefs.setUserPhone(result.getMobile());
                AppPrefs.setAppVersion(result.getUserid());
                CacheStore.saveYYUser(result);
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 通过手机号和短信验证码注册
     */
    public static void  registerByVerifyCode(final Navigator navigator, final String regMobile, final String regCode,final String initPwd,final String shareCode ,final DataCallback<YYUser> callback){
        // Registration uses createUserFromEmployee. shareCode is passed through unchanged, and the
        // initial password is encoded the same way as in the login tasks.
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser result;
            @Override
            public void doRequest() throws ApiException {
                String s = CodecUtil.encode(initPwd);
                result = InstallmentApi.createUserFromEmployee(regMobile,regCode,s,shareCode);
            }
            @Override
            public void onComplete() {
                // Same persistence order as loginByMobile: phone, user id, cache, then callback.
                AppPrefs.setUserPhone(result.getMobile());
                AppPrefs.setAppVersion(result.getUserid());
                CacheStore.saveYYUser(result);
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 通过用户名和身份证号码获取用户信息
     */
    public static void  checkIdCardByMobile(final Navigator navigator,final String idCardNum,final String mobile,final String smsCode,final DataCallback<User> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            User result;
            @Override
            public void doRequest() throws ApiException {
                // The three values go to checkIdCardByMobile in parameter order. Nothing is stored
                // locally on success.
                result = InstallmentApi.checkIdCardByMobile(idCardNum,mobile,smsCode);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 获取用户类型
     */
    public static void  fetchUserType(final Navigator navigator,final String regMobile,final DataCallback<UserType> callback, boolean showProgress){
        // Here the caller chooses whether progress is shown, rather than the task fixing it.
        new RequestTask(showProgress, navigator, new TaskCallback() {
            UserType result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getUserTypeByMobile(regMobile);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }


    /**
     * Sends regMobile to InstallmentApi.setPayPassword and delivers the returned User without a
     * progress display.
     */
    public static void  fetchUserByMobile(final Navigator n,final String regMobile,final DataCallback<User> callback){
        new RequestTask(false, n, new TaskCallback() {
            User result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.setPayPassword(regMobile);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    public static void fetchAddressList(final Navigator navigator, final DataCallback<AddressListBean> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            AddressListBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getAddressList();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }


    /**
     * Passes addressId to InstallmentApi.deleteAddress with progress shown. The returned User is
     * delivered as is.
     */
    public static void deleteAddress(final Navigator navigator, final String addressId, final DataCallback<User> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            User result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.deleteAddress(addressId);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * Passes addressId to InstallmentApi.setDefaultAddress without a progress display.
     */
    public static void setDefaultAddress(final Navigator navigator, final String addressId, final DataCallback<User> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            User result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.setDefaultAddress(addressId);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }


    /**
     * All thirteen values go to InstallmentApi.addAddress in parameter order. isDefault is an int
     * passed through unchanged. Most arguments are Strings, so swapping two of them still
     * compiles; keep this order aligned with addAddress.
     */
    public static void  addAddress(final Navigator navigator, final String provinceCode, final String cityCode,
                                     final String districtCode, final String address, final String remark,
                                     final String receiverName, final String mobile, final String cityName,
                                     final String provinceName, final String districtName, final int isDefault,
                                     final String townCode, final String townName, final DataCallback<User> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            User result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.addAddress(provinceCode,cityCode,districtCode,address,remark
                        ,receiverName,mobile,cityName,provinceName,districtName,isDefault,townCode,townName);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * The same field list as addAddress with addressId in front, sent to
     * InstallmentApi.updateAddress. As with addAddress, only the argument order keeps the
     * Strings in their right places.
     */
    public static void  updateAddress(final Navigator navigator,final String addressId,
                                             final String provinceCode,final String cityCode, final String districtCode,
                                             final String address,final String remark, final String receiverName,
                                             final String mobile, final String cityName, final String provinceName,
                                             final String districtName, final int isDefault, final String townCode,
                                             final String townName, final DataCallback<User> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            User result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.updateAddress(addressId,provinceCode,cityCode,districtCode,address,
                          remark,receiverName,mobile,cityName,provinceName,districtName,isDefault,townCode,
                          townName);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * Delivers the YYUser from getBankInfoForOpenCard. Unlike the login paths, nothing is written
     * to AppPrefs or CacheStore.
     */
    public static void  fetchBankInfoForOpenCard(final Navigator navigator, final DataCallback<YYUser> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            YYUser result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getBankInfoForOpenCard();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * Sends password and mobile to setLoginPasswordByMobile with progress shown.
     */
    public static void  setLoginPasswordByMobile(final Navigator navigator,final String password,final String mobile,final DataCallback<User> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            User result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.setLoginPasswordByMobile(password,mobile);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 免息开通引导
     */
    public static void fetchRepayGuide(final Navigator navigator, final DataCallback<RepayGuideBean> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            RepayGuideBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getRepayGuide();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * The four strings go to getPromotionPage in parameter order, with hisId last.
     */
    public static void fetchRepayGuideByParams(final Navigator navigator, final String title, final String content,
                                               final String activityId, final String hisId, final DataCallback<RepayGuideBean> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            RepayGuideBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getPromotionPage(title,content,activityId,hisId);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }


    /**
     * 获取系统消息
     */
    public static void  fetchSystemMessage(final Navigator navigator, final String pagePosition, final String pageSize, final DataCallback<SystemMessageBean> callback){
        // pagePosition and pageSize are passed on as strings. No parsing, range check or default
        // happens here, and the same holds for the three paged message methods below.
        new RequestTask(true, navigator, new TaskCallback() {
            SystemMessageBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getSysNotifyMessages(pagePosition,pageSize);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 使用券通知
     */
    public static void  fetchWelfareNotice(final Navigator navigator, final String pagePosition, final String pageSize, final DataCallback<WelfareNoticeBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            WelfareNoticeBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getBenefitMessages(pagePosition,pageSize);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 账户通知
     */
    public static void  fetchAccountMessage(final Navigator navigator, final String pagePosition, final String pageSize, final DataCallback<AccountMessageBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            AccountMessageBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getAccountMessages(pagePosition,pageSize);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }


    /**
     * 订单助手
     */
    public static void  fetchOrderHelper(final Navigator navigator, final String pagePosition, final String pageSize, final DataCallback<OrderHelperBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            OrderHelperBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getOrderMessages(pagePosition,pageSize);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }


    /**
     * verifyCode and mobile go to rebindDevice. The Boolean result is delivered as is, without
     * unboxing.
     */
    public static void  rebindDevice(final Navigator navigator, final String verifyCode, final String mobile, final DataCallback<Boolean> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            Boolean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.rebindDevice(verifyCode,mobile);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }


    /**
     * Delivers the string from getUnreadTime unchanged.
     */
    public static void  fetchUnreadTime(final Navigator navigator, final DataCallback<String> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            String result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getUnreadTime();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 获取刷新较新消息
     */
    public static void  fetchMyMessages(final Navigator navigator, final DataCallback<MyMessageBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            MyMessageBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getLatestMessages();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 兑换礼品号码
     */
    public static void  fetchCommandGift(final Navigator navigator, final String cipher, final DataCallback<CommandGiftBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            CommandGiftBean result;
            @Override
            public void doRequest() throws ApiException {
                // The cipher is passed as given, with no trimming or empty check here.
                result = InstallmentApi.requestCipher(cipher);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }


    /**
     * 检测兑取礼品号
     */
    public static void  fetchCheckCommand(final Navigator navigator, final String cipher, final String source, final DataCallback<CheckCommandBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            CheckCommandBean result;
            @Override
            public void doRequest() throws ApiException {
                // Handles the cipher the same way as fetchCommandGift, and also sends the source
                // value.
                result = InstallmentApi.checkCipher(cipher,source);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 获取新用户引导页
     */
    public static void  fetchRegisteNewSuccess(final Navigator navigator, final DataCallback<RegisteNewSucBean> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            RegisteNewSucBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getNewUserAccess();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }


    /**
     * 我的页面访问获取状态
     */
    public static void  fetchTabList(final Navigator navigator, final DataCallback<TabBean> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            TabBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getResource();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    public static void  fetchTabListById(final Navigator n,final String resubmit, final DataCallback<TabBean> callback){
        new RequestTask(false, n, new TaskCallback() {
            TabBean result;
            @Override
            public void doRequest() throws ApiException {
                // Sends resubmit to validatePayPasswordMobileCode and delivers the TabBean it
                // returns.
                result = InstallmentApi.validatePayPasswordMobileCode(resubmit);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 用户退出
     */
    public static void logout(final Navigator navigator, final DataCallback<Boolean> callback){
        // Calls only InstallmentApi.logout. The stored phone is not cleared here, so isLoggedIn()
        // keeps its value until something else clears it.
        new RequestTask(true, navigator, new TaskCallback() {
            Boolean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.logout();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    public static void submitFeedback(final Navigator navigator, final String content, final DataCallback<Boolean> callback){
        // Sends content to submitFeedback. This task is started with the no-argument start(), while
        // every other task here calls start("").
        new RequestTask(true, navigator, new TaskCallback() {
            Boolean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.submitFeedback(content);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start();
    }

    /**
     * 提交联系人列表
     */
    public static void submitPhoneEntries(final Navigator navigator, final List<PhoneEntry> entries, final DataCallback<CreateOrderBean> callback){
        // The list is handed to uploadPhoneEntries as is. An empty or null list is not filtered
        // here, and no progress is shown.
        new RequestTask(false, navigator, new TaskCallback() {
            CreateOrderBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.uploadPhoneEntries(entries);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    public static void fetchConsultId(final Navigator navigator, final String type, final DataCallback<ConsultIdBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            ConsultIdBean result;
            @Override
            public void doRequest() throws ApiException {
                // type is passed unchanged to clickForConsult.
                result = InstallmentApi.clickForConsult(type);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 图形验证码
     */
    public static void fetchImageCode(final Navigator navigator, final DataCallback<ImageCodeBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            ImageCodeBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getPicCaptcha();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 获取在线客服账号并保存
     */
    public static void fetchCustomerServiceId(final Navigator navigator, final String cmDevice, final DataCallback<KefuIdBean> callback){
        new RequestTask(false, navigator, new TaskCallback() {
            KefuIdBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getImUser(cmDevice);
            }
            @Override
            public void onComplete() {
                // Three AppPrefs values are overwritten from the response before the callback:
                // getUserId goes to setAuthToken, getImPassword to setLoginName, and getGrayState
                // to setIdCard. A null result makes this line throw, so none of the three is
                // written and onSuccess is not reached.
                AppPrefs.setAuthToken(result.getUserId());
                AppPrefs.setLoginName(result.getImPassword());
                AppPrefs.setIdCard(result.getGrayState());
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    public static void queryStatusFlag(final Navigator navigator, final String mobile, final String scene, final DataCallback<Boolean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            Boolean result;
            @Override
            public void doRequest() throws ApiException {
                // mobile and scene go to sendVoiceMobileCode in that order.
                result = InstallmentApi.sendVoiceMobileCode(mobile,scene);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * navigator need not be final because it is only a constructor argument and is never read
     * inside the anonymous class.
     */
    public static void submitVerification(Navigator navigator, final String mobile,final String scene,
                                          final String dataId,final String imageCode,final DataCallback<Boolean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            Boolean result;
            @Override
            public void doRequest() throws ApiException {
                // The four values go to sendMobileCode in parameter order: mobile, scene,
                // dataId, imageCode.
                result = InstallmentApi.sendMobileCode(mobile,scene,dataId,imageCode);
            }

            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 实名认证页面
     */
    public static void  fetchRealNameVerification(final Navigator navigator, final DataCallback<YanZhengMingBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            YanZhengMingBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getUserNameAndIdCard();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 判断开通会员
     */
    public static void  fetchActiveOpenCard(final Navigator navigator, final String realName, final String idCardLast4, final DataCallback<ActiveAndOpenCardV2Bean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            ActiveAndOpenCardV2Bean result;
            @Override
            public void doRequest() throws ApiException {
                // realName and idCardLast4 are passed unchanged to openCardV2.
                result = InstallmentApi.openCardV2(realName,idCardLast4);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 获取卡号名称信息
     */
    public static void fetchOpenCardInfo(final Navigator navigator, final String param, final DataCallback<OpenCardBean> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            OpenCardBean result;
            @Override
            public void doRequest() throws ApiException {
                // param is passed unchanged to openCard.
                result = InstallmentApi.openCard(param);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * pwd is sent as given. It is not passed through CodecUtil.encode, unlike in the login and
     * registration tasks.
     */
    public static void checkUserNameAndIdCard(Navigator navigator, final String mobile, final String pwd, final DataCallback<String> callback){
        new RequestTask(true, navigator, new TaskCallback() {
            String result;
            @Override
            public void doRequest() throws ApiException {
                result= InstallmentApi.checkUserNameAndIdCard(mobile,pwd);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 修改支付密码
     */
    public static void  fetchUserByIds(final Navigator n, final String limitCode, final String pwd, final String oldPayPassword,final DataCallback<User> callback){
        new RequestTask(true, n, new TaskCallback() {
            User result;
            @Override
            public void doRequest() throws ApiException {
                // limitCode, pwd and oldPayPassword go to resetPayPassword unchanged. Neither
                // password is encoded here.
                result = InstallmentApi.resetPayPassword(limitCode,pwd,oldPayPassword);
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }

    /**
     * 获取我的首页信息
     */
    public static void  fetchUserHome(final Navigator navigator, final DataCallback<UserHomeBean> callback){
        // Runs without a progress display and delivers the UserHomeBean as returned.
        new RequestTask(false, navigator, new TaskCallback() {
            UserHomeBean result;
            @Override
            public void doRequest() throws ApiException {
                result = InstallmentApi.getUserHome();
            }
            @Override
            public void onComplete() {
                callback.onSuccess(result);
            }
            @Override
            public boolean onError(ApiException... ex) {
                return callback.onError(ex[0]);
            }
        }).start("");
    }
}
