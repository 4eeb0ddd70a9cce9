/*
 * Wraps InstallmentApi calls for factory identity, work info, bank card, loan image and work
 * certificate data. Each method builds a RequestTask with true and the caller's Navigator around
 * an anonymous TaskCallback. That callback's run calls the API and keeps the answer in its own
 * result field, and onSuccess hands that field to the DataCallback. No state is shared between
 * methods, and each call builds and executes a fresh task. Only uploadImage and getPdlImages pass
 * failures on to the callback; the other seven answer false from onError and never notify it.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.cashloan.PDLImageBean;
import com.brivetec.yyfenqi.bean.factory.FactoryPersonalBean;
import com.brivetec.yyfenqi.bean.factory.FactoryWorkInfoBean;
import com.brivetec.yyfenqi.bean.factory.FactoryWorkVerifyBean;
import com.brivetec.yyfenqi.bean.factory.OcrBankCardBean;

import java.util.List;

public class FactoryInfoService {

    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;

    /**
     * Fetches identity data through InstallmentApi.getIdentity and passes it to
     * callback.onSuccess. A failed request reaches neither of the callback's methods.
     */
    public static void getPersonalInfo(Navigator navigator, final DataCallback<FactoryPersonalBean> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            // Each task instance has its own copy of this field, so overlapping calls cannot
            // overwrite one another's result.
            FactoryPersonalBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getIdentity();
            }

            @Override
            public void onSuccess() {
                // Only forwards the value and does not check it for null, so the callback must
                // accept whatever the API returned.
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                // Returning false without touching the callback means the DataCallback hears
                // nothing about a failure.
                return false;
            }
        }).execute();
    }

    /**
     * Sends personalBean to updateAuthIdentity as given, with no null check here, and passes the
     * String the API returns to the callback.
     */
    public static void updateAuthIdentity(Navigator navigator, final FactoryPersonalBean personalBean, final DataCallback<String> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            String result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.updateAuthIdentity(personalBean);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return false;
            }
        }).execute("");
    }

    /**
     * Loads work info through getFactoryWorkInfo. Success is delivered and errors are withheld,
     * the same as in getPersonalInfo.
     */
    public static void getWorkInfo(Navigator navigator, final DataCallback<FactoryWorkInfoBean> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            FactoryWorkInfoBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getFactoryWorkInfo();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return false;
            }
        }).execute();
    }

    /**
     * Pushes workInfo through updateAuthWork and forwards the returned String. A failure is not
     * reported to the callback.
     */
    public static void updateAuthWork(Navigator navigator, final FactoryWorkInfoBean workInfo, final DataCallback<String> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            String result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.updateAuthWork(workInfo);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return false;
            }
        }).execute("");
    }

    /**
     * Uploads an image with its type code and picId value, in that argument order. Unlike most
     * methods here, errors reach the callback, and its boolean answer is returned to the task.
     */
    public static void uploadImage(Navigator navigator, final String image, final int type, final String picId, final DataCallback<String> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            String result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.uploadImage(image, type, picId);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                // Only the first exception, e[0], reaches the callback, so this relies on at least
                // one being passed. Any further exceptions are dropped.
                return callback.onError(e[0]);
            }
        }).execute("");
    }

    /**
     * Saves bankCard with updateBankInfo. Unlike getOcrBankCard, the answer is a String rather
     * than a bean.
     */
    public static void updateBankInfo(Navigator navigator, final OcrBankCardBean bankCard, final DataCallback<String> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            String result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.updateBankInfo(bankCard);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return false;
            }
        }).execute();
    }

    /**
     * Reads bank card data through getBankInfo into an OcrBankCardBean, which is the same type
     * updateBankInfo takes.
     */
    public static void getOcrBankCard(Navigator navigator, final DataCallback<OcrBankCardBean> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            OcrBankCardBean result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getBankInfo();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return false;
            }
        }).execute();
    }

    /**
     * Lists loan images. Errors are forwarded as in uploadImage.
     */
    public static void getPdlImages(Navigator navigator, final DataCallback<List<PDLImageBean>> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            // Nothing here replaces a null with an empty list, so the callback receives the list
            // exactly as the API returned it.
            List<PDLImageBean> result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.getLoanPics();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return callback.onError(e[0]);
            }
        }).execute("");
    }

    /**
     * Submits workVerify through submitWorkCertificate and passes back the resulting String.
     * Failures stay out of the callback.
     */
    public static void submitWorkCertificate(Navigator navigator, final FactoryWorkVerifyBean workVerify, final DataCallback<String> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            String result;

            @Override
            public void run() throws ApiException {
                result = InstallmentApi.submitWorkCertificate(workVerify);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... e) {
                return false;
            }
        }).execute();
    }

}
