package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stubserver.State.o;

/**
 * Stand-in backend handlers for users and accounts: user type, login, registration, SMS / voice /
 * image codes, login and pay passwords, phone change, addresses and regions, bank cards, the
 * "mine" page, feedback and logout.
 */
final class UserApi {

    private UserApi() {
    }

    /** Scenes of registration codes (the number must be new) and of codes for known accounts. */
    private static final String REGISTER_SCENES = ",100,101,";
    private static final String ACCOUNT_SCENES = ",102,103,105,";

    /** Wrong login passwords in a row that lock the login, and for how long. */
    private static final int LOGIN_TRIES = 5;
    private static final int LOGIN_LOCK_MINUTES = 10;
    private static final String LOCKED = "密码错误次数过多，登录已暂停" + LOGIN_LOCK_MINUTES + "分钟，请稍后重试或找回密码";

    static void register(StubServer s, final State st) {

        s.on("getUserTypeByMobile", "mobile", r -> {
            // Known numbers go to the password step. A new number registers with the source it was
            // invited with (2 = staff; any other than 1 or 2 has no right to register), else as a
            // source-1 user.
            String mobile = r.need("mobile", "请输入手机号");
            State.User u = st.users.get(mobile);
            if (u != null) {
                return o("openFlag", 1, "source", u.source);
            }
            Integer invited = st.invitations.get(mobile);
            return o("openFlag", 0, "source", invited == null ? 1 : invited);
        });

        s.on("loginByMobile", "mobile,password", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            State.User u = st.users.get(mobile);
            if (u == null) {
                throw new ApiError(400, "该手机号尚未注册");
            }
            // A wrong password is refused with the number of tries left; the last one locks the
            // login for a while (-120: the page offers to retry or to reset the password).
            if (System.currentTimeMillis() < u.loginLockedUntil) {
                throw new ApiError(-120, LOCKED);
            }
            if (!r.str("password").equals(u.password)) {
                u.loginFailures++;
                if (u.loginFailures >= LOGIN_TRIES) {
                    u.loginFailures = 0;
                    u.loginLockedUntil = System.currentTimeMillis() + LOGIN_LOCK_MINUTES * 60 * 1000L;
                    throw new ApiError(-120, LOCKED);
                }
                throw new ApiError(400, "登录密码错误，还可以输入" + (LOGIN_TRIES - u.loginFailures) + "次");
            }
            u.loginFailures = 0;
            r.newTicket = st.login(u);
            u.device = r.device;
            return yyUser(u);
        });

        s.on("createUserFromYY", "mobile,verifyCode,password", r -> register(st, r, 1));
        s.on("createUserFromEmployee", "mobile,verifyCode,password,shareCode", r -> register(st, r, 2));

        s.on("sendMobileCode", "mobile,scene,dataId,imageCode", r -> {
            checkNotKicked(r);
            String mobile = r.need("mobile", "请输入手机号");
            checkScene(st, mobile, r.str("scene"));
            String dataId = r.str("dataId");
            String answer = st.captchas.get(dataId);
            if (!dataId.isEmpty() || !r.str("imageCode").isEmpty()) {
                if (answer == null || !answer.equals(r.str("imageCode").trim())) {
                    st.captchas.remove(dataId);
                    throw new ApiError(1001, "图片验证码错误", captcha(st, r));
                }
                st.captchas.remove(dataId);
            } else if (st.sms.containsKey(mobile)) {
                // Asking again while the number's last code is unused needs an image captcha first.
                throw new ApiError(1000, "请输入图片验证码", captcha(st, r));
            }
            st.sendSms(mobile, r.str("scene"), false);
            return true;
        });

        s.on("sendVoiceMobileCode", "mobile,scene", r -> {
            checkNotKicked(r);
            String mobile = r.need("mobile", "请输入手机号");
            checkScene(st, mobile, r.str("scene"));
            st.sendSms(mobile, r.str("scene"), true);
            return true;
        });

        s.on("getPicCaptcha", "", r -> captcha(st, r));

        s.on("checkIdCardByMobile", "idCardNum,mobile,smsCode=verifyCode", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            State.User u = st.users.get(mobile);
            if (u == null) {
                throw new ApiError(400, "该手机号尚未注册");
            }
            if (!idCardMatches(u.idCardNum, r.str("idCardNum").trim())) {
                throw new ApiError(400, "身份证号码与账户不符");
            }
            st.checkSms(mobile, r.str("verifyCode"));
            String token = st.newTicket();
            u.tokens.put("resetLogin", token);
            return o("token", token, "sourceBizId", "", "officialDynamicReadedFlag", false);
        });

        s.on("setLoginPasswordByMobile", "password,mobile", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            State.User u = st.users.get(mobile);
            if (u == null || u.tokens.remove("resetLogin") == null) {
                throw new ApiError(400, "请先验证身份");
            }
            u.password = r.need("password", "请输入密码");
            u.loginFailures = 0;
            u.loginLockedUntil = 0;
            st.message(u, "account", "登录密码已修改", "你的登录密码已重新设置。");
            return o("token", "", "sourceBizId", "", "officialDynamicReadedFlag", false);
        });

        s.on("validatePayPasswordMobileCode", "verifyCode", r -> {
            State.User u = r.user();
            st.checkSms(u.mobile, r.str("verifyCode"));
            u.payCodeVerified = true;
            return o("background", "", "colorg", "", "colorh", "", "tab", new JSONArray());
        });

        s.on("resetPayPassword", "bankCardNo,smsCode=verifyCode,mobile", r -> {
            State.User u = r.user();
            if (!u.bankCards.isEmpty()) {
                String no = r.str("bankCardNo").replace(" ", "");
                boolean found = false;
                for (JSONObject c : u.bankCards) {
                    found |= c.getString("cardNo").equals(no);
                }
                if (!found) {
                    throw new ApiError(400, "银行卡号与绑定的银行卡不符");
                }
            }
            st.checkSms(u.mobile, r.str("verifyCode"));
            u.payCodeVerified = true;
            return o("token", "", "sourceBizId", "", "officialDynamicReadedFlag", false);
        });

        s.on("setPayPassword", "payPassword", r -> {
            State.User u = r.user();
            if (!u.payCodeVerified) {
                throw new ApiError(400, "请先完成短信验证");
            }
            u.payPassword = r.need("payPassword", "请输入支付密码");
            u.payCodeVerified = false;
            st.message(u, "account", "支付密码已设置", "你的支付密码已设置成功。");
            return o("token", "", "sourceBizId", "", "officialDynamicReadedFlag", false);
        });

        s.on("rebindDevice", "verifyCode,mobile", r -> {
            State.User u = r.user();
            String mobile = r.str("mobile", u.mobile);
            st.checkSms(mobile, r.str("verifyCode"));
            return true;
        });

        s.on("logout", "", r -> {
            if (r.ticket != null) {
                st.logout(r.ticket);
            }
            return true;
        });

        s.on("getBankInfoForOpenCard", "", r -> yyUser(r.user()));

        s.on("getUserHome", "", r -> {
            State.User u = r.user();
            int unpaid = 0;
            int running = 0;
            for (JSONObject order : u.orders) {
                int status = order.getIntValue("status");
                unpaid += status == OrderApi.UNPAID ? 1 : 0;
                running += status == OrderApi.PAID || status == OrderApi.SHIPPED ? 1 : 0;
            }
            int backs = 0;
            for (JSONObject a : u.afterSales) {
                backs += a.getIntValue("status") < MiscApi.AS_DONE ? 1 : 0;
            }
            int coupons = 0;
            for (JSONObject c : u.coupons) {
                coupons += OrderApi.couponState(c) == 0 ? 1 : 0;
            }
            return o("payOrderCount", unpaid, "runningCount", running, "rebackCount", backs, "couponCount", coupons,
                    "display", true, "tilte", "我的夺宝", "icon", "/img/duobao.png", "redirect", "/page/duobao",
                    "extrabux", o("title", "返利购物", "subtitle", "海外商城购物返现", "iconUrl", "/img/extrabux.png",
                            "redirectUrl", "/page/extrabux", "display", true));
        });

        s.on("submitFeedback", "content", r -> {
            State.User u = r.user();
            u.feedback.add(r.need("content", "请输入反馈内容"));
            return true;
        });

        s.on("uploadPhoneEntries", "entries", r -> {
            State.User u = r.user();
            u.profile.put("phoneEntries", r.arr("entries"));
            return new JSONObject();
        });

        s.on("clickForConsult", "type", r -> {
            State.User u = r.user();
            return o("huanxinUserName", "kf" + u.userid, "huanxinUserPw", "", "titleName", "在线客服");
        });

        s.on("getImUser", "cmDevice=device", r -> {
            State.User u = r.user();
            return o("userId", u.userid, "imName", "kf" + u.userid, "imPassword", "", "grayState", "0");
        });

        s.on("getQrCode", "code", r -> {
            r.user();
            return new JSONObject();
        });

        s.on("checkBiz", "", r -> {
            r.user();
            return new JSONObject();
        });

        // Checks the account's number and (encoded) login password.
        s.on("checkUserNameAndIdCard", "mobile,password", r -> {
            State.User u = r.user();
            return String.valueOf(u.mobile.equals(r.str("mobile").trim()) && r.str("password").equals(u.password));
        });

        // ---- phone number change ----

        s.on("getSessionToken", "mobile,loggedIn", r -> {
            checkNotKicked(r);
            State.User u = r.user();
            String token = st.newTicket();
            u.tokens.put("revisePhone", token);
            return token;
        });

        // Sends a code for the phone-change screens (type 109/111/112/113).
        s.on("getUserByAccount", "bizType=type,mobile", r -> {
            checkNotKicked(r);
            String mobile = r.need("mobile", "请输入手机号");
            st.sendSms(mobile, r.str("type"), false);
            return userOf(st, r, mobile);
        });

        s.on("getUserByEmail", "bizType=type,mobile", r -> {
            checkNotKicked(r);
            String mobile = r.need("mobile", "请输入手机号");
            st.sendSms(mobile, r.str("type"), true);
            return userOf(st, r, mobile);
        });

        s.on("getUserBySession", "bizType=type,mobile", r -> {
            checkNotKicked(r);
            String mobile = r.need("mobile", "请输入手机号");
            st.sendSms(mobile, r.str("type"), false);
            return userOf(st, r, mobile);
        });

        // Checks a phone-change code; only the type and the code are sent.
        s.on("getUserByMobile", "bizType=type,verifyCode", r -> {
            checkNotKicked(r);
            String code = r.need("verifyCode", "请输入验证码");
            String mobile = null;
            for (Map.Entry<String, State.Sms> e : st.sms.entrySet()) {
                if (e.getValue().code.equals(code)) {
                    mobile = e.getKey();
                }
            }
            if (mobile == null) {
                throw new ApiError(400, "验证码错误");
            }
            st.checkSms(mobile, code);
            State.User u = r.userOrNull();
            if (u != null) {
                u.tokens.put("phoneVerified", mobile);
            }
            return userOf(st, r, mobile);
        });

        s.on("getUserByCredentials", "account,code,token", r -> {
            checkNotKicked(r);
            State.User u = r.user();
            st.checkSms(u.mobile, r.str("code"));
            return yyUser(u);
        });

        // The new number must be free; answers the account whose number changes.
        s.on("getUserWithFlag", "mobile=newMobile,lastLoginMobile=oldMobile,specialUser=special", r -> {
            checkNotKicked(r);
            String newMobile = r.need("newMobile", "请输入新手机号");
            if (st.users.containsKey(newMobile)) {
                throw new ApiError(400, "该手机号已被注册");
            }
            return yyUser(accountFor(st, r));
        });

        // Bank-card route of the phone change: the card must be one of the account's cards.
        s.on("getUserRemembered", "bankName,bankCardNo=cardNo,mobile=newMobile,altBizType", r -> {
            checkNotKicked(r);
            State.User u = accountFor(st, r);
            String no = r.str("cardNo").replace(" ", "");
            for (JSONObject c : u.bankCards) {
                if (c.getString("cardNo").equals(no)) {
                    u.tokens.put("cardVerified", no);
                    return yyUser(u);
                }
            }
            throw new ApiError(400, "银行卡信息验证失败");
        });

        s.on("getSecret", "bankCardNo=cardPrefix", r -> {
            checkNotKicked(r);
            return bankNameOf(st, r.str("cardPrefix").replace(" ", ""));
        });

        // Moves the account to the new number and answers that number.
        s.on("getTokenByAccount", "mobile=newMobile,lastLoginMobile=oldMobile,specialUser=special", r -> {
            checkNotKicked(r);
            String newMobile = r.need("newMobile", "请输入新手机号");
            State.User u = accountFor(st, r);
            if (st.users.containsKey(newMobile)) {
                throw new ApiError(400, "该手机号已被注册");
            }
            if (!newMobile.equals(u.tokens.get("phoneVerified")) && u.tokens.get("cardVerified") == null) {
                throw new ApiError(400, "请先验证新手机号");
            }
            u.tokens.remove("phoneVerified");
            u.tokens.remove("cardVerified");
            st.users.remove(u.mobile);
            u.mobile = newMobile;
            st.users.put(newMobile, u);
            // The account logs in again with its new number.
            st.sessions.values().removeIf(x -> x == u);
            st.message(u, "account", "手机号已更换", "你的绑定手机号已更换为" + mask(newMobile, 3, 4) + "。");
            return newMobile;
        });

        // ---- regions and addresses ----

        s.on("getProvinces", "", r -> {
            JSONArray list = new JSONArray();
            for (Object o : st.catalogue.list("regions")) {
                JSONObject p = (JSONObject) o;
                list.add(o("id", p.getString("id"), "jdId", p.getString("id"), "name", p.getString("name")));
            }
            return o("list", list);
        });

        s.on("getCities", "provinceCode", r -> {
            JSONArray citys = new JSONArray();
            for (Object o : st.catalogue.list("regions")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("id").equals(r.str("provinceCode").trim())) {
                    for (Object c : p.getJSONArray("cities")) {
                        JSONObject city = (JSONObject) c;
                        JSONArray counties = new JSONArray();
                        for (Object k : city.getJSONArray("counties")) {
                            JSONObject county = (JSONObject) k;
                            JSONArray towns = new JSONArray();
                            if (county.getJSONArray("towns") != null) {
                                for (Object t : county.getJSONArray("towns")) {
                                    JSONObject town = (JSONObject) t;
                                    towns.add(o("id", town.getString("id"), "jdId", town.getString("id"), "name", town.getString("name")));
                                }
                            }
                            counties.add(o("id", county.getString("id"), "jdId", county.getString("id"),
                                    "name", county.getString("name"), "towns", towns));
                        }
                        citys.add(o("id", city.getString("id"), "jdId", city.getString("id"), "name", city.getString("name"),
                                "counties", counties));
                    }
                }
            }
            return o("citys", citys);
        });

        s.on("getAddressList", "", r -> {
            JSONArray list = new JSONArray();
            list.addAll(r.user().addresses);
            return o("list", list);
        });

        String addressFields = "provinceCode,cityCode,districtCode,address,remark=street,receiverName=name,mobile,cityName,provinceName,"
                + "districtName,isDefault=defaultState,townCode,townName";
        s.on("addAddress", addressFields, r -> {
            State.User u = r.user();
            JSONObject a = new JSONObject(true);
            a.put("id", st.nextId());
            fillAddress(st, a, r);
            if (u.addresses.isEmpty()) {
                a.put("defaultState", 1);
            }
            if (a.getIntValue("defaultState") == 1) {
                for (JSONObject other : u.addresses) {
                    other.put("defaultState", 0);
                }
            }
            u.addresses.add(a);
            return o("token", a.getString("id"), "sourceBizId", "", "officialDynamicReadedFlag", false);
        });

        s.on("updateAddress", "addressId=id," + addressFields, r -> {
            State.User u = r.user();
            JSONObject a = address(u, r.str("id"));
            fillAddress(st, a, r);
            if (a.getIntValue("defaultState") == 1) {
                for (JSONObject other : u.addresses) {
                    if (other != a) {
                        other.put("defaultState", 0);
                    }
                }
            }
            return o("token", a.getString("id"), "sourceBizId", "", "officialDynamicReadedFlag", false);
        });

        s.on("deleteAddress", "addressId=id", r -> {
            State.User u = r.user();
            JSONObject a = address(u, r.str("id"));
            u.addresses.remove(a);
            if (a.getIntValue("defaultState") == 1 && !u.addresses.isEmpty()) {
                u.addresses.get(0).put("defaultState", 1);
            }
            return o("token", "", "sourceBizId", "", "officialDynamicReadedFlag", false);
        });

        s.on("setDefaultAddress", "addressId=id", r -> {
            State.User u = r.user();
            JSONObject a = address(u, r.str("id"));
            for (JSONObject other : u.addresses) {
                other.put("defaultState", other == a ? 1 : 0);
            }
            return o("token", "", "sourceBizId", "", "officialDynamicReadedFlag", false);
        });

        // ---- bank cards ----

        s.on("getBankCardList", "", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject c : u.bankCards) {
                list.add(o("id", c.getIntValue("id"), "bankNum", mask(c.getString("cardNo"), 0, 4), "bank", c.getString("bankName"),
                        "bankCode", c.getIntValue("bankNo"), "defaultState", c.getString("defaultState"),
                        "openCardMobile", mask(c.getString("mobile"), 3, 4), "openCardUserName", u.realName, "isYYFQCard", false));
            }
            return o("yyfqBankCardList", new JSONArray(), "yyscBankCardList", list, "maxBankCardSize", 5);
        });

        s.on("getBankCardDetail", "", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (Object o : st.catalogue.list("banks")) {
                JSONObject b = (JSONObject) o;
                list.add(o("bankCode", b.getString("bankCode"), "bankName", b.getString("bankName")));
            }
            return o("bankList", list);
        });

        // Step 1 of binding a card: card number, bank code and the card's phone; sends a code.
        s.on("bindVerifyCode", "bankCardNo=cardNo,bankCode,mobile", r -> {
            State.User u = r.user();
            String cardNo = r.need("cardNo", "请输入银行卡号").replace(" ", "");
            String mobile = r.need("mobile", "请输入手机号");
            if (cardNo.length() < 12 || !cardNo.matches("\\d+")) {
                throw new ApiError(400, "银行卡号格式不正确");
            }
            JSONObject bank = bank(st, r.str("bankCode"));
            if (bank == null) {
                throw new ApiError(400, "请选择银行");
            }
            for (JSONObject c : u.bankCards) {
                if (c.getString("cardNo").equals(cardNo)) {
                    throw new ApiError(400, "该银行卡已绑定");
                }
            }
            String seq = st.nextId();
            String token = st.newTicket();
            u.profile.put("pendingCard", o("seq", seq, "token", token, "cardNo", cardNo, "mobile", mobile,
                    "bankCode", bank.getString("bankCode"), "bankName", bank.getString("bankName"), "bankNo", bank.getIntValue("code")));
            st.sendSms(mobile, "bindCard", false);
            return o("chnId", bank.getString("bankCode"), "bankCardSeq", seq, "bizId", u.userid, "token", token);
        });

        // Step 2: the ids from step 1 and the SMS code.
        s.on("bindCard", "bankCardSeq,bizId,chnId,token,smsCode=verifyCode", r -> {
            State.User u = r.user();
            JSONObject p = u.profile.getJSONObject("pendingCard");
            if (p == null || !p.getString("seq").equals(r.str("bankCardSeq")) || !p.getString("token").equals(r.str("token"))) {
                throw new ApiError(400, "请先获取验证码");
            }
            st.checkSms(p.getString("mobile"), r.str("verifyCode"));
            u.profile.remove("pendingCard");
            u.bankCards.add(o("id", u.bankCards.size() + 1, "seq", p.getString("seq"), "cardNo", p.getString("cardNo"),
                    "bankCode", p.getString("bankCode"), "bankName", p.getString("bankName"), "bankNo", p.getIntValue("bankNo"),
                    "mobile", p.getString("mobile"), "defaultState", u.bankCards.isEmpty() ? "1" : "0"));
            st.message(u, "account", "银行卡绑定成功", "尾号" + p.getString("cardNo").substring(p.getString("cardNo").length() - 4) + "的银行卡已绑定。");
            return o("token", p.getString("seq"), "sourceBizId", "", "officialDynamicReadedFlag", false);
        });

        s.on("getBindedBankCards", "", r -> {
            State.User u = r.user();
            JSONArray list = new JSONArray();
            for (JSONObject c : u.bankCards) {
                list.add(o("bankCardSeq", c.getString("seq"), "bankCardNo", mask(c.getString("cardNo"), 0, 4),
                        "bankCode", c.getString("bankCode"), "bankName", c.getString("bankName"), "phoneNumber", mask(c.getString("mobile"), 3, 4)));
            }
            return o("yyscbankList", list);
        });
    }

    // ---- helpers ----

    private static Object register(State st, Req r, int source) throws ApiError {
        String mobile = r.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        if (st.users.containsKey(mobile)) {
            throw new ApiError(400, "该手机号已注册，请直接登录");
        }
        String password = r.need("password", "请输入登录密码");
        st.checkSms(mobile, r.str("verifyCode"));
        State.User u = st.newUser(mobile);
        u.password = password;
        u.source = source;
        u.shareCode = r.str("shareCode");
        for (Object b : st.catalogue.list("registrationCoupons")) {
            OrderApi.grantCoupon(st, u, String.valueOf(b));
        }
        st.message(u, "account", "注册成功", "欢迎加入，新人代金券已放入你的账户。");
        r.newTicket = st.login(u);
        u.device = r.device;
        return yyUser(u);
    }

    /**
     * Code 304 (the offline dialog) for a session whose account has since logged in on another
     * device (the SMS-code, phone-change and card-lookup calls check it).
     */
    private static void checkNotKicked(Req r) throws ApiError {
        State.User u = r.userOrNull();
        if (u != null && !u.device.isEmpty() && !u.device.equals(r.device)) {
            throw new ApiError(304, "你的账号已在其他设备登录，如非本人操作请及时修改密码");
        }
    }

    /**
     * Whether a typed ID card number fits the account's: any number when none is known yet; when
     * only its last characters are known (the wallet was opened with the last four), a number of
     * the same length ending with them; else the same number.
     */
    private static boolean idCardMatches(String known, String typed) {
        if (known.isEmpty()) {
            return true;
        }
        String shown = known.replace("*", "");
        return typed.length() == known.length() && typed.toUpperCase().endsWith(shown.toUpperCase())
                && (shown.length() < known.length() || typed.equalsIgnoreCase(known));
    }

    /** Registration scenes need a new number; password / pay-password scenes a known one. */
    private static void checkScene(State st, String mobile, String scene) throws ApiError {
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        if (REGISTER_SCENES.contains("," + scene + ",") && st.users.containsKey(mobile)) {
            throw new ApiError(400, "该手机号已注册，请直接登录");
        }
        if (ACCOUNT_SCENES.contains("," + scene + ",") && !st.users.containsKey(mobile)) {
            throw new ApiError(400, "该手机号尚未注册");
        }
    }

    /** A new captcha for this client; the last one it was given is replaced. */
    private static JSONObject captcha(State st, Req r) {
        String old = st.captchaIds.remove(r.device);
        if (old != null) {
            st.captchas.remove(old);
        }
        JSONObject c = st.newCaptcha();
        st.captchaIds.put(r.device, c.getString("dataId"));
        return c;
    }

    /** The account as the app keeps it; security level 2 once the real name is known, else 1. */
    static JSONObject yyUser(State.User u) {
        return o("userid", u.userid, "mobile", u.mobile, "realName", u.realName, "idCardNum", mask(u.idCardNum, 1, 4),
                "daMaPhone", u.mobile, "daMaIdCardNum", mask(u.idCardNum, 1, 4),
                "paypassword", u.payPassword == null ? null : "******",
                "securityLevel", u.realName.isEmpty() ? 1 : 2, "openCardTime", u.openCardTime,
                "bindBankCardStatus", !u.bankCards.isEmpty());
    }

    /** The session's user, else the account of the old number sent with the phone-change call. */
    private static State.User accountFor(State st, Req r) throws ApiError {
        State.User u = r.userOrNull();
        if (u == null) {
            u = st.users.get(r.str("oldMobile"));
        }
        if (u == null) {
            throw new ApiError(302, "登录已失效，请重新登录");
        }
        return u;
    }

    private static JSONObject userOf(State st, Req r, String mobile) {
        State.User u = r.userOrNull();
        if (u == null) {
            u = st.users.get(mobile);
        }
        return u == null ? o("mobile", mobile) : yyUser(u);
    }

    private static JSONObject address(State.User u, String id) throws ApiError {
        for (JSONObject a : u.addresses) {
            if (a.getString("id").equals(id)) {
                return a;
            }
        }
        throw new ApiError(400, "地址不存在");
    }

    private static void fillAddress(State st, JSONObject a, Req r) throws ApiError {
        String name = r.need("name", "请输入收货人姓名");
        String mobile = r.need("mobile", "请输入收货人手机号").replace(" ", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
        String province = r.need("provinceCode", "请选择所在地区");
        String detail = r.need("address", "请输入详细地址");
        a.put("acceptUserName", name);
        a.put("acceptMobile", mobile);
        a.put("province", province);
        a.put("provinceName", r.str("provinceName", st.catalogue.regionName(province)));
        a.put("city", r.str("cityCode"));
        a.put("cityName", r.str("cityName", st.catalogue.regionName(r.str("cityCode"))));
        a.put("county", r.str("districtCode"));
        a.put("countyName", r.str("districtName", st.catalogue.regionName(r.str("districtCode"))));
        a.put("town", r.str("townCode"));
        a.put("townName", r.str("townName"));
        a.put("street", detail);
        a.put("address", detail);
        a.put("defaultState", r.num("defaultState", a.getIntValue("defaultState")) == 1 ? 1 : 0);
    }

    /** The region names followed by the street, as an order or a page shows the whole address. */
    static String fullAddress(JSONObject a) {
        return a == null ? "" : (a.getString("provinceName") + a.getString("cityName") + a.getString("countyName")
                + a.getString("townName") + " " + a.getString("street")).trim();
    }

    static JSONObject defaultAddress(State.User u) {
        for (JSONObject a : u.addresses) {
            if (a.getIntValue("defaultState") == 1) {
                return a;
            }
        }
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    static JSONObject findAddress(State.User u, String id) {
        for (JSONObject a : u.addresses) {
            if (a.getString("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject bank(State st, String code) {
        for (Object o : st.catalogue.list("banks")) {
            JSONObject b = (JSONObject) o;
            if (b.getString("bankCode").equals(code) || String.valueOf(b.getIntValue("code")).equals(code)) {
                return b;
            }
        }
        return null;
    }

    /** The bank of a card number: a bound card's bank, else by the number's first six digits. */
    private static String bankNameOf(State st, String cardNo) throws ApiError {
        for (State.User u : st.users.values()) {
            for (JSONObject c : u.bankCards) {
                if (c.getString("cardNo").startsWith(cardNo) || cardNo.startsWith(c.getString("cardNo").substring(0, 6))) {
                    return c.getString("bankName");
                }
            }
        }
        for (Object o : st.catalogue.list("banks")) {
            JSONObject b = (JSONObject) o;
            String bin = b.getString("bin");
            if (bin != null && cardNo.startsWith(bin)) {
                return b.getString("bankName");
            }
        }
        throw new ApiError(400, "未能识别该银行卡");
    }

    /** Keeps head and tail characters, masks the rest with '*'. */
    static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) {
            return s == null ? "" : s;
        }
        StringBuilder b = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            b.append('*');
        }
        return b.append(s.substring(s.length() - tail)).toString();
    }
}
