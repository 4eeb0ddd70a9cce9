package com.hyphenate.chat;

/**
 * Stand-in for the hyphenate customer-service SDK, which no registry serves here: one chat
 * message. The stand-in service delivers none.
 */
public class Message {

    /** Kind of a message body. */
    public enum Type {
        TXT,
        IMAGE,
        FILE
    }

    private final Type type;
    private final long msgTime;
    private final EMTextMessageBody body;

    public Message(Type type, long msgTime, EMTextMessageBody body) {
        this.type = type;
        this.msgTime = msgTime;
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
