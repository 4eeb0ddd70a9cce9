package com.renbera.ui.jsbridge;

/**
 * Receives the answer of the other side of the bridge: the page's answer to a Java call, or, for
 * a call from the page, the Java side's answer that goes back to the page.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
