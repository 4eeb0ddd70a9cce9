/*
 * Wraps each backend endpoint in one static method that returns only after the answer has arrived
 * and throws ApiException on any failure. Most methods build their fields with form, which turns
 * name-value pairs into sorted text fields, and hand them to call together with the result type
 * and endpoint name. call posts the fields, or uploads them when a field name ends in .File,
 * checks the envelope and converts data. The certification methods that take a Map pass the
 * caller's map to call unchanged.
 */
package com.brivetec.yyfenqi.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ContactPersonBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CreditStatusbean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.PersonInfoBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ValidateLimitBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.WorkInfoBean;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.bean.AccountMessageBean;
import com.brivetec.yyfenqi.bean.AppVersion;
import com.brivetec.yyfenqi.bean.CategoryListBean;
import com.brivetec.yyfenqi.bean.CategoryOneLeveBean;
import com.brivetec.yyfenqi.bean.CategoryTwoOrTriLeveBean;
import com.brivetec.yyfenqi.bean.CheckCommandBean;
import com.brivetec.yyfenqi.bean.CommandGiftBean;
import com.brivetec.yyfenqi.bean.ConsultIdBean;
import com.brivetec.yyfenqi.bean.GetXdyUrlBean;
import com.brivetec.yyfenqi.bean.ImageCodeBean;
import com.brivetec.yyfenqi.bean.KefuIdBean;
import com.brivetec.yyfenqi.bean.OpenScreenBean;
import com.brivetec.yyfenqi.bean.OrderHelperBean;
import com.brivetec.yyfenqi.bean.PhoneEntry;
import com.brivetec.yyfenqi.bean.RaiseAmountBean;
import com.brivetec.yyfenqi.bean.SeckillBean;
import com.brivetec.yyfenqi.bean.SystemMessageBean;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.WalletBean;
import com.brivetec.yyfenqi.bean.WelfareNoticeBean;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean;
import com.brivetec.yyfenqi.bean.aftersale.ApplyReturnTicketsBean;
import com.brivetec.yyfenqi.bean.aftersale.ApplyReturnTicketsCalculateBean;
import com.brivetec.yyfenqi.bean.aftersale.CheckProgress;
import com.brivetec.yyfenqi.bean.aftersale.ChooseCommodity;
import com.brivetec.yyfenqi.bean.aftersale.NewReturnGoodListBean;
import com.brivetec.yyfenqi.bean.aftersale.OrderInfo;
import com.brivetec.yyfenqi.bean.aftersale.ProgressListBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdChooseCommodity;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyApplyDetailBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyApplyResultBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyMoneyCalBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyProgressBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyReasonListBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyServiceJump;
import com.brivetec.yyfenqi.bean.aftersale.ThirdServiceExpressBean;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanListDataBean;
import com.brivetec.yyfenqi.bean.cashloan.CreditHomeBeanV2;
import com.brivetec.yyfenqi.bean.cashloan.DoWithdraw3CSucBean;
import com.brivetec.yyfenqi.bean.cashloan.LimitDetailBean;
import com.brivetec.yyfenqi.bean.cashloan.PDLBean;
import com.brivetec.yyfenqi.bean.cashloan.PDLImageBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanDetailBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayDetailBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanSimpleList;
import com.brivetec.yyfenqi.bean.cashloan.UpImgSucBean;
import com.brivetec.yyfenqi.bean.cashloan.WithdrawCashLoanBean;
import com.brivetec.yyfenqi.bean.charge.ChargeGirdViewBean;
import com.brivetec.yyfenqi.bean.charge.CreateOderXuniBean;
import com.brivetec.yyfenqi.bean.common.CommdityDialogBean;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.common.FastBuyBean;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;
import com.brivetec.yyfenqi.bean.common.NewSearchBean;
import com.brivetec.yyfenqi.bean.common.RecommendBean;
import com.brivetec.yyfenqi.bean.common.RichSearchBean;
import com.brivetec.yyfenqi.bean.common.SeachBean;
import com.brivetec.yyfenqi.bean.common.limitListBean;
import com.brivetec.yyfenqi.bean.coupon.CouponDialogBean;
import com.brivetec.yyfenqi.bean.coupon.CouponListBean;
import com.brivetec.yyfenqi.bean.coupon.CouponPayRequestBean;
import com.brivetec.yyfenqi.bean.event.CouponTemplatesBean;
import com.brivetec.yyfenqi.bean.event.EventBean;
import com.brivetec.yyfenqi.bean.factory.FactoryPersonalBean;
import com.brivetec.yyfenqi.bean.factory.FactoryWorkInfoBean;
import com.brivetec.yyfenqi.bean.factory.FactoryWorkVerifyBean;
import com.brivetec.yyfenqi.bean.factory.OcrBankCardBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GameAndQqCommidtyBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GamereAndQqChargeBean;
import com.brivetec.yyfenqi.bean.good.CitysBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.good.ProvinceListBean;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.bean.home.HomeTabListBeanV2;
import com.brivetec.yyfenqi.bean.logs.UploadLogsBean;
import com.brivetec.yyfenqi.bean.meaasge.MyMessageBean;
import com.brivetec.yyfenqi.bean.orders.CashPayBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.orders.DeliveryListBean;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetails;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetailsForTrain;
import com.brivetec.yyfenqi.bean.orders.OrderVerifyBean;
import com.brivetec.yyfenqi.bean.orders.ShortOrderListBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanDetailBean;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanListDataBean;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanListHIsBean;
import com.brivetec.yyfenqi.bean.shop.ShopAllBean;
import com.brivetec.yyfenqi.bean.shop.ShopDetailTopBean;
import com.brivetec.yyfenqi.bean.shop.ShopHotBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;
import com.brivetec.yyfenqi.bean.user.AddressListBean;
import com.brivetec.yyfenqi.bean.user.AmylaysCodeBean;
import com.brivetec.yyfenqi.bean.user.RegisteNewSucBean;
import com.brivetec.yyfenqi.bean.user.RepayGuideBean;
import com.brivetec.yyfenqi.bean.user.TabBean;
import com.brivetec.yyfenqi.bean.user.UserBankCardListBean;
import com.brivetec.yyfenqi.bean.user.UserHomeBean;
import com.brivetec.yyfenqi.bean.user.UserType;
import com.brivetec.yyfenqi.bean.user.ValidOodeBean;
import com.brivetec.yyfenqi.bean.user.YanZhengMingBean;
import com.brivetec.yyfenqi.bean.user.v2.ActiveAndOpenCardV2Bean;
import com.brivetec.yyfenqi.bean.vcard.BankCardInfoBean;
import com.brivetec.yyfenqi.bean.vcard.BillDetailBean;
import com.brivetec.yyfenqi.bean.vcard.CommodityListBean;
import com.brivetec.yyfenqi.bean.vcard.CreditHomeBean;
import com.brivetec.yyfenqi.bean.vcard.GetBankCardListBean;
import com.brivetec.yyfenqi.bean.vcard.HistoryBillBean;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;
import com.brivetec.yyfenqi.bean.vcard.RembusenentBean;
import com.brivetec.yyfenqi.bean.vcard.lastBillBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillDetailBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillHistoryBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillToBePayListBean;
import com.renbera.http.HttpHelper;
import com.renbera.http.error.ApiException;
import com.renbera.util.JsonUtils;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The backend API: one static method per request. Each one POSTs its arguments as form fields,
 * named as its parameters (beans and lists as JSON text), to {base URL}/api/{method name}, and
 * unwraps the answer {"code":0,"message":"...","data":...}: code 0 hands back data as the method's
 * type (as JSON text where that type is String; null stays null), any other code is thrown as an
 * ApiException carrying the message, the code and data as its detail text.
 */
public class InstallmentApi {

    /** Code of an ApiException for a request that got no answer (no network, timeout). */
    public static final int CODE_NO_ANSWER = -1;
    /** Code of an ApiException for an answer that is not the expected JSON. */
    public static final int CODE_BAD_ANSWER = -2;

    /**
     * Private and empty: the class only holds static methods and is never instantiated.
     */
    private InstallmentApi() {
    }

    /**
     * Pairs up alternating names and values and drops an odd trailing name. A null value becomes
     * an empty field. Strings, numbers and booleans become their String.valueOf text, and any
     * other value (bean, list, map) becomes its JSON text. Example: form("page", 2, "keyword",
     * null) gives keyword="" and page="2".
     */
    private static Map<String, String> form(Object... namesAndValues) {
        // A TreeMap sends the fields sorted by name, whatever order the caller gave. A repeated
        // name keeps the last value given.
        Map<String, String> form = new TreeMap<String, String>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            // Names are cast to String, so a non-String name throws ClassCastException before any
            // request is sent.
            form.put((String) namesAndValues[i], value == null ? ""
                    : value instanceof String || value instanceof Number || value instanceof Boolean
                    ? String.valueOf(value) : JsonUtils.toJson(value));
        }
        return form;
    }

    /**
     * Sends one request and unwraps the envelope. A field named "x.File" holds file paths
     * ("a.jpg;b.jpg") and turns the request into a multipart upload (HttpHelper.uploadMultipart).
     */
    @SuppressWarnings("unchecked")
    private static <T> T call(Type type, String method, Map<String, String> form) throws ApiException {
        // The endpoint name is appended to the base URL as given, so it must match the server path
        // exactly, case included.
        String url = AppConfig.UrlConfig.getBaseUrl() + "/api/" + method;
        boolean files = false;
        // Every key is checked, so one file field anywhere in the form switches the whole request
        // to multipart.
        for (String name : form.keySet()) {
            files |= name.endsWith(".File");
        }
        String body;
        try {
            body = files ? HttpHelper.uploadMultipart(url, form) : HttpHelper.post(url, form);
        } catch (IOException e) {
            throw new ApiException("网络连接失败，请稍后重试", CODE_NO_ANSWER);
        }
        JSONObject envelope;
        String data;
        try {
            // Any RuntimeException while reading the envelope becomes CODE_BAD_ANSWER. This
            // includes a NullPointerException from a null envelope.
            envelope = JsonUtils.fromJson(body, JSONObject.class);
            Object value = envelope.get("data");
            // data is normalised to text. A JSON string passes through as is, and an object,
            // array, number or boolean is reserialised. Example: {"status":1} and true become the
            // texts {"status":1} and true.
            data = value == null || value instanceof String ? (String) value : JsonUtils.toJson(value);
        } catch (RuntimeException e) {
            throw new ApiException("数据解析失败", CODE_BAD_ANSWER);
        }
        // fastjson's getIntValue reads a missing code as 0. A non-zero code is thrown with the
        // server's message and code, and data is passed along as detail text.
        if (envelope.getIntValue("code") != 0) {
            throw new ApiException(envelope.getString("message"), envelope.getIntValue("code"), data);
        }
        // A null data is returned as null for every type, so bean, Boolean and list results can be
        // null after code 0. String results get the normalised text with no parsing.
        if (data == null || type == String.class) {
            return (T) data;
        }
        try {
            // Parsing happens only after the code check, so a failure here always belongs to a
            // code-0 answer and keeps data as detail.
            return JsonUtils.fromJson(data, type);
        } catch (RuntimeException e) {
            throw new ApiException("数据解析失败", CODE_BAD_ANSWER, data);
        }
    }

    // ---- User, login, account, security ----
    public static AmylaysCodeBean getQrCode(String code) throws ApiException {
        // One text field, code; the data object is parsed into AmylaysCodeBean, or null when the
        // answer has no data.
        return call(AmylaysCodeBean.class, "getQrCode", form("code", code));
    }
    public static ValidOodeBean checkBiz() throws ApiException {
        // form() with no pairs gives an empty map, so the POST carries no fields.
        return call(ValidOodeBean.class, "checkBiz", form());
    }
    public static UserBankCardListBean getBankCardList() throws ApiException {
        // Empty form; the result is UserBankCardListBean, or null when data is absent.
        return call(UserBankCardListBean.class, "getBankCardList", form());
    }
    public static YYUser loginByMobile(String mobile, String password) throws ApiException {
        // mobile and password go as plain form text, sent in name order with mobile first.
        return call(YYUser.class, "loginByMobile", form("mobile", mobile, "password", password));
    }
    public static YYUser createUserFromYY(String mobile, String verifyCode, String password) throws ApiException {
        // Three text fields, sent sorted as mobile, password, verifyCode.
        return call(YYUser.class, "createUserFromYY",
                form("mobile", mobile, "verifyCode", verifyCode, "password", password));
    }
    public static YYUser createUserFromEmployee(String mobile, String verifyCode, String password, String shareCode) throws ApiException {
        // Same fields as createUserFromYY plus shareCode. A null shareCode is sent as an empty
        // field rather than left out.
        return call(YYUser.class, "createUserFromEmployee",
                form("mobile", mobile, "verifyCode", verifyCode, "password", password, "shareCode", shareCode));
    }
    public static User checkIdCardByMobile(String idCardNum, String mobile, String smsCode) throws ApiException {
        // Sends idCardNum, mobile and smsCode. A non-zero code comes back as ApiException with the
        // server's message.
        return call(User.class, "checkIdCardByMobile",
                form("idCardNum", idCardNum, "mobile", mobile, "smsCode", smsCode));
    }
    public static UserType getUserTypeByMobile(String mobile) throws ApiException {
        // One field, mobile; data becomes UserType.
        return call(UserType.class, "getUserTypeByMobile", form("mobile", mobile));
    }
    public static User setPayPassword(String payPassword) throws ApiException {
        // The pay password is sent as a plain form field, exactly as given.
        return call(User.class, "setPayPassword", form("payPassword", payPassword));
    }
    public static YYUser getBankInfoForOpenCard() throws ApiException {
        // Empty form; data is parsed into YYUser.
        return call(YYUser.class, "getBankInfoForOpenCard", form());
    }
    public static User setLoginPasswordByMobile(String password, String mobile) throws ApiException {
        // Two text fields, sent sorted as mobile, then password.
        return call(User.class, "setLoginPasswordByMobile", form("password", password, "mobile", mobile));
    }
    public static Boolean rebindDevice(String verifyCode, String mobile) throws ApiException {
        // The Boolean is parsed from data and is null, not false, when the answer carries no data.
        return call(Boolean.class, "rebindDevice", form("verifyCode", verifyCode, "mobile", mobile));
    }
    public static TabBean validatePayPasswordMobileCode(String verifyCode) throws ApiException {
        // One text field, verifyCode; data is parsed into TabBean.
        return call(TabBean.class, "validatePayPasswordMobileCode", form("verifyCode", verifyCode));
    }
    public static Boolean logout() throws ApiException {
        // Empty form; returns a Boolean, or null when data is absent.
        return call(Boolean.class, "logout", form());
    }
    public static Boolean submitFeedback(String content) throws ApiException {
        // The feedback text goes as one field. A null content still sends the field, empty.
        return call(Boolean.class, "submitFeedback", form("content", content));
    }
    public static CreateOrderBean uploadPhoneEntries(List<PhoneEntry> entries) throws ApiException {
        // The whole entry list is serialised into one JSON array text in the field entries.
        return call(CreateOrderBean.class, "uploadPhoneEntries", form("entries", entries));
    }
    public static ConsultIdBean clickForConsult(String type) throws ApiException {
        // type is a String and goes as given; data becomes ConsultIdBean.
        return call(ConsultIdBean.class, "clickForConsult", form("type", type));
    }
    public static ImageCodeBean getPicCaptcha() throws ApiException {
        // Empty form; data is parsed into ImageCodeBean.
        return call(ImageCodeBean.class, "getPicCaptcha", form());
    }
    public static KefuIdBean getImUser(String cmDevice) throws ApiException {
        // One text field, cmDevice; data becomes KefuIdBean.
        return call(KefuIdBean.class, "getImUser", form("cmDevice", cmDevice));
    }
    public static Boolean sendVoiceMobileCode(String mobile, String scene) throws ApiException {
        // mobile and scene as text; the Boolean result can be null.
        return call(Boolean.class, "sendVoiceMobileCode", form("mobile", mobile, "scene", scene));
    }
    public static Boolean sendMobileCode(String mobile, String scene, String dataId, String imageCode) throws ApiException {
        // dataId and imageCode go with mobile and scene, so null ones arrive as empty fields.
        return call(Boolean.class, "sendMobileCode",
                form("mobile", mobile, "scene", scene, "dataId", dataId, "imageCode", imageCode));
    }
    public static YanZhengMingBean getUserNameAndIdCard() throws ApiException {
        // Empty form; data is parsed into YanZhengMingBean.
        return call(YanZhengMingBean.class, "getUserNameAndIdCard", form());
    }
    public static ActiveAndOpenCardV2Bean openCardV2(String realName, String idCardLast4) throws ApiException {
        // realName and idCardLast4 are sent as text, sorted with idCardLast4 first.
        return call(ActiveAndOpenCardV2Bean.class, "openCardV2",
                form("realName", realName, "idCardLast4", idCardLast4));
    }
    /**
     * param is passed through as one text field with no conversion.
     */
    public static OpenCardBean openCard(String param) throws ApiException {
        return call(OpenCardBean.class, "openCard", form("param", param));
    }
    public static String checkUserNameAndIdCard(String mobile, String password) throws ApiException {
        // String result: object data comes back as its JSON text, and string data as the string
        // itself.
        return call(String.class, "checkUserNameAndIdCard", form("mobile", mobile, "password", password));
    }
    public static User resetPayPassword(String bankCardNo, String smsCode, String mobile) throws ApiException {
        // Three text fields: bankCardNo, mobile and smsCode after sorting.
        return call(User.class, "resetPayPassword",
                form("bankCardNo", bankCardNo, "smsCode", smsCode, "mobile", mobile));
    }
    public static UserHomeBean getUserHome() throws ApiException {
        // Empty form; data becomes UserHomeBean.
        return call(UserHomeBean.class, "getUserHome", form());
    }
    public static YYUser getUserByAccount(String bizType, String mobile) throws ApiException {
        // bizType and mobile as text; data is parsed into YYUser.
        return call(YYUser.class, "getUserByAccount", form("bizType", bizType, "mobile", mobile));
    }
    public static YYUser getUserByMobile(String bizType, String verifyCode) throws ApiException {
        // bizType and verifyCode as text; data is parsed into YYUser.
        return call(YYUser.class, "getUserByMobile", form("bizType", bizType, "verifyCode", verifyCode));
    }
    public static YYUser getUserBySession(String bizType, String mobile) throws ApiException {
        // Same two fields as getUserByAccount, posted to getUserBySession.
        return call(YYUser.class, "getUserBySession", form("bizType", bizType, "mobile", mobile));
    }
    public static YYUser getUserByCredentials(String account, String code, String token) throws ApiException {
        // account, code and token as text fields.
        return call(YYUser.class, "getUserByCredentials",
                form("account", account, "code", code, "token", token));
    }
    public static YYUser getUserRemembered(String bankName, String bankCardNo, String mobile, boolean altBizType) throws ApiException {
        // altBizType is a boolean, so it goes as the text true or false; the other three fields go
        // as text.
        return call(YYUser.class, "getUserRemembered",
                form("bankName", bankName, "bankCardNo", bankCardNo, "mobile", mobile, "altBizType", altBizType));
    }
    public static YYUser getUserWithFlag(String mobile, String lastLoginMobile, boolean specialUser) throws ApiException {
        // specialUser is sent as true or false, and the two mobile fields as text.
        return call(YYUser.class, "getUserWithFlag",
                form("mobile", mobile, "lastLoginMobile", lastLoginMobile, "specialUser", specialUser));
    }
    public static String getTokenByAccount(String mobile, String lastLoginMobile, boolean specialUser) throws ApiException {
        // Same fields as getUserWithFlag, but the result is data's text instead of a YYUser.
        return call(String.class, "getTokenByAccount",
                form("mobile", mobile, "lastLoginMobile", lastLoginMobile, "specialUser", specialUser));
    }
    public static String getSecret(String bankCardNo) throws ApiException {
        // The result is data as text, or null when the answer has no data.
        return call(String.class, "getSecret", form("bankCardNo", bankCardNo));
    }
    public static String getSessionToken(String mobile, boolean loggedIn) throws ApiException {
        // loggedIn becomes the text true or false next to mobile.
        return call(String.class, "getSessionToken", form("mobile", mobile, "loggedIn", loggedIn));
    }
    public static YYUser getUserByEmail(String bizType, String mobile) throws ApiException {
        // bizType and mobile as text, posted to getUserByEmail.
        return call(YYUser.class, "getUserByEmail", form("bizType", bizType, "mobile", mobile));
    }

    // ---- Addresses and regions ----
    public static ProvinceListBean getProvinces() throws ApiException {
        // Empty form; data is parsed into ProvinceListBean.
        return call(ProvinceListBean.class, "getProvinces", form());
    }
    public static CitysBean getCities(String provinceCode) throws ApiException {
        // One text field, provinceCode; data becomes CitysBean.
        return call(CitysBean.class, "getCities", form("provinceCode", provinceCode));
    }
    public static AddressListBean getAddressList() throws ApiException {
        // Empty form; data is parsed into AddressListBean.
        return call(AddressListBean.class, "getAddressList", form());
    }
    public static User deleteAddress(String addressId) throws ApiException {
        // One field, addressId; the answer is parsed as a User.
        return call(User.class, "deleteAddress", form("addressId", addressId));
    }
    public static User setDefaultAddress(String addressId) throws ApiException {
        // One field, addressId; the answer is parsed as a User.
        return call(User.class, "setDefaultAddress", form("addressId", addressId));
    }
    public static User addAddress(String provinceCode, String cityCode, String districtCode, String address, String remark, String receiverName, String mobile, String cityName, String provinceName, String districtName, int isDefault, String townCode, String townName) throws ApiException {
        // Thirteen fields. isDefault is an int sent as decimal text (1 becomes "1"), and null
        // codes or names become empty fields.
        return call(User.class, "addAddress",
                form("provinceCode", provinceCode, "cityCode", cityCode, "districtCode", districtCode, "address", address, "remark", remark, "receiverName", receiverName, "mobile", mobile, "cityName", cityName, "provinceName", provinceName, "districtName", districtName, "isDefault", isDefault, "townCode", townCode, "townName", townName));
    }
    public static User updateAddress(String addressId, String provinceCode, String cityCode, String districtCode, String address, String remark, String receiverName, String mobile, String cityName, String provinceName, String districtName, int isDefault, String townCode, String townName) throws ApiException {
        // The same thirteen fields as addAddress plus addressId, fourteen in all.
        return call(User.class, "updateAddress",
                form("addressId", addressId, "provinceCode", provinceCode, "cityCode", cityCode, "districtCode", districtCode, "address", address, "remark", remark, "receiverName", receiverName, "mobile", mobile, "cityName", cityName, "provinceName", provinceName, "districtName", districtName, "isDefault", isDefault, "townCode", townCode, "townName", townName));
    }

    // ---- Home, CMS, config ----
    public static AdvertismentBean getHomeAdvertisement() throws ApiException {
        // Empty form; data is parsed into AdvertismentBean.
        return call(AdvertismentBean.class, "getHomeAdvertisement", form());
    }
    public static EventBean getCampaignTemplate(String templateId) throws ApiException {
        // One text field, templateId; data becomes EventBean.
        return call(EventBean.class, "getCampaignTemplate", form("templateId", templateId));
    }
    public static HomeListBean getNativeIndex(int page) throws ApiException {
        // page is an int, sent as decimal text: 3 becomes "3".
        return call(HomeListBean.class, "getNativeIndex", form("page", page));
    }
    public static HomeTabListBeanV2 getNativeTabs(int pageIndex, int tabId) throws ApiException {
        // pageIndex and tabId are ints, sent as decimal text.
        return call(HomeTabListBeanV2.class, "getNativeTabs", form("pageIndex", pageIndex, "tabId", tabId));
    }
    public static SeckillBean getSeckillList(String tabId, String skuId, String page, String pageSize) throws ApiException {
        // All four fields are Strings here, so paging numbers must already be text.
        return call(SeckillBean.class, "getSeckillList",
                form("tabId", tabId, "skuId", skuId, "page", page, "pageSize", pageSize));
    }
    public static GetXdyUrlBean getXdyAuthUrl(String payload) throws ApiException {
        // payload is sent as one text field as given.
        return call(GetXdyUrlBean.class, "getXdyAuthUrl", form("payload", payload));
    }
    public static OpenScreenBean getOpenScreen() throws ApiException {
        // Empty form; data is parsed into OpenScreenBean.
        return call(OpenScreenBean.class, "getOpenScreen", form());
    }
    public static RepayGuideBean getRepayGuide() throws ApiException {
        // Empty form; data is parsed into RepayGuideBean.
        return call(RepayGuideBean.class, "getRepayGuide", form());
    }
    public static RepayGuideBean getPromotionPage(String title, String content, String activityId, String hisId) throws ApiException {
        // Four text fields, and the answer is parsed into the same RepayGuideBean type as
        // getRepayGuide.
        return call(RepayGuideBean.class, "getPromotionPage",
                form("title", title, "content", content, "activityId", activityId, "hisId", hisId));
    }
    public static RegisteNewSucBean getNewUserAccess() throws ApiException {
        // Empty form; data becomes RegisteNewSucBean.
        return call(RegisteNewSucBean.class, "getNewUserAccess", form());
    }
    public static TabBean getResource() throws ApiException {
        // Empty form; data becomes TabBean.
        return call(TabBean.class, "getResource", form());
    }

    // ---- Category, commodity, search, shop, flash sale ----
    public static CommodityBean getSkuDetail(String goodsId, String provinceId, String cityId, String districtId, String channel, String source) throws ApiException {
        // Six text fields; a null channel or source is sent as an empty field.
        return call(CommodityBean.class, "getSkuDetail",
                form("goodsId", goodsId, "provinceId", provinceId, "cityId", cityId, "districtId", districtId, "channel", channel, "source", source));
    }
    public static NewCommodityBean getSkuDetails(String cityCode, String districtCode, String provinceCode, String skuId, String spuId) throws ApiException {
        // Five text fields, sorted cityCode, districtCode, provinceCode, skuId, spuId.
        return call(NewCommodityBean.class, "getSkuDetails",
                form("cityCode", cityCode, "districtCode", districtCode, "provinceCode", provinceCode, "skuId", skuId, "spuId", spuId));
    }
    public static CommdityDialogBean checkSkuState(String goodsId, String skuId, String provinceId, String cityId) throws ApiException {
        // goodsId, skuId, provinceId and cityId as text.
        return call(CommdityDialogBean.class, "checkSkuState",
                form("goodsId", goodsId, "skuId", skuId, "provinceId", provinceId, "cityId", cityId));
    }
    public static RecommendBean getRecommendCommodities(int categoryId) throws ApiException {
        // categoryId is an int here and goes as decimal text.
        return call(RecommendBean.class, "getRecommendCommodities", form("categoryId", categoryId));
    }
    public static FastBuyBean getSpikeSkuDetail(String spikeId, String commodityId) throws ApiException {
        // spikeId and commodityId as text; data becomes FastBuyBean.
        return call(FastBuyBean.class, "getSpikeSkuDetail",
                form("spikeId", spikeId, "commodityId", commodityId));
    }
    public static CategoryOneLeveBean getCategories() throws ApiException {
        // Empty form; data is parsed into CategoryOneLeveBean.
        return call(CategoryOneLeveBean.class, "getCategories", form());
    }
    public static CategoryTwoOrTriLeveBean getCategoryChildren(String categoryId) throws ApiException {
        // categoryId as a String; data becomes CategoryTwoOrTriLeveBean.
        return call(CategoryTwoOrTriLeveBean.class, "getCategoryChildren", form("categoryId", categoryId));
    }
    public static CategoryListBean getCategoryProducts(String categoryId, String page, String pageSize, String sortType) throws ApiException {
        // page and pageSize are Strings here, unlike the int pages of getCategoryCommodities.
        return call(CategoryListBean.class, "getCategoryProducts",
                form("categoryId", categoryId, "page", page, "pageSize", pageSize, "sortType", sortType));
    }
    public static List<CommodityListBean> getCategoryCommodities(String categoryId, int page) throws ApiException {
        // The anonymous TypeReference keeps List<CommodityListBean> at run time, so the data array
        // is parsed into beans rather than plain JSON objects.
        return call(new TypeReference<List<CommodityListBean>>() {
        }.getType(), "getCategoryCommodities", form("categoryId", categoryId, "page", page));
    }
    public static List<CommodityListBean> searchCommodities(String keyword, int page) throws ApiException {
        // Same list parsing as getCategoryCommodities; keyword goes as text and page as decimal
        // text.
        return call(new TypeReference<List<CommodityListBean>>() {
        }.getType(), "searchCommodities", form("keyword", keyword, "page", page));
    }
    public static List<String> getSearchSuggestions(String keyword) throws ApiException {
        // Parses a data array of strings into List<String>; null data gives null, not an empty
        // list.
        return call(new TypeReference<List<String>>() {
        }.getType(), "getSearchSuggestions", form("keyword", keyword));
    }
    public static List<CommodityListBean> getBrandCommodities(String brandId, int page) throws ApiException {
        // brandId as text and page as decimal text; the result list is parsed through
        // TypeReference.
        return call(new TypeReference<List<CommodityListBean>>() {
        }.getType(), "getBrandCommodities", form("brandId", brandId, "page", page));
    }
    public static RichSearchBean richSearch(String keyword, int page, int sortType) throws ApiException {
        // keyword as text; page and sortType as decimal text.
        return call(RichSearchBean.class, "richSearch",
                form("keyword", keyword, "page", page, "sortType", sortType));
    }
    public static RichSearchBean querySkuList(String brandId, String categoryId, int page, int sortId) throws ApiException {
        // Four fields, with page and sortId as ints.
        return call(RichSearchBean.class, "querySkuList",
                form("brandId", brandId, "categoryId", categoryId, "page", page, "sortId", sortId));
    }
    public static SeachBean getRecommendWords() throws ApiException {
        // Empty form; data becomes SeachBean.
        return call(SeachBean.class, "getRecommendWords", form());
    }
    public static NewSearchBean getHotWords() throws ApiException {
        // Empty form; data becomes NewSearchBean.
        return call(NewSearchBean.class, "getHotWords", form());
    }
    public static limitListBean getFlashSaleList(int page, String cursorId) throws ApiException {
        // page as decimal text and cursorId as given, empty when null.
        return call(limitListBean.class, "getFlashSaleList", form("page", page, "cursorId", cursorId));
    }
    public static ShopDetailTopBean getMerchantInfo(String shopId) throws ApiException {
        // One text field, shopId; data is parsed into ShopDetailTopBean.
        return call(ShopDetailTopBean.class, "getMerchantInfo", form("shopId", shopId));
    }
    public static ShopAllBean getMerchantAllSkus(String shopId, String page, String pageSize) throws ApiException {
        // shopId, page and pageSize, all as given text.
        return call(ShopAllBean.class, "getMerchantAllSkus",
                form("shopId", shopId, "page", page, "pageSize", pageSize));
    }
    public static ShopHotBean getMerchantHotSkus(String shopId, String page, String pageSize) throws ApiException {
        // Same fields as getMerchantAllSkus; data becomes ShopHotBean.
        return call(ShopHotBean.class, "getMerchantHotSkus",
                form("shopId", shopId, "page", page, "pageSize", pageSize));
    }

    // ---- Shopping cart ----
    public static ShoppingCartDataBen queryShoppingCart(ShoppingCartDataBen cart) throws ApiException {
        // The whole cart bean goes as one JSON text field named cart, and the answer is parsed
        // back into the same type.
        return call(ShoppingCartDataBen.class, "queryShoppingCart", form("cart", cart));
    }
    public static ShoppingCartDataBen addShoppingCartItem(ShoppingCartDataBen cart) throws ApiException {
        // Same single JSON cart field as queryShoppingCart.
        return call(ShoppingCartDataBen.class, "addShoppingCartItem", form("cart", cart));
    }
    public static ShoppingCartDataBen changeShoppingCartItem(ShoppingCartDataBen cart) throws ApiException {
        // Same single JSON cart field; the answer is a fresh ShoppingCartDataBen.
        return call(ShoppingCartDataBen.class, "changeShoppingCartItem", form("cart", cart));
    }
    public static ShoppingCartDataBen updateShoppingCartItem(ShoppingCartDataBen cart) throws ApiException {
        // Same single JSON cart field as the other cart calls.
        return call(ShoppingCartDataBen.class, "updateShoppingCartItem", form("cart", cart));
    }
    public static ShoppingCartDataBen deleteShoppingCartItem(ShoppingCartDataBen cart) throws ApiException {
        // The cart bean, serialised to JSON, is the only field.
        return call(ShoppingCartDataBen.class, "deleteShoppingCartItem", form("cart", cart));
    }
    public static CommodityBean getShoppingCartItem(String spuId, String skuId) throws ApiException {
        // spuId and skuId as text; data is parsed into CommodityBean.
        return call(CommodityBean.class, "getShoppingCartItem", form("spuId", spuId, "skuId", skuId));
    }
    public static CommodityBean getShoppingCartQuantity() throws ApiException {
        // Empty form; data is parsed into CommodityBean.
        return call(CommodityBean.class, "getShoppingCartQuantity", form());
    }

    // ---- Orders ----
    public static ConfirmOrderBean submitSpikeOrder(String spikeId, String commodityId, String addressId, String payPassword) throws ApiException {
        // Four text fields, the pay password among them as plain form text.
        return call(ConfirmOrderBean.class, "submitSpikeOrder",
                form("spikeId", spikeId, "commodityId", commodityId, "addressId", addressId, "payPassword", payPassword));
    }
    public static ShortOrderListBean getShortOrderList(int filter, int pageSize, int page) throws ApiException {
        // filter, pageSize and page are ints, sent as decimal text.
        return call(ShortOrderListBean.class, "getShortOrderList",
                form("filter", filter, "pageSize", pageSize, "page", page));
    }
    public static FullOrderDetails getFullOrderDetails(String orderId) throws ApiException {
        // One text field, orderId; data becomes FullOrderDetails.
        return call(FullOrderDetails.class, "getFullOrderDetails", form("orderId", orderId));
    }
    public static FullOrderDetailsForTrain getTrainOrderDetails(String orderId) throws ApiException {
        // One text field, orderId; data becomes FullOrderDetailsForTrain.
        return call(FullOrderDetailsForTrain.class, "getTrainOrderDetails", form("orderId", orderId));
    }
    public static DeliveryListBean getDeliveryList(String orderId) throws ApiException {
        // One text field, orderId; data becomes DeliveryListBean.
        return call(DeliveryListBean.class, "getDeliveryList", form("orderId", orderId));
    }
    public static ConfirmOrderBean confirmOrder(String orderId, String addressId, String payPassword, String sessionId, String couponId) throws ApiException {
        // Five text fields; a null couponId is sent as an empty field. The other confirmOrder
        // overload posts to the same endpoint with different fields.
        return call(ConfirmOrderBean.class, "confirmOrder",
                form("orderId", orderId, "addressId", addressId, "payPassword", payPassword, "sessionId", sessionId, "couponId", couponId));
    }
    public static Boolean checkOrder(String orderId, String mobile, String verifyCode) throws ApiException {
        // orderId, mobile and verifyCode; the Boolean result can be null.
        return call(Boolean.class, "checkOrder",
                form("orderId", orderId, "mobile", mobile, "verifyCode", verifyCode));
    }
    public static CreateOrderBean createOrder(List<Map<String, Object>> items, String provinceCode, String cityCode, String districtCode) throws ApiException {
        // items, a list of maps, becomes one JSON array field, and the three region codes go as
        // text. The other createOrder overload posts to the same endpoint.
        return call(CreateOrderBean.class, "createOrder",
                form("items", items, "provinceCode", provinceCode, "cityCode", cityCode, "districtCode", districtCode));
    }
    public static CreateOrderBean createOrderWithAddress(List<Map<String, Object>> items, String receiverName, String receiverMobile, String addressId, String couponId, String remark) throws ApiException {
        // items as JSON text plus five text fields.
        return call(CreateOrderBean.class, "createOrderWithAddress",
                form("items", items, "receiverName", receiverName, "receiverMobile", receiverMobile, "addressId", addressId, "couponId", couponId, "remark", remark));
    }
    public static CreateOrderBean createOrderWithDetails(List<Map<String, Object>> items, String addressId, String couponId, String remark, String receiverName, String receiverMobile, String invoiceTitle) throws ApiException {
        // items as JSON text plus six text fields, invoiceTitle among them.
        return call(CreateOrderBean.class, "createOrderWithDetails",
                form("items", items, "addressId", addressId, "couponId", couponId, "remark", remark, "receiverName", receiverName, "receiverMobile", receiverMobile, "invoiceTitle", invoiceTitle));
    }
    public static RaiseAmountBean getRaiseAmount(String page, String pageSize) throws ApiException {
        // page and pageSize as given strings; data becomes RaiseAmountBean.
        return call(RaiseAmountBean.class, "getRaiseAmount", form("page", page, "pageSize", pageSize));
    }
    public static WalletBean getWallet() throws ApiException {
        // Empty form; data is parsed into WalletBean.
        return call(WalletBean.class, "getWallet", form());
    }
    public static OrderVerifyBean getOrderVerify(String orderId, String addressId) throws ApiException {
        // orderId and addressId as text; data becomes OrderVerifyBean.
        return call(OrderVerifyBean.class, "getOrderVerify",
                form("orderId", orderId, "addressId", addressId));
    }
    public static OrderVerifyBean getOrderVerifyResult(String couponId, String orderId) throws ApiException {
        // couponId and orderId as text, parsed into OrderVerifyBean.
        return call(OrderVerifyBean.class, "getOrderVerifyResult",
                form("couponId", couponId, "orderId", orderId));
    }
    public static WeiChartPayBean queryOrder(String orderNo, String orderType) throws ApiException {
        // orderNo and orderType as text; data becomes WeiChartPayBean.
        return call(WeiChartPayBean.class, "queryOrder", form("orderNo", orderNo, "orderType", orderType));
    }
    public static Boolean upgradeGroupOrder(String orderNo) throws ApiException {
        // One field, orderNo; the Boolean result can be null.
        return call(Boolean.class, "upgradeGroupOrder", form("orderNo", orderNo));
    }
    public static BillDetailBean cancelOrder(BillDetailBean order) throws ApiException {
        // The whole bill bean is serialised to JSON in the single field order.
        return call(BillDetailBean.class, "cancelOrder", form("order", order));
    }

    // ---- Payment, repayment, bank cards ----
    public static limitListBean requestPayment(String tid, String payType, String areaId, String mobile, String name) throws ApiException {
        // Five text fields; data is parsed into limitListBean.
        return call(limitListBean.class, "requestPayment",
                form("tid", tid, "payType", payType, "areaId", areaId, "mobile", mobile, "name", name));
    }
    public static WeiChartPayBean getWeChatPayParams(String ticket, String payType, String orderId, String payPassword) throws ApiException {
        // Four text fields, payPassword among them.
        return call(WeiChartPayBean.class, "getWeChatPayParams",
                form("ticket", ticket, "payType", payType, "orderId", orderId, "payPassword", payPassword));
    }
    public static WeiChartPayBean weChatPay(String orderId, String payPassword) throws ApiException {
        // orderId and payPassword as text.
        return call(WeiChartPayBean.class, "weChatPay", form("orderId", orderId, "payPassword", payPassword));
    }
    public static User bindCard(String bankCardSeq, String bizId, String chnId, String token, String smsCode) throws ApiException {
        // Five text fields, among them token and smsCode.
        return call(User.class, "bindCard",
                form("bankCardSeq", bankCardSeq, "bizId", bizId, "chnId", chnId, "token", token, "smsCode", smsCode));
    }
    public static CreditHomeBean bindVerifyCode(String bankCardNo, String bankCode, String mobile) throws ApiException {
        // bankCardNo, bankCode and mobile; data is parsed into CreditHomeBean.
        return call(CreditHomeBean.class, "bindVerifyCode",
                form("bankCardNo", bankCardNo, "bankCode", bankCode, "mobile", mobile));
    }
    public static BankCardInfoBean getBankCardDetail() throws ApiException {
        // Empty form; data becomes BankCardInfoBean.
        return call(BankCardInfoBean.class, "getBankCardDetail", form());
    }
    public static List<RembusenentBean> getBillPayAmounts(String billId) throws ApiException {
        // Parses the data array into a typed list through TypeReference; null data gives null, not
        // an empty list.
        return call(new TypeReference<List<RembusenentBean>>() {
        }.getType(), "getBillPayAmounts", form("billId", billId));
    }
    public static OpenCardBean repayNew(String amount, String bankCardSeq, String billId, String sourceBizId, String token, String type, String verifyCode, int payType, int installmentNo) throws ApiException {
        // Nine fields. payType and installmentNo are ints sent as decimal text; the other seven go
        // as given.
        return call(OpenCardBean.class, "repayNew",
                form("amount", amount, "bankCardSeq", bankCardSeq, "billId", billId, "sourceBizId", sourceBizId, "token", token, "type", type, "verifyCode", verifyCode, "payType", payType, "installmentNo", installmentNo));
    }
    public static OpenCardBean queryRepayStatus(String billId, String requestNo, String payType) throws ApiException {
        // Three text fields; data becomes OpenCardBean.
        return call(OpenCardBean.class, "queryRepayStatus",
                form("billId", billId, "requestNo", requestNo, "payType", payType));
    }
    public static OpenCardBean queryWarePay(String tradeNo, String repayAmount, String returnUrl, String pdLoanId, String cashLoanId, String wareId, String payId) throws ApiException {
        // Seven text fields; null ids arrive as empty fields.
        return call(OpenCardBean.class, "queryWarePay",
                form("tradeNo", tradeNo, "repayAmount", repayAmount, "returnUrl", returnUrl, "pdLoanId", pdLoanId, "cashLoanId", cashLoanId, "wareId", wareId, "payId", payId));
    }
    public static OpenCardBean queryPayStatus(String pdLoanId, String cashLoanId, String fromPage) throws ApiException {
        // pdLoanId, cashLoanId and fromPage as text.
        return call(OpenCardBean.class, "queryPayStatus",
                form("pdLoanId", pdLoanId, "cashLoanId", cashLoanId, "fromPage", fromPage));
    }
    public static User repayVerifyCode(String amount, String bankCardSeq) throws ApiException {
        // amount and bankCardSeq as text; data is parsed as a User.
        return call(User.class, "repayVerifyCode", form("amount", amount, "bankCardSeq", bankCardSeq));
    }
    public static GetBankCardListBean getBindedBankCards() throws ApiException {
        // Empty form; data becomes GetBankCardListBean.
        return call(GetBankCardListBean.class, "getBindedBankCards", form());
    }
    public static WeiChartPayBean payWeChatBill(String amount, String billId, String transNo, int channelType, int sourceType, String type) throws ApiException {
        // channelType and sourceType are ints; amount and the ids go as given text.
        return call(WeiChartPayBean.class, "payWeChatBill",
                form("amount", amount, "billId", billId, "transNo", transNo, "channelType", channelType, "sourceType", sourceType, "type", type));
    }
    public static CashPayBean requestPay(String orderId, String payType, BigDecimal amount, String payTitle, String payDesc) throws ApiException {
        // amount is a BigDecimal, which is a Number, so form sends its toString text: new
        // BigDecimal("12.50") goes as 12.50.
        return call(CashPayBean.class, "requestPay",
                form("orderId", orderId, "payType", payType, "amount", amount, "payTitle", payTitle, "payDesc", payDesc));
    }
    public static WeiChartPayBean requestCashLoanRepay(String repayAmount, String installmentId, String installmentNo, String contactId, String type) throws ApiException {
        // Five text fields, installmentNo among them as a String.
        return call(WeiChartPayBean.class, "requestCashLoanRepay",
                form("repayAmount", repayAmount, "installmentId", installmentId, "installmentNo", installmentNo, "contactId", contactId, "type", type));
    }
    public static WeiChartPayBean requestPdLoanRepay(String installmentId, String requestNo, String type) throws ApiException {
        // installmentId, requestNo and type as text.
        return call(WeiChartPayBean.class, "requestPdLoanRepay",
                form("installmentId", installmentId, "requestNo", requestNo, "type", type));
    }
    public static OpenCardBean queryCashLoanRepay(String cashLoanId, String orderCode, String pdLoanId, String repayAmt, String repayId) throws ApiException {
        // Five text fields; data becomes OpenCardBean.
        return call(OpenCardBean.class, "queryCashLoanRepay",
                form("cashLoanId", cashLoanId, "orderCode", orderCode, "pdLoanId", pdLoanId, "repayAmt", repayAmt, "repayId", repayId));
    }
    public static OpenCardBean queryPdLoanRepay(String repayAmount, String orderCode, String repayId, String merchantOrderNo, String requestNo) throws ApiException {
        // Five text fields; data becomes OpenCardBean.
        return call(OpenCardBean.class, "queryPdLoanRepay",
                form("repayAmount", repayAmount, "orderCode", orderCode, "repayId", repayId, "merchantOrderNo", merchantOrderNo, "requestNo", requestNo));
    }

    // ---- After-sale, refunds, train-ticket returns ----
    public static ThirdPartyServiceJump checkRefundApply(String orderId) throws ApiException {
        // One text field, orderId; data becomes ThirdPartyServiceJump.
        return call(ThirdPartyServiceJump.class, "checkRefundApply", form("orderId", orderId));
    }
    public static ThirdChooseCommodity getAftersaleCommodity(String orderId) throws ApiException {
        // One text field, orderId; data becomes ThirdChooseCommodity.
        return call(ThirdChooseCommodity.class, "getAftersaleCommodity", form("orderId", orderId));
    }
    public static ThirdPartyApplyDetailBean getRefundTemplate(String orderId, String skuId) throws ApiException {
        // orderId and skuId as text.
        return call(ThirdPartyApplyDetailBean.class, "getRefundTemplate",
                form("orderId", orderId, "skuId", skuId));
    }
    public static ThirdPartyApplyResultBean applyRefund(String commodityNum, String problem, String photos, String freight, String orderId, String refundReasonId, String refundReasonType, String returnMoney, String serviceType, String skuId) throws ApiException {
        // Ten text fields. photos is a plain field, not a .File one, so this stays a normal form
        // POST.
        return call(ThirdPartyApplyResultBean.class, "applyRefund",
                form("commodityNum", commodityNum, "problem", problem, "photos", photos, "freight", freight, "orderId", orderId, "refundReasonId", refundReasonId, "refundReasonType", refundReasonType, "returnMoney", returnMoney, "serviceType", serviceType, "skuId", skuId));
    }
    public static ThirdPartyProgressBean getRefundDetails(String progressId) throws ApiException {
        // One text field, progressId.
        return call(ThirdPartyProgressBean.class, "getRefundDetails", form("progressId", progressId));
    }
    public static ThirdServiceExpressBean getExpressInfo() throws ApiException {
        // Empty form; data becomes ThirdServiceExpressBean.
        return call(ThirdServiceExpressBean.class, "getExpressInfo", form());
    }
    public static String commitExpress(String companyId, String companyName, String expressNo, String serviceId) throws ApiException {
        // Four text fields; the result is data's text.
        return call(String.class, "commitExpress",
                form("companyId", companyId, "companyName", companyName, "expressNo", expressNo, "serviceId", serviceId));
    }
    public static String cancelRefund(String progressId) throws ApiException {
        // One field, progressId; the result is data's text, or null.
        return call(String.class, "cancelRefund", form("progressId", progressId));
    }
    public static ThirdPartyMoneyCalBean calcRefund(String quantity, String orderId, String operation, String skuId) throws ApiException {
        // quantity, orderId, operation and skuId as text.
        return call(ThirdPartyMoneyCalBean.class, "calcRefund",
                form("quantity", quantity, "orderId", orderId, "operation", operation, "skuId", skuId));
    }
    public static ThirdPartyReasonListBean getRefundReasons(String orderId, String serviceType, String receiveState) throws ApiException {
        // Three text fields; data becomes ThirdPartyReasonListBean.
        return call(ThirdPartyReasonListBean.class, "getRefundReasons",
                form("orderId", orderId, "serviceType", serviceType, "receiveState", receiveState));
    }
    public static ApplyReturnTicketsBean getApplyReturnTickets(String orderId) throws ApiException {
        // One text field, orderId; data becomes ApplyReturnTicketsBean.
        return call(ApplyReturnTicketsBean.class, "getApplyReturnTickets", form("orderId", orderId));
    }
    public static ApplyReturnTicketsCalculateBean calculateReturnTickets(String commodityIds, String orderId) throws ApiException {
        // commodityIds goes as a single text field, exactly as given.
        return call(ApplyReturnTicketsCalculateBean.class, "calculateReturnTickets",
                form("commodityIds", commodityIds, "orderId", orderId));
    }
    public static ThirdPartyApplyResultBean submitThirdPartyApply(String orderId, String backMoney, String commodityIds) throws ApiException {
        // Three text fields; data becomes ThirdPartyApplyResultBean.
        return call(ThirdPartyApplyResultBean.class, "submitThirdPartyApply",
                form("orderId", orderId, "backMoney", backMoney, "commodityIds", commodityIds));
    }
    public static CheckProgress queryAftersaleList(int page, int pageSize) throws ApiException {
        // page and pageSize are ints, sent as decimal text.
        return call(CheckProgress.class, "queryAftersaleList", form("page", page, "pageSize", pageSize));
    }
    public static List<NewReturnGoodListBean> getRefundList(int page, int pageSize) throws ApiException {
        // A list result through TypeReference, with page and pageSize as ints.
        return call(new TypeReference<List<NewReturnGoodListBean>>() {
        }.getType(), "getRefundList", form("page", page, "pageSize", pageSize));
    }
    public static ProgressListBean getAftersaleDetail(String afsId) throws ApiException {
        // One text field, afsId; data becomes ProgressListBean.
        return call(ProgressListBean.class, "getAftersaleDetail", form("afsId", afsId));
    }
    public static ChooseCommodity getAftersaleSkuList(String orderId) throws ApiException {
        // One text field, orderId; data becomes ChooseCommodity.
        return call(ChooseCommodity.class, "getAftersaleSkuList", form("orderId", orderId));
    }
    public static OrderInfo getAftersaleOrderInfo(String orderId) throws ApiException {
        // One text field, orderId; data becomes OrderInfo.
        return call(OrderInfo.class, "getAftersaleOrderInfo", form("orderId", orderId));
    }
    public static String applyAftersale(String orderId, int count, int aftersaleType, String skuId, String description, String filePaths) throws ApiException {
        // This is the only form built here with a name ending in .File, so call sends it as a
        // multipart upload. count and aftersaleType go as decimal text.
        return call(String.class, "applyAftersale",
                form("orderId", orderId, "count", count, "aftersaleType", aftersaleType, "skuId", skuId, "description", description, "filePaths.File", filePaths));
    }

    // ---- Coupons, promo codes ----
    public static CouponDialogBean getCommodityCoupons(int commodityId, int pageSize, String type) throws ApiException {
        // commodityId and pageSize are ints; type is text.
        return call(CouponDialogBean.class, "getCommodityCoupons",
                form("commodityId", commodityId, "pageSize", pageSize, "type", type));
    }
    public static CouponListBean getAccountCoupons(int page, int pageSize, String type) throws ApiException {
        // page and pageSize are ints; type is text.
        return call(CouponListBean.class, "getAccountCoupons",
                form("page", page, "pageSize", pageSize, "type", type));
    }
    public static CouponListBean requestCoupon(String activityId, String couponId) throws ApiException {
        // activityId and couponId as text.
        return call(CouponListBean.class, "requestCoupon",
                form("activityId", activityId, "couponId", couponId));
    }
    public static CouponDialogBean getOrderCoupons(CouponPayRequestBean request) throws ApiException {
        // The request bean is serialised to JSON in one field named request.
        return call(CouponDialogBean.class, "getOrderCoupons", form("request", request));
    }
    public static CouponTemplatesBean.CouponsEntity getCoupon(String couponId) throws ApiException {
        // One field, couponId; data is parsed into the nested CouponsEntity type.
        return call(CouponTemplatesBean.CouponsEntity.class, "getCoupon", form("couponId", couponId));
    }
    public static CommandGiftBean requestCipher(String cipher) throws ApiException {
        // One text field, cipher; data becomes CommandGiftBean.
        return call(CommandGiftBean.class, "requestCipher", form("cipher", cipher));
    }
    public static CheckCommandBean checkCipher(String cipher, String source) throws ApiException {
        // cipher and source as text; data becomes CheckCommandBean.
        return call(CheckCommandBean.class, "checkCipher", form("cipher", cipher, "source", source));
    }

    // ---- Credit wallet, cash loan, factory loan ----
    public static WithdrawCashLoanBean getWithdrawCashLoan() throws ApiException {
        // Empty form; data becomes WithdrawCashLoanBean.
        return call(WithdrawCashLoanBean.class, "getWithdrawCashLoan", form());
    }
    public static DoWithdraw3CSucBean doWithdraw3C(String loanPrincipal, String smsCode, String installment) throws ApiException {
        // Three text fields; data becomes DoWithdraw3CSucBean.
        return call(DoWithdraw3CSucBean.class, "doWithdraw3C",
                form("loanPrincipal", loanPrincipal, "smsCode", smsCode, "installment", installment));
    }
    public static DoWithdraw3CSucBean doWithdrawPdLoan(String lid, String msgCode) throws ApiException {
        // lid and msgCode as text.
        return call(DoWithdraw3CSucBean.class, "doWithdrawPdLoan", form("lid", lid, "msgCode", msgCode));
    }
    public static WithdrawCashLoanBean trialCashLoan(String loanPrincipal, String maxAmount, String minAmount, int installment) throws ApiException {
        // installment is an int; the three amounts go as given text.
        return call(WithdrawCashLoanBean.class, "trialCashLoan",
                form("loanPrincipal", loanPrincipal, "maxAmount", maxAmount, "minAmount", minAmount, "installment", installment));
    }
    public static WithdrawCashLoanBean getWithdrawPdLoan() throws ApiException {
        // Empty form; data becomes WithdrawCashLoanBean.
        return call(WithdrawCashLoanBean.class, "getWithdrawPdLoan", form());
    }
    public static WithdrawCashLoanBean trialPdLoan(int monPayType, int useLimit, int fkMonPayType) throws ApiException {
        // Three ints, each sent as decimal text.
        return call(WithdrawCashLoanBean.class, "trialPdLoan",
                form("monPayType", monPayType, "useLimit", useLimit, "fkMonPayType", fkMonPayType));
    }
    public static LimitDetailBean getQuota() throws ApiException {
        // Empty form; data becomes LimitDetailBean.
        return call(LimitDetailBean.class, "getQuota", form());
    }
    public static CreditHomeBeanV2 getCreditHomeV2() throws ApiException {
        // Empty form; data becomes CreditHomeBeanV2.
        return call(CreditHomeBeanV2.class, "getCreditHomeV2", form());
    }
    public static QueryLoanSimpleList getLoanSimpleList(int page) throws ApiException {
        // page as decimal text; data becomes QueryLoanSimpleList.
        return call(QueryLoanSimpleList.class, "getLoanSimpleList", form("page", page));
    }
    public static PdLoanListHIsBean getPdLoanSimpleList(int page) throws ApiException {
        // page as decimal text; data becomes PdLoanListHIsBean.
        return call(PdLoanListHIsBean.class, "getPdLoanSimpleList", form("page", page));
    }
    public static QueryLoanDetailBean getLoanDetail(String contactId) throws ApiException {
        // One text field, contactId; data becomes QueryLoanDetailBean.
        return call(QueryLoanDetailBean.class, "getLoanDetail", form("contactId", contactId));
    }
    public static QueryLoanDetailBean getPdLoanDetail(String contactId) throws ApiException {
        // One field, contactId; the answer is parsed into the same QueryLoanDetailBean type as
        // getLoanDetail.
        return call(QueryLoanDetailBean.class, "getPdLoanDetail", form("contactId", contactId));
    }
    public static QueryLoanDetailBean sendDoWithdrawCode() throws ApiException {
        // Empty form; data is parsed into QueryLoanDetailBean.
        return call(QueryLoanDetailBean.class, "sendDoWithdrawCode", form());
    }
    public static QueryLoanDetailBean sendDoWithdrawPdLoanCode() throws ApiException {
        // Empty form; data is parsed into QueryLoanDetailBean.
        return call(QueryLoanDetailBean.class, "sendDoWithdrawPdLoanCode", form());
    }
    public static UpImgSucBean uploadPic(String image, int type, String picId) throws ApiException {
        // image is a String and goes as a plain field, not a file upload; type goes as decimal
        // text.
        return call(UpImgSucBean.class, "uploadPic", form("image", image, "type", type, "picId", picId));
    }
    public static QueryLoanDetailBean submitLoanOrder() throws ApiException {
        // Empty form; data is parsed into QueryLoanDetailBean.
        return call(QueryLoanDetailBean.class, "submitLoanOrder", form());
    }
    public static PDLBean getLoanPic() throws ApiException {
        // Empty form; data becomes PDLBean.
        return call(PDLBean.class, "getLoanPic", form());
    }
    public static FactoryPersonalBean getIdentity() throws ApiException {
        // Empty form; data becomes FactoryPersonalBean.
        return call(FactoryPersonalBean.class, "getIdentity", form());
    }
    public static String updateAuthIdentity(FactoryPersonalBean personalInfo) throws ApiException {
        // The whole FactoryPersonalBean is sent as JSON in personalInfo; the result is data's
        // text.
        return call(String.class, "updateAuthIdentity", form("personalInfo", personalInfo));
    }
    public static FactoryWorkInfoBean getFactoryWorkInfo() throws ApiException {
        // Empty form; data becomes FactoryWorkInfoBean.
        return call(FactoryWorkInfoBean.class, "getFactoryWorkInfo", form());
    }
    public static String updateAuthWork(FactoryWorkInfoBean workInfo) throws ApiException {
        // The workInfo bean is sent as JSON text; the result is data's text.
        return call(String.class, "updateAuthWork", form("workInfo", workInfo));
    }
    public static String uploadImage(String image, int type, String picId) throws ApiException {
        // Same fields as uploadPic, but data comes back as text.
        return call(String.class, "uploadImage", form("image", image, "type", type, "picId", picId));
    }
    public static String updateBankInfo(OcrBankCardBean bankCard) throws ApiException {
        // The bankCard bean is sent as JSON text.
        return call(String.class, "updateBankInfo", form("bankCard", bankCard));
    }
    public static OcrBankCardBean getBankInfo() throws ApiException {
        // Empty form; data becomes OcrBankCardBean.
        return call(OcrBankCardBean.class, "getBankInfo", form());
    }
    public static List<PDLImageBean> getLoanPics() throws ApiException {
        // Empty form; the data array is parsed into a typed list through TypeReference.
        return call(new TypeReference<List<PDLImageBean>>() {
        }.getType(), "getLoanPics", form());
    }
    public static String submitWorkCertificate(FactoryWorkVerifyBean workVerify) throws ApiException {
        // The workVerify bean is sent as JSON text.
        return call(String.class, "submitWorkCertificate", form("workVerify", workVerify));
    }
    public static CreditHomeBean getCreditHome() throws ApiException {
        // Empty form; data becomes CreditHomeBean.
        return call(CreditHomeBean.class, "getCreditHome", form());
    }

    // ---- Bills ----
    public static CashLoanListDataBean getLoanBillList(String status) throws ApiException {
        // One text field, status; data becomes CashLoanListDataBean.
        return call(CashLoanListDataBean.class, "getLoanBillList", form("status", status));
    }
    public static PdLoanListDataBean getPdLoanBillList() throws ApiException {
        // Empty form; data becomes PdLoanListDataBean.
        return call(PdLoanListDataBean.class, "getPdLoanBillList", form());
    }
    public static QueryLoanRepayDetailBean getLoanRepayDetail(String billId, String installmentNo, String installmentId) throws ApiException {
        // Three text fields; data becomes QueryLoanRepayDetailBean.
        return call(QueryLoanRepayDetailBean.class, "getLoanRepayDetail",
                form("billId", billId, "installmentNo", installmentNo, "installmentId", installmentId));
    }
    public static PdLoanDetailBean getPdLoanBillDetail(String status) throws ApiException {
        // One text field, status; data becomes PdLoanDetailBean.
        return call(PdLoanDetailBean.class, "getPdLoanBillDetail", form("status", status));
    }
    public static QueryLoanRepayBean getLoanRepay(String year) throws ApiException {
        // year goes as the given string.
        return call(QueryLoanRepayBean.class, "getLoanRepay", form("year", year));
    }
    public static lastBillBean getLatestBill() throws ApiException {
        // Empty form; data becomes lastBillBean.
        return call(lastBillBean.class, "getLatestBill", form());
    }
    public static List<HistoryBillBean> getHistoryBills() throws ApiException {
        // Empty form; the data array is parsed into a typed list.
        return call(new TypeReference<List<HistoryBillBean>>() {
        }.getType(), "getHistoryBills", form());
    }
    public static BillDetailBean getBill(String billId) throws ApiException {
        // One text field, billId; data becomes BillDetailBean.
        return call(BillDetailBean.class, "getBill", form("billId", billId));
    }
    public static BillDetailBean getUnsettledBill() throws ApiException {
        // Empty form; data becomes BillDetailBean.
        return call(BillDetailBean.class, "getUnsettledBill", form());
    }
    public static BillDetailBean getBillByOrderId(String billId) throws ApiException {
        // Sends its argument under the field name billId.
        return call(BillDetailBean.class, "getBillByOrderId", form("billId", billId));
    }
    public static StoreBillToBePayListBean getStoreBills() throws ApiException {
        // Empty form; data becomes StoreBillToBePayListBean.
        return call(StoreBillToBePayListBean.class, "getStoreBills", form());
    }
    public static StoreBillDetailBean getStoreBillDetail(String billId, String period) throws ApiException {
        // billId and period as text.
        return call(StoreBillDetailBean.class, "getStoreBillDetail",
                form("billId", billId, "period", period));
    }
    public static StoreBillHistoryBean getStoreHistoryBills(int page) throws ApiException {
        // page as decimal text; data becomes StoreBillHistoryBean.
        return call(StoreBillHistoryBean.class, "getStoreHistoryBills", form("page", page));
    }

    // ---- Certification ----
    public static ValidateLimitBean queryValidateLimit() throws ApiException {
        // Empty form; data becomes ValidateLimitBean.
        return call(ValidateLimitBean.class, "queryValidateLimit", form());
    }
    public static CreditStatusbean queryCreditStatus() throws ApiException {
        // Empty form; data becomes CreditStatusbean.
        return call(CreditStatusbean.class, "queryCreditStatus", form());
    }
    public static String queryAuthStatus() throws ApiException {
        // Empty form; the result is data's text.
        return call(String.class, "queryAuthStatus", form());
    }
    public static String submitScan(String url) throws ApiException {
        // One text field, url; the result is data's text.
        return call(String.class, "submitScan", form("url", url));
    }
    public static String getJobTypes() throws ApiException {
        // Empty form; data comes back unparsed as text.
        return call(String.class, "getJobTypes", form());
    }
    public static String submitJob(String jobCode) throws ApiException {
        // One text field, jobCode.
        return call(String.class, "submitJob", form("jobCode", jobCode));
    }
    public static String getSelectedJob() throws ApiException {
        // Empty form; the result is data's text.
        return call(String.class, "getSelectedJob", form());
    }
    public static String uploadIdCardImage(String image, int side) throws ApiException {
        // image goes as a plain text field and side as decimal text.
        return call(String.class, "uploadIdCardImage", form("image", image, "side", side));
    }
    public static String submitPersonInfo(Map<String, String> params) throws ApiException {
        // The caller's map goes to call unchanged, with no sorting and no null-to-empty step. A
        // key ending in .File still turns the request into an upload.
        return call(String.class, "submitPersonInfo", params);
    }
    public static PersonInfoBean getPersonInfo() throws ApiException {
        // Empty form; data becomes PersonInfoBean.
        return call(PersonInfoBean.class, "getPersonInfo", form());
    }
    public static String getFactoryList(Map<String, String> params) throws ApiException {
        // The caller's map is passed through as is; the answer comes back as unparsed text.
        return call(String.class, "getFactoryList", params);
    }
    public static String isCityOpen(String cityCode, String cityName) throws ApiException {
        // cityCode and cityName as text.
        return call(String.class, "isCityOpen", form("cityCode", cityCode, "cityName", cityName));
    }
    public static String saveWorkInfo(Map<String, String> params) throws ApiException {
        // A caller-built map, sent without going through form.
        return call(String.class, "saveWorkInfo", params);
    }
    public static WorkInfoBean getWorkInfo() throws ApiException {
        // Empty form; data becomes WorkInfoBean.
        return call(WorkInfoBean.class, "getWorkInfo", form());
    }
    public static String getRecommendCode() throws ApiException {
        // Empty form; the result is data's text.
        return call(String.class, "getRecommendCode", form());
    }
    public static String finishCertification() throws ApiException {
        // Empty form; the result is data's text.
        return call(String.class, "finishCertification", form());
    }
    public static String submitContacts(Map<String, String> params) throws ApiException {
        // A caller-built map, passed through to call unchanged.
        return call(String.class, "submitContacts", params);
    }
    public static ContactPersonBean getContactPerson() throws ApiException {
        // Empty form; data becomes ContactPersonBean.
        return call(ContactPersonBean.class, "getContactPerson", form());
    }
    public static String finishContactStep() throws ApiException {
        // Empty form; the result is data's text.
        return call(String.class, "finishContactStep", form());
    }
    public static String submitRecommendCode(String recommendCode) throws ApiException {
        // One field, recommendCode. CertificationService.submitInfo calls this through
        // CertificationApi.request.
        return call(String.class, "submitRecommendCode", form("recommendCode", recommendCode));
    }
    public static String queryCertificationStatus() throws ApiException {
        // Empty form. With data {"status":1} the result is the text {"status":1}, which
        // CertificationService passes on.
        return call(String.class, "queryCertificationStatus", form());
    }
    public static String verifyQrCode(String code) throws ApiException {
        // One field, code. A boolean data true comes back as the text true, since call
        // reserialises non-string data.
        return call(String.class, "verifyQrCode", form("code", code));
    }

    // ---- Messages ----
    public static SystemMessageBean getSysNotifyMessages(String page, String pageSize) throws ApiException {
        // page and pageSize as given text.
        return call(SystemMessageBean.class, "getSysNotifyMessages",
                form("page", page, "pageSize", pageSize));
    }
    public static WelfareNoticeBean getBenefitMessages(String page, String pageSize) throws ApiException {
        // page and pageSize as given text; data becomes WelfareNoticeBean.
        return call(WelfareNoticeBean.class, "getBenefitMessages", form("page", page, "pageSize", pageSize));
    }
    public static AccountMessageBean getAccountMessages(String page, String pageSize) throws ApiException {
        // page and pageSize as given text; data becomes AccountMessageBean.
        return call(AccountMessageBean.class, "getAccountMessages", form("page", page, "pageSize", pageSize));
    }
    public static OrderHelperBean getOrderMessages(String page, String pageSize) throws ApiException {
        // page and pageSize as given text; data becomes OrderHelperBean.
        return call(OrderHelperBean.class, "getOrderMessages", form("page", page, "pageSize", pageSize));
    }
    public static String getUnreadTime() throws ApiException {
        // Empty form; the result is data's text.
        return call(String.class, "getUnreadTime", form());
    }
    public static MyMessageBean getLatestMessages() throws ApiException {
        // Empty form; data becomes MyMessageBean.
        return call(MyMessageBean.class, "getLatestMessages", form());
    }

    // ---- Recharge ----
    public static GamereAndQqChargeBean getDefaultQq(int type) throws ApiException {
        // type is an int, sent as decimal text.
        return call(GamereAndQqChargeBean.class, "getDefaultQq", form("type", type));
    }
    public static GamereAndQqChargeBean getGameQqCommodities(String gameId) throws ApiException {
        // One text field, gameId; data becomes GamereAndQqChargeBean.
        return call(GamereAndQqChargeBean.class, "getGameQqCommodities", form("gameId", gameId));
    }
    public static List<GameAndQqCommidtyBean> getGameQqProducts(int type) throws ApiException {
        // type as decimal text; the data array is parsed into a typed list.
        return call(new TypeReference<List<GameAndQqCommidtyBean>>() {
        }.getType(), "getGameQqProducts", form("type", type));
    }
    public static List<GameCardSearchBean> getGameCardProducts(int type) throws ApiException {
        // type as decimal text; the data array is parsed into GameCardSearchBean items.
        return call(new TypeReference<List<GameCardSearchBean>>() {
        }.getType(), "getGameCardProducts", form("type", type));
    }
    public static List<GameCardSearchBean> searchGameQqProducts(String name) throws ApiException {
        // One text field, name; the result list is parsed through TypeReference.
        return call(new TypeReference<List<GameCardSearchBean>>() {
        }.getType(), "searchGameQqProducts", form("name", name));
    }
    public static CreateOderXuniBean createVirtualGameqqOrder(String account, String accountConfirm, String commodityId, String mobile, String remark) throws ApiException {
        // Five text fields; account and accountConfirm are both sent as given.
        return call(CreateOderXuniBean.class, "createVirtualGameqqOrder",
                form("account", account, "accountConfirm", accountConfirm, "commodityId", commodityId, "mobile", mobile, "remark", remark));
    }
    public static WeiChartPayBean submitVirtualGameqqOrder(String orderId, String payPassword, String points) throws ApiException {
        // Three text fields, points among them.
        return call(WeiChartPayBean.class, "submitVirtualGameqqOrder",
                form("orderId", orderId, "payPassword", payPassword, "points", points));
    }
    public static CreateOderXuniBean buyNow(String campaignId, String mobile, String commodityId, Boolean campaign) throws ApiException {
        // campaign is a Boolean object: it goes as true or false, or as an empty field when null.
        return call(CreateOderXuniBean.class, "buyNow",
                form("campaignId", campaignId, "mobile", mobile, "commodityId", commodityId, "campaign", campaign));
    }
    public static ChargeGirdViewBean getChargeGrid(String source, String mobile, String type) throws ApiException {
        // Three text fields; data becomes ChargeGirdViewBean.
        return call(ChargeGirdViewBean.class, "getChargeGrid",
                form("source", source, "mobile", mobile, "type", type));
    }
    public static CreateOderXuniBean createOrder(String skuId, String type, String merchantId) throws ApiException {
        // Same endpoint as the item-list createOrder, but this overload sends skuId, type and
        // merchantId and parses into CreateOderXuniBean.
        return call(CreateOderXuniBean.class, "createOrder",
                form("skuId", skuId, "type", type, "merchantId", merchantId));
    }
    public static ConfirmOrderBean confirmOrder(String creditsType, String creditsValue, String payPassword) throws ApiException {
        // Same endpoint as the order confirmOrder, sending creditsType, creditsValue and
        // payPassword instead.
        return call(ConfirmOrderBean.class, "confirmOrder",
                form("creditsType", creditsType, "creditsValue", creditsValue, "payPassword", payPassword));
    }

    // ---- App ----
    public static AppVersion checkVersion() throws ApiException {
        // Empty form; data becomes AppVersion.
        return call(AppVersion.class, "checkVersion", form());
    }
    public static Boolean uploadLogs(UploadLogsBean logs) throws ApiException {
        // The logs bean is sent as JSON in the field logs; the Boolean result can be null.
        return call(Boolean.class, "uploadLogs", form("logs", logs));
    }
}
