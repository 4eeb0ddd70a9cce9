/*
 * A test screen for the customer-service chat SDK: it registers or logs in with the name and
 * password typed into two fields, opens the chat activity after a successful login, and logs out.
 * startKefuChat moves to the UI thread before starting the activity and does nothing if the
 * fragment is no longer attached. Login and registration go through ChatClient, while logout goes
 * through EMClient. Apart from a successful login, every outcome only writes log lines.
 */
package com.brivetec.yyfenqi.activity.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.AppKeys;
import com.brivetec.yyfenqi.base.BaseFragment;

@LayoutId(value = R.layout.demo_im_login)
public class DemoKFLoginFragment extends BaseFragment{
    @BindView(value = R.id.im_name)
    private EditText nameInput;

    @BindView(value = R.id.im_pass_word)
    private EditText passwordInput;

    @ClickEvent(value = R.id.im_login)
    private void im_login(View view){
        String name = nameInput.getText().toString();
        String pass_word = passwordInput.getText().toString();
        // Login is skipped only when both fields are empty; with just one filled in, the request
        // is still sent with the other as an empty string.
        if (name.isEmpty() && pass_word.isEmpty()){

        }else {
            // The callback is not assumed to run on the UI thread; onSuccess hands off to
            // startKefuChat, which posts to the UI thread itself.
            ChatClient.getInstance().login(name, pass_word, new Callback() {
                @Override
                public void onSuccess() {
                    com.logging.core.Logger.debug("登录成功", new Object[0]);
                    startKefuChat();
                }
                @Override
                public void onError(int code, String error) {
                    com.logging.core.Logger.debug("登录失败", new Object[0]);
                    Log.e("", "login fail,code:" + code + ",error:" + error);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    @ClickEvent(value = R.id.im_register)
    private void im_register(View view){

        final String name = nameInput.getText().toString();
        final String pass_word = passwordInput.getText().toString();
        // Unlike login, no empty check is made here, so empty values go to createAccount as they
        // are.
        ChatClient.getInstance().createAccount(name,pass_word,new Callback(){

            @Override
            public void onSuccess() {
                com.logging.core.Logger.debug("注册成功", new Object[0]);
            }

            @Override
            public void onError(int i, String s) {
                // Checked for null so a callback that arrives after the fragment detaches does
                // nothing; the posted Runnable only logs.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.logging.core.Logger.debug("注册失败", new Object[0]);

                    }
                });

            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_IMG_SELECTED = "img_selected";
    /**
     * Shared by a successful login and the goto_kefu button, which calls it without logging in
     * first.
     */
    private void startKefuChat(){
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int imgSelected = 0;
                Bundle bundle = new Bundle();
                // The chat activity receives image selection 0 in the bundle under
                // EXTRA_IMG_SELECTED.
                bundle.putInt(EXTRA_IMG_SELECTED, imgSelected);

                Intent intent = new IntentBuilder(activity)
                    .setTargetClass(BaseChatActivity.class)
                    .setServiceIMNumber(AppKeys.DefaultKeys.getFirstKey())
                    .setTitleName("有用客服")  //设置标题，不设置用默认标题
                    .setShowUserNick(true)
                    .setBundle(bundle)
                    .build();
                activity.startActivity(intent);
            }
        });
    }
    @ClickEvent(value = R.id.im_unlogin)
    private void im_unlogin(View view){
        // Passes true as the first argument to logout; success and failure are both only logged,
        // with the error text appended on failure.
        EMClient.getInstance().logout(true, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                com.logging.core.Logger.debug("退出账号", new Object[0]);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                com.logging.core.Logger.debug("退出账号"+error, new Object[0]);
            }
        });
    }

    @ClickEvent(value = R.id.goto_kefu)
    private void goto_kefu(View view){
        startKefuChat();
    }
    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getTagName() {
        return "DemoKFLoginFragment";
    }

}
