package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the hyphenate chat SDK, which no registry serves here. No chat session is ever
 * opened, so logout succeeds at once.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        callback.onSuccess();
    }
}
