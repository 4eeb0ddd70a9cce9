package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

/**
 * Stand-in for the hyphenate customer-service SDK, which no registry serves here. There is no
 * chat service to reach: login and createAccount answer through onError, nobody is ever logged
 * in, and the chat manager holds no conversation with messages.
 */
public class ChatClient {
    /** Error code given to onError when the chat service cannot be reached. */
    private static final int ERROR_SERVICE_UNAVAILABLE = 1;
    /** Error text given to onError when the chat service cannot be reached. */
    private static final String SERVICE_UNAVAILABLE = "在线客服服务在此不可用";

    private static final ChatClient INSTANCE = new ChatClient();

    private final ChatManager chatManager = new ChatManager();

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public ChatManager getChat() {
        return chatManager;
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public void login(String userName, String password, Callback callback) {
        callback.onError(ERROR_SERVICE_UNAVAILABLE, SERVICE_UNAVAILABLE);
    }

    public void createAccount(String userName, String password, Callback callback) {
        callback.onError(ERROR_SERVICE_UNAVAILABLE, SERVICE_UNAVAILABLE);
    }

    /**
     * Nobody is logged in here, so nothing is left logged in and the logout succeeds at once.
     */
    public void logout(boolean unbindToken, Callback callback) {
        callback.onSuccess();
    }
}
