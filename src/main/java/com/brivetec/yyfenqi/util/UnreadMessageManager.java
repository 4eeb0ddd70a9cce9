package com.brivetec.yyfenqi.util;

import android.view.View;
import android.widget.TextView;

import com.brivetec.yyfenqi.base.AppKeys;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.bean.meaasge.MessageStatusUpDataEvent;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the unread state of the message entry that the tab pages show in their title bars: the
 * customer-service chat's unread count (a red badge with the number) and a plain red point for
 * other unread messages. Each change is posted as a MessageStatusUpDataEvent, which the tab pages
 * draw with bindBadges.
 */
public class UnreadMessageManager {

    private static UnreadMessageManager instance;

    /** The state last posted; the red point survives an update that does not clear it. */
    private int status = MessageStatusUpDataEvent.TYPE_1_NO_RED;

    private UnreadMessageManager() {
    }

    public static synchronized UnreadMessageManager getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new UnreadMessageManager();
        }
        return instance;
    }

    /**
     * Clears the chat count (marking the chat read) and/or the red point, then posts the state that
     * remains: the chat's unread count if any, else the red point if it was kept, else nothing.
     */
    public void updateFlags(boolean clearKefu, boolean clearSystem) {
        int count = 0;
        ChatClient chatClient = ChatClient.getInstance();
        if (chatClient.isLoggedInBefore()) {
            if (clearKefu) {
                chatClient.getChat().markAllConversationsAsRead();
            }
            Conversation conversation = chatClient.getChat().getConversation(AppKeys.DefaultKeys.getFirstKey());
            if (conversation != null) {
                count = conversation.getUnreadMsgCount();
            }
        }
        boolean redPoint = !clearSystem && status != MessageStatusUpDataEvent.TYPE_1_NO_RED;
        MessageStatusUpDataEvent event;
        if (count > 0) {
            event = new MessageStatusUpDataEvent(MessageStatusUpDataEvent.TYPE_3_RED_WITH_NUMBER, String.valueOf(count));
        } else if (redPoint) {
            event = new MessageStatusUpDataEvent(MessageStatusUpDataEvent.TYPE_2_RED_POINT);
        } else {
            event = new MessageStatusUpDataEvent(MessageStatusUpDataEvent.TYPE_1_NO_RED);
        }
        status = event.getMessageStatus();
        EventBus.getDefault().post(event);
    }

    /**
     * Shows the event on a page's two badge views: the number badge (capped at 99), the red point,
     * or neither.
     */
    public static void bindBadges(TextView countView, TextView redPointView, MessageStatusUpDataEvent event) {
        if (countView == null || redPointView == null || event == null) {
            return;
        }
        switch (event.getMessageStatus()) {
            case MessageStatusUpDataEvent.TYPE_3_RED_WITH_NUMBER:
                String text = event.getKuFuCount();
                try {
                    if (Integer.parseInt(text) > 99) {
                        text = "99";
                    }
                } catch (NumberFormatException e) {
                    // not a number: shown as it came
                }
                countView.setText(text);
                countView.setVisibility(View.VISIBLE);
                redPointView.setVisibility(View.GONE);
                break;
            case MessageStatusUpDataEvent.TYPE_2_RED_POINT:
                countView.setVisibility(View.GONE);
                redPointView.setVisibility(View.VISIBLE);
                break;
            default:
                countView.setVisibility(View.GONE);
                redPointView.setVisibility(View.GONE);
                break;
        }
    }
}
