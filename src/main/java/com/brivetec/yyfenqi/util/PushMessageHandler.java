/*
 * Reacts to an incoming push message. It can report the message to the server and, when opened
 * from source 1, routes the user to the page the message points at. handlePushMessage first calls
 * sendRepayGuideNotice if showAlert is set. After a 200 ms delay it then either navigates directly
 * through PageRouter or shows an AdDialog whose confirm button performs the same navigation.
 * handleAction stands apart: it sends a logged-out user to the login page for a fixed set of
 * action types.
 */
package com.brivetec.yyfenqi.util;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.renbera.http.error.ApiException;
import com.renbera.ui.view.AdDialog;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.push.PushMessage;
import com.brivetec.yyfenqi.bean.user.RepayGuideBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.util.HashMap;
import java.util.Map;

public class PushMessageHandler {

    public static void handlePushMessage(final Navigator nav, final PushMessage msg, int from, boolean showAlert) {
        if (showAlert) {
            sendRepayGuideNotice(nav, msg);
        }
        if (from == 1) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. Any from value other than 1 skips navigation entirely.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (msg != null) {
                        final int uiType = msg.getUiType();
                        final int actType = msg.getActType();
                        final String url = msg.getUrl();
                        String img = msg.getImg();
                        // Params stay empty and are passed through to PageRouter unchanged.
                        final Map<String, Object> params = new HashMap<String, Object>();
                        // Navigates directly unless there is an image, uiType is 3 to 7, and the
                        // URL starts with "http". For example, uiType 5 with an image and an https
                        // URL shows the dialog, while uiType 8 never does.
                        if (TextUtils.isEmpty(img) || uiType >= 8 || uiType <= 2 || url == null || !url.startsWith("http")) {
                            PageRouter.navigateWithParams(nav, actType, url, params);
                        } else {
                            // The dialog is built on nav's current activity, so that activity must
                            // still be available when the delayed task runs.
                            AdDialog.AdDialogBuilder builder = new AdDialog.AdDialogBuilder(nav.getCurrentActivity());
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PageRouter.navigateWithParams(nav, actType, url, params);
                                }
                            });
                            // uiType 7 gets style 3, and uiType 3 to 6 get style 4.
                            if (uiType == 7) {
                                builder.createStyle3Dialog(msg, true).show();
                            } else {
                                builder.createStyle4Dialog(msg, true).show();
                            }
                        }
                    }
                }
            }, 200);
        }
    }

    public static void handlePushMessageNoPopup(final Navigator nav, final PushMessage msg, int from) {
        handlePushMessage(nav, msg, from, false);
    }

    /**
     * 说明：将推送消息的标题、内容和活动id提交给服务端
     */
    private static void sendRepayGuideNotice(final Navigator nav, PushMessage msg) {
        if (msg != null) {
            // onSuccess does nothing and onError returns true for every error, so the report's
            // outcome never affects the navigation that follows.
            com.brivetec.yyfenqi.service.UserApiTasks.fetchRepayGuideByParams(nav, msg.getTitle(), msg.getContent(), msg.getActivityId(), "",
                    new DataCallback<RepayGuideBean>() {
                        @Override
                        public void onSuccess(RepayGuideBean response) {}

                        @Override
                        public boolean onError(ApiException ex) {
                            return true;
                        }
                    });
        }
    }

    /**
     * 根据action处理逻辑
     *
     * @return 是否完成了逻辑
     */
    public static boolean handleAction(final Navigator navigator, int actType, String url) {
        // Returns true only for a logged-out user with one of the listed action types, after
        // opening the login page. Logged-in users and all other types get false.
        if (!UserApiTasks.isLoggedIn()) {
            if(actType == 3 || actType == 4 || actType == 5
                    || actType == 6 || actType == 7 || actType == 8
                    || actType == 9 || actType == 10 || actType == 20
                    || actType == 23) {
               UserApiTasks.openLoginPageFromPush(navigator, actType, url);
                return true;
            }
        }
        return false;
    }
}
