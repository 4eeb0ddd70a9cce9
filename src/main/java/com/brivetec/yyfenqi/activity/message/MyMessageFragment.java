package com.brivetec.yyfenqi.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.annotation.BindView;
import com.renbera.util.FormatUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.message.adapter.MyMessageAdapter;
import com.brivetec.yyfenqi.base.AppKeys;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.RedPoinrMessageEvent;
import com.brivetec.yyfenqi.bean.meaasge.MessageCenterEvent;
import com.brivetec.yyfenqi.bean.meaasge.MyMessageBean;
import com.brivetec.yyfenqi.bean.meaasge.RefurbishMessageBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre: four fixed category rows, a customer-service chat row with an unread badge, and
 * a banner asking the user to enable notifications.
 */
@LayoutId(value = R.layout.activity_my_message)
public class MyMessageFragment extends BaseFragment{

    public static final String KEY_IMG_SELECTED = "img_selected";

    @BindView(value = R.id.message_list)
    private ListView messageList;

    @BindView(value = R.id.push_layout)
    private LinearLayout pushLayout;

    @BindView(value = R.id.place_holder_layout)
    private View placeHolderLayout;

    @BindView(value = R.id.message_num)
    private TextView messageNum;

    @BindView(value = R.id.message_content)
    private TextView messageContent;

    @BindView(value = R.id.message_time)
    private TextView messageTime;

    private MyMessageAdapter adapter;

    private ChatManager.MessageListener messageListener;

    private List<MyMessageBean.MessageBean> messages = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("我的消息");
        setupTitleBar();
        loadData();
        registerMessageListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPushBanner();
        refreshUnreadMessage();
    }

    public void loadData() {
        // Stays on for this fragment's whole life and is switched back off in onDestroy.
        BaseActivity.setSuppressMessages(true);
        adapter = new MyMessageAdapter(this);
        // Four empty placeholders let the list draw its four rows before the fetch returns. If the
        // result is null, they stay.
        for (int i = 0; i < 4; i++) {
            messages.add(new MyMessageBean.MessageBean());
        }
        adapter.setData(messages);
        messageList.setAdapter(adapter);
        UserApiTasks.fetchMyMessages(MyMessageFragment.this, new DataCallback<MyMessageBean>() {
            @Override
            public void onSuccess(MyMessageBean bean) {
                if (bean != null) {
                    // The fetch replaces the placeholders with exactly four rows in this order:
                    // order, sysnotify, yybenefit, account.
                    messages.clear();
                    messages.add(bean.getOrder());
                    messages.add(bean.getSysnotify());
                    messages.add(bean.getYybenefit());
                    messages.add(bean.getAccount());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onError(ApiException exception) {
                return false;
            }
        });
    }

    private void refreshPushBanner() {
        try {
            // Any exception, for example with no context, leaves the banner visibility as it was.
            if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                pushLayout.setVisibility(View.GONE);
                placeHolderLayout.setVisibility(View.GONE);
            } else {
                pushLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.dialog_enter_anim_kefu));
                pushLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {}
    }

    /**
     * 刷新消息
     */
    private void refreshUnreadMessage() {
        // Nothing is refreshed until the chat client has logged in, so the badge and preview keep
        // their previous values.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            // This is the same conversation that kefuMessageItem opens, so the badge counts unread
            // messages of the chat the user will see.
            Conversation conversation = ChatClient.getInstance().getChat().getConversation(AppKeys.DefaultKeys.getFirstKey());
            int unReadMsgCount = conversation.getUnreadMsgCount();
            Message message = conversation.getLastMessage();
            if (message != null) {
                Long time = message.getMsgTime();
                // File, image and robot-menu messages show a generic notice instead of their body.
                // Other messages show their text.
                if (message.getType() == Message.Type.FILE || message.getType() == Message.Type.IMAGE) {
                    messageContent.setText("您有一条未读消息");
                } else {
                    if (MessageHelper.getRobotMenu(message) != null) {
                        messageContent.setText("您有一条未读消息");
                    } else {
                        messageContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
                    }
                }
                // A message from today shows only the hour and minute. An older one shows a dotted
                // date.
                if (FormatUtil.getTodayStartMillis().equals(FormatUtil.getDayStartMillis(time))) {
                    messageTime.setText(FormatUtil.formatHourMinuteMillis(time));
                }else {
                    messageTime.setText(FormatUtil.formatDotDateMillis(time));
                }
            }
            if (unReadMsgCount == 0) {
                messageNum.setVisibility(View.GONE);
            } else {
                messageNum.setVisibility(View.VISIBLE);
                // The badge is capped: 150 unread shows "99", and 0 hides it.
                if (unReadMsgCount > 99) {
                    messageNum.setText("99");
                } else {
                    messageNum.setText("" + unReadMsgCount);
                }
            }
        }
    }

    @ClickEvent(value = R.id.kefu_message_item)
    private void kefuMessageItem(View view) {
        // Chat opens only after the client has logged in. Otherwise only a toast appears.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            ActionLogger.logPage(MyMessageFragment.this, "user", "conectKefuIm");
            MessageCenterEvent centerEvent = new MessageCenterEvent();
            centerEvent.setClearKufu(true);
            EventBus.getDefault().post(centerEvent);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Conversations are marked read and the badge is hidden before the chat opens,
                    // so on return onResume finds no unread count.
                    final ChatClient chatClient = ChatClient.getInstance();
                    // 设置消息为已读
                    chatClient.getChat().markAllConversationsAsRead();
                    // 清除页面的未读数
                    messageNum.setVisibility(View.GONE);
                    EventBus.getDefault().post(new RedPoinrMessageEvent(true));
                    Bundle bundle = new Bundle();
                    // Passed to the chat screen under KEY_IMG_SELECTED with the value 0.
                    bundle.putInt(KEY_IMG_SELECTED, 0);
                    Intent intent = new IntentBuilder(MyMessageFragment.this.getActivity())
                            .setTargetClass(BaseChatActivity.class)
                            .setServiceIMNumber(AppKeys.DefaultKeys.getFirstKey())
                            .setTitleName("有用客服")
                            .setIsOrder(false)
                            .setShowUserNick(true)
                            .setBundle(bundle)
                            .build();
                    startActivity(intent);
                }
            });
        } else {
            showToast("请稍后，客服繁忙");
        }
    }

    @ClickEvent(value = R.id.message_close)
    private void messageClose(View view) {
        pushLayout.setVisibility(View.GONE);
        placeHolderLayout.setVisibility(View.GONE);
    }

    @ClickEvent(value = R.id.setting_of_message)
    private void openSetting(View view) {
        Intent intent = new Intent();
        // Opens the system app-details page for this package. The package name is hard-coded, so
        // it must match the installed application id.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", "com.brivetec.yyfenqi", null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 注册消息监听
     */
    private void registerMessageListener() {
        messageListener = new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> messages) {
                // Hops to the UI thread because refreshing touches views.
                MyMessageFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUnreadMessage();
                    }
                });
            }

            @Override
            public void onCmdMessage(List<Message> messages) {

            }

            @Override
            public void onMessageSent() {

            }

            @Override
            public void onMessageStatusUpdate() {

            }
        };
        // Paired with removeMessageListener in onDestroy. Without the removal, the listener would
        // keep refreshing views of a destroyed fragment.
        ChatClient.getInstance().getChat().addMessageListener(messageListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns off the suppression set in loadData and posts RefurbishMessageBean when the
        // message centre closes.
        BaseActivity.setSuppressMessages(false);
        EventBus.getDefault().post(new RefurbishMessageBean());
        ChatClient.getInstance().getChat().removeMessageListener(messageListener);
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "MyMessageFragment";
    }

}
