/*
 * Forwards user, token and secret lookups to InstallmentApi, one public static method per API
 * call, using the same callback pattern as OrderService. Each method creates an anonymous
 * TaskCallback that stores the API answer in its own field during run and passes it to the
 * caller's DataCallback on success. On error it forwards only the first ApiException and returns
 * the caller's verdict. No argument is altered on the way, and results arrive only through the
 * callback.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;

public class UserService {

    /**
     * Looks up the user by bizType and mobile. The result reaches the caller only through
     * dataCallback; the method itself returns nothing.
     */
    public static void loadUserByAccount(Navigator navigator,final String bizType,final String mobile,
                                         final DataCallback<YYUser> dataCallback){

        // The user field belongs to this one request: run writes it and onSuccess reads it.
        new RequestTask(true,navigator,new TaskCallback() {
            YYUser user;
            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserByAccount(bizType, mobile);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(user);
            }

            @Override
            public boolean onError(ApiException... errors) {
                // Errors after the first are dropped, and the caller's return value is what
                // RequestTask receives.
                return dataCallback.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * Same flow as loadUserByAccount, keyed by bizType and verifyCode instead of a mobile.
     */
    public static void loadUserByMobile(Navigator navigator, final String bizType, final String verifyCode, final DataCallback<YYUser> dataCallback){

        // The only values sent are bizType and verifyCode, in that order.
        new RequestTask(true,navigator,new TaskCallback() {
            YYUser user;
            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserByMobile(bizType,verifyCode);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(user);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }

    /**
     * Looks up the user for a bizType and mobile. Both are forwarded exactly as given.
     */
    public static void loadUserBySession(Navigator navigator, final String bizType, final String mobile, final DataCallback<YYUser> dataCallback) {
        // bizType goes first and mobile second, the same order loadUserByAccount and
        // loadUserByEmail use.
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser user;

            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserBySession(bizType, mobile);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(user);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }

    /**
     * Three strings go to getUserByCredentials in the order account, code, token. This is the only
     * lookup here that takes three strings and no boolean.
     */
    public static void loadUserByCredentials(Navigator navigator, final String account, final String code, final String token, final DataCallback<YYUser> dataCallback) {

        new RequestTask(true, navigator, new TaskCallback() {
            YYUser user;
            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserByCredentials(account, code, token);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(user);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }

    /**
     * Forwards bankName, bankCardNo, mobile and altBizType to getUserRemembered without changing
     * them.
     */
    public static void loadUserRemembered(Navigator navigator, final String bankName, final String bankCardNo, final String mobile, final boolean altBizType, final DataCallback<YYUser> dataCallback) {
        // altBizType is a primitive boolean, so it always carries a value. The three strings are
        // passed in the order bankName, bankCardNo, mobile.
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser user;

            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserRemembered(bankName, bankCardNo, mobile, altBizType);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(user);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }

    /**
     * Looks up the user by mobile and lastLoginMobile, passing specialUser through as given.
     */
    public static void loadUserWithFlag(Navigator navigator, final String mobile, final String lastLoginMobile, final boolean specialUser, final DataCallback<YYUser> dataCallback) {
        // Takes the same argument types as loadTokenByAccount but delivers a YYUser instead of a
        // token string.
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser user;

            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserWithFlag(mobile, lastLoginMobile, specialUser);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(user);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }
    /**
     * Same three inputs as loadUserWithFlag, but getTokenByAccount returns a String token, which
     * the callback receives as is.
     */
    public static void loadTokenByAccount(Navigator navigator, final String mobile, final String lastLoginMobile, final boolean specialUser, final DataCallback<String> dataCallback) {

        new RequestTask(true, navigator, new TaskCallback() {
            String token;

            @Override
            public void run() throws ApiException {
                token = InstallmentApi.getTokenByAccount(mobile, lastLoginMobile, specialUser);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(token);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }

    /**
     * Passes false to RequestTask; it is the only method in this class that does, and all the
     * others pass true.
     */
    public static void loadSecret(Navigator navigator, final String bankCardNo, final DataCallback<String> dataCallback) {
        new RequestTask(false, navigator, new TaskCallback() {
            String secret;
            @Override
            public void run() throws ApiException {
                secret = InstallmentApi.getSecret(bankCardNo);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(secret);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }

    /**
     * Obtains a token for the given mobile. The boolean flag is forwarded unchanged.
     */
    public static void loadSessionToken(Navigator navigator, final String mobile, final boolean loggedIn, final DataCallback<String> dataCallback) {
        // The callback receives the String returned by getSessionToken, which gets mobile and
        // loggedIn in that order.
        new RequestTask(true, navigator, new TaskCallback() {
            String token;
            @Override
            public void run() throws ApiException {
                token = InstallmentApi.getSessionToken(mobile, loggedIn);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(token);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }

    /**
     * Takes the same bizType and mobile arguments as loadUserBySession but calls getUserByEmail.
     */
    public static void loadUserByEmail(Navigator navigator, final String bizType, final String mobile, final DataCallback<YYUser> dataCallback) {
        // The second argument, mobile, reaches getUserByEmail unchanged, after bizType.
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser user;
            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserByEmail(bizType, mobile);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(user);
            }

            @Override
            public boolean onError(ApiException... errors) {
                return dataCallback.onError(errors[0]);
            }
        }).start("");

    }

}
