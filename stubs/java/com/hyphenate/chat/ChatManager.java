package com.hyphenate.chat;

import java.util.List;

/**
 * Stand-in for the hyphenate customer-service SDK, which no registry serves here. No message
 * ever arrives, so listeners are never called and every conversation is empty.
 */
public class ChatManager {

    /** Told about incoming messages and sending progress. */
    public interface MessageListener {

        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageSent();

        void onMessageStatusUpdate();
    }

    ChatManager() {
    }

    public Conversation getConversation(String serviceImNumber) {
        return new Conversation();
    }

    public void markAllConversationsAsRead() {
    }

    public void addMessageListener(MessageListener listener) {
    }

    public void removeMessageListener(MessageListener listener) {
    }
}
