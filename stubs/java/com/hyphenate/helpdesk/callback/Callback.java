package com.hyphenate.helpdesk.callback;

/**
 * Stand-in for the hyphenate customer-service SDK, which no registry serves here: the result
 * callback of a ChatClient call.
 */
public interface Callback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
