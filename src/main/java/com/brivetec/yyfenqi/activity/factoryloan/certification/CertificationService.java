package com.brivetec.yyfenqi.activity.factoryloan.certification;

import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.service.DataCallback;

/**
 * Certification requests around the steps: the recommend code, the overall status and the QR
 * code check. Run like CertificationApi's.
 */
public class CertificationService {

    public static void submitInfo(Navigator navigator, final String recommendCode, DataCallback<String> callback) {
        CertificationApi.request(navigator, true, () -> InstallmentApi.submitRecommendCode(recommendCode), callback);
    }

    /** The result is JSON text {"status":n}. showLoading is false when the page polls. */
    public static void queryCertificationStatus(boolean showLoading, Navigator navigator,
            DataCallback<String> callback) {
        CertificationApi.request(navigator, showLoading, InstallmentApi::queryCertificationStatus, callback);
    }

    /** The result is "true" when the code is valid. */
    public static void verifyQrCode(Navigator navigator, final String code, DataCallback<String> callback) {
        CertificationApi.request(navigator, true, () -> InstallmentApi.verifyQrCode(code), callback);
    }
}
