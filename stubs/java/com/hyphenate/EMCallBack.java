package com.hyphenate;

/**
 * Stand-in for the hyphenate chat SDK, which no registry serves here: the result callback of an
 * EMClient call.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
