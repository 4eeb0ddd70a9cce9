/*
 * Single callback that is fired once an operation completes, carrying no result.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

public interface CertificationCallback {
    /**
     * 完成操作的回调
     */
    void onDone();
}
