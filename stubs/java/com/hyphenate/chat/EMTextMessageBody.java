package com.hyphenate.chat;

/**
 * Stand-in for the hyphenate chat SDK, which no registry serves here: the body of a text message.
 */
public class EMTextMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
