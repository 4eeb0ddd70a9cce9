package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

/**
 * Stand-in for the hyphenate customer-service SDK, which no registry serves here. Messages here
 * are plain text, so none carries a robot menu.
 */
public class MessageHelper {

    public static Object getRobotMenu(Message message) {
        return null;
    }
}
