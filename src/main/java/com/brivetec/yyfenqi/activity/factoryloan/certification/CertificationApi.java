/*
 * Runs the network requests of the certification pages. Each public method wraps one
 * InstallmentApi call as a Call and passes it to request with a showLoading flag. That flag is the
 * only other thing that differs: queryValidateLimit, getSelectedJob and getRecommendCode pass
 * false, and every other method passes true. request starts a RequestTask whose callback runs the
 * call and keeps its result. It then passes that result to the page's DataCallback on success, or
 * passes the first error on failure. Arguments such as url, jobCode or params are captured by the
 * lambdas and read only when the task runs the call.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ContactPersonBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CreditStatusbean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.PersonInfoBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ValidateLimitBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.WorkInfoBean;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.service.DataCallback;
import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;

import java.util.Map;

/**
 * Requests of the factory-loan certification pages. Each runs one InstallmentApi call in a
 * RequestTask and hands the result, or the first error, to the page's DataCallback.
 */
public class CertificationApi {

    /** One InstallmentApi call. */
    interface Call<T> {
        /**
         * An ApiException thrown here propagates out of the task callback's run and leaves its
         * result unset.
         */
        T run() throws ApiException;
    }

    /**
     * showLoading and navigator go to RequestTask unchanged; the call's result type T must match
     * the page's DataCallback.
     */
    static <T> void request(Navigator navigator, boolean showLoading, final Call<T> call,
            final DataCallback<T> callback) {
        new RequestTask(showLoading, navigator, new TaskCallback() {
            // Holds the value from run until onSuccess, since the two are separate callbacks.
            T result;

            @Override
            public void run() throws ApiException {
                result = call.run();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                // Only the first error is passed on, and the page callback's answer is returned to
                // RequestTask as it is.
                return callback.onError(errors[0]);
            }
        }).start("");
    }

    public static void queryValidateLimit(Navigator navigator, DataCallback<ValidateLimitBean> callback) {
        // Method references fit Call because these InstallmentApi methods take no arguments; this
        // query shows no loading indicator.
        request(navigator, false, InstallmentApi::queryValidateLimit, callback);
    }

    public static void queryCreditStatus(Navigator navigator, DataCallback<CreditStatusbean> callback) {
        request(navigator, true, InstallmentApi::queryCreditStatus, callback);
    }

    public static void queryAuthStatus(Navigator navigator, DataCallback<String> callback) {
        request(navigator, true, InstallmentApi::queryAuthStatus, callback);
    }

    public static void submitScan(Navigator navigator, final String url, DataCallback<String> callback) {
        // The lambda captures url, so the value passed here is the one sent when the task runs.
        request(navigator, true, () -> InstallmentApi.submitScan(url), callback);
    }

    public static void getJobTypes(Navigator navigator, DataCallback<String> callback) {
        request(navigator, true, InstallmentApi::getJobTypes, callback);
    }

    public static void submitJob(Navigator navigator, final String jobCode, DataCallback<String> callback) {
        request(navigator, true, () -> InstallmentApi.submitJob(jobCode), callback);
    }

    public static void getSelectedJob(Navigator navigator, DataCallback<String> callback) {
        // Also without a loading indicator, like queryValidateLimit and getRecommendCode.
        request(navigator, false, InstallmentApi::getSelectedJob, callback);
    }

    /** image is a "data:image/png;base64,..." URI; the result is the stored image's URL. */
    public static void uploadImage(Navigator navigator, final String image, final int side,
            DataCallback<String> callback) {
        // side is passed unchanged to InstallmentApi.uploadIdCardImage.
        request(navigator, true, () -> InstallmentApi.uploadIdCardImage(image, side), callback);
    }

    public static void submitPersonInfo(Navigator navigator, final Map<String, String> params,
            DataCallback<String> callback) {
        request(navigator, true, () -> InstallmentApi.submitPersonInfo(params), callback);
    }

    public static void getPersonInfo(Navigator navigator, DataCallback<PersonInfoBean> callback) {
        request(navigator, true, InstallmentApi::getPersonInfo, callback);
    }

    public static void getFactoryList(Navigator navigator, final Map<String, String> params,
            DataCallback<String> callback) {
        request(navigator, true, () -> InstallmentApi.getFactoryList(params), callback);
    }

    public static void isCityOpen(Navigator navigator, final String cityCode, final String cityName,
            DataCallback<String> callback) {
        request(navigator, true, () -> InstallmentApi.isCityOpen(cityCode, cityName), callback);
    }

    public static void saveWorkInfo(Navigator navigator, final Map<String, String> params,
            DataCallback<String> callback) {
        request(navigator, true, () -> InstallmentApi.saveWorkInfo(params), callback);
    }

    public static void getWorkInfo(Navigator navigator, DataCallback<WorkInfoBean> callback) {
        request(navigator, true, InstallmentApi::getWorkInfo, callback);
    }

    public static void getRecommendCode(Navigator navigator, DataCallback<String> callback) {
        request(navigator, false, InstallmentApi::getRecommendCode, callback);
    }

    public static void finishCertification(Navigator navigator, DataCallback<String> callback) {
        request(navigator, true, InstallmentApi::finishCertification, callback);
    }

    public static void submitContacts(Navigator navigator, final Map<String, String> params,
            DataCallback<String> callback) {
        request(navigator, true, () -> InstallmentApi.submitContacts(params), callback);
    }

    public static void getContactPerson(Navigator navigator, DataCallback<ContactPersonBean> callback) {
        request(navigator, true, InstallmentApi::getContactPerson, callback);
    }

    public static void finishContactStep(Navigator navigator, DataCallback<String> callback) {
        request(navigator, true, InstallmentApi::finishContactStep, callback);
    }
}
