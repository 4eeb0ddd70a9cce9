package com.renbera.ui.jsbridge;

/**
 * Handles the web page's calls to the app by passing them to the page's host (the registered
 * {@link BridgeWebView.H5CallBack}), whose answer goes back to the page. Without a host the call
 * is dropped.
 */
public class DefaultHandler {

    public void handle(BridgeWebView.H5CallBack host, H5CallAction action, CallBackFunction function) {
        if (host != null) {
            host.callApp(action, function);
        }
    }
}
