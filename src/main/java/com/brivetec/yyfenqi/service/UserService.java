package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;

/**
 * Static wrappers that each run one InstallmentApi call inside a RequestTask and hand the outcome
 * to a DataCallback. The class holds no state, and every call builds its own task and callback.
 */
public class UserService {

    /**
     * Looks up the user by account and password. The result reaches the caller only through
     * dataCallback; the method itself returns nothing.
     */
    public static void loadUserByAccount(Navigator navigator,final String account,final String password,
                                         final DataCallback<YYUser> dataCallback){

        new RequestTask(true,navigator,new TaskCallback() {
            // Set by run() and read by onSuccess(). Each call creates a fresh callback, so
            // separate lookups never share this field.
            YYUser user;
            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserByAccount(account, password);
            }

            @Override
            public void onSuccess() {
                dataCallback.onSuccess(user);
            }

            @Override
            public boolean onError(ApiException... errors) {
                // Only the first error is passed on and any further ones are dropped. The
                // callback's boolean is returned unchanged.
                return dataCallback.onError(errors[0]);
            }
        }).start("");
    }

    /**
     * Same flow as loadUserByAccount, keyed by mobile number and code instead of a password.
     */
    public static void loadUserByMobile(Navigator navigator, final String mobile, final String code, final DataCallback<YYUser> dataCallback){

        new RequestTask(true,navigator,new TaskCallback() {
            YYUser user;
            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserByMobile(mobile,code);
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
     * Looks up the user for a token and type. Both are forwarded exactly as given.
     */
    public static void loadUserBySession(Navigator navigator, final String token, final String type, final DataCallback<YYUser> dataCallback) {
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser user;

            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserBySession(token, type);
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
     * Sends account, code and token together in one request.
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
     * Forwards the push channel id, push user id and isCallReferee to getUserRemembered without
     * changing them.
     */
    public static void loadUserRemembered(Navigator navigator, final String token, final String pushChannelId, final String pushUserId, final boolean isCallReferee, final DataCallback<YYUser> dataCallback) {
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser user;

            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserRemembered(token, pushChannelId, pushUserId, isCallReferee);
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
     * Looks up the user by account and code, passing isCallReferee through as given.
     */
    public static void loadUserWithFlag(Navigator navigator, final String account, final String code, final boolean isCallReferee, final DataCallback<YYUser> dataCallback) {
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser user;

            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserWithFlag(account, code, isCallReferee);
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
     * Delivers a String token rather than a YYUser.
     */
    public static void loadTokenByAccount(Navigator navigator, final String account, final String password, final boolean isCallReferee, final DataCallback<String> dataCallback) {

        new RequestTask(true, navigator, new TaskCallback() {
            String token;

            @Override
            public void run() throws ApiException {
                token = InstallmentApi.getTokenByAccount(account, password, isCallReferee);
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

    public static void loadSecret(Navigator navigator, final String channelId, final DataCallback<String> dataCallback) {
        // Passes false as the first RequestTask argument, while the user lookups in this class
        // pass true. Keep this value when copying the pattern.
        new RequestTask(false, navigator, new TaskCallback() {
            String secret;
            @Override
            public void run() throws ApiException {
                secret = InstallmentApi.getSecret(channelId);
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
     * Obtains a token for the given payChannel. The boolean flag is forwarded unchanged.
     */
    public static void loadSessionToken(Navigator navigator, final String payChannel, final boolean isCallReferee, final DataCallback<String> dataCallback) {
        new RequestTask(true, navigator, new TaskCallback() {
            String token;
            @Override
            public void run() throws ApiException {
                token = InstallmentApi.getSessionToken(payChannel, isCallReferee);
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
     * Takes the same token and type arguments as loadUserBySession but calls getUserByEmail.
     */
    public static void loadUserByEmail(Navigator navigator, final String token, final String type, final DataCallback<YYUser> dataCallback) {
        new RequestTask(true, navigator, new TaskCallback() {
            YYUser user;
            @Override
            public void run() throws ApiException {
                user = InstallmentApi.getUserByEmail(token, type);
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
