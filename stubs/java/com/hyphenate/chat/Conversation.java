package com.hyphenate.chat;

/**
 * Stand-in for the hyphenate customer-service SDK, which no registry serves here: a conversation
 * with the service. It is always empty: no last message and nothing unread.
 */
public class Conversation {

    Conversation() {
    }

    public Message getLastMessage() {
        return null;
    }

    public int getUnreadMsgCount() {
        return 0;
    }
}
