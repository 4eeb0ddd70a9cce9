package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;

/**
 * Stand-in for the hyphenate customer-service UI kit, which no registry serves here: the chat
 * screen. There is no chat service to connect to, so it shows the title it was given and a text
 * saying that it is not connected.
 */
public class BaseChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleName = getIntent().getStringExtra(IntentBuilder.EXTRA_TITLE_NAME);
        if (!TextUtils.isEmpty(titleName)) {
            setTitle(titleName);
        }
        TextView notice = new TextView(this);
        notice.setGravity(Gravity.CENTER);
        notice.setText("在线客服服务在此不可用，未连接");
        setContentView(notice);
    }
}
