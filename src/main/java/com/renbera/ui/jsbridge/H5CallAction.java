package com.renbera.ui.jsbridge;

/**
 * A call from the web page to the app: the name of the action the page asks for and the data it
 * sent with it (usually JSON text, may be empty).
 */
public class H5CallAction {

    private final String action;
    private final String data;

    public H5CallAction(String action, String data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
