/*
 * Offers two ways to change the bound phone number. item_1 sends a verification code to the
 * current mobile, checks it through UserService.loadUserByMobile, then opens
 * RevisePhoneInputFragment with the old number. item_2 opens the same fragment with TYPE_KEY set
 * to 1 and skips the code step. onActivityCreated must run before either click, because it fills
 * mobileNum and bizType from the intent extras, the stored last-login mobile and the login state.
 * A clickable span in the help text opens a call dialog for the service phone.
 */
package com.brivetec.yyfenqi.activity.account;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.PhoneCallDialog;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.service.UserService;
import com.brivetec.yyfenqi.util.OfflineDialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(value = R.layout.revisephonenumefragment)
public class RevisePhoneNumberFragment extends BaseFragment {
    @BindView(value = R.id.phone_num)
    private TextView phoneNumText;
    @BindView(value = R.id.span_tv)
    private TextView spanText;
    @BindView(value = R.id.item_1)
    private LinearLayout reviseLayout;

    /**
     * Current bound mobile, taken from the intent or else from preferences; both routes pass it on
     * as "oldMobileNum".
     */
    private String mobileNum;
    /**
     * Business type code sent with the verification-code check; it is set from the login state in
     * onActivityCreated.
     */
    private String bizType;
    private String revisePhone;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle("绑定手机号");
        initTitleBar();

        // Both reads assume the launching intent carries an extras bundle, because getExtras()
        // returns null when there is none.
        mobileNum = getActivity().getIntent().getExtras().getString("mobileNum");
        revisePhone = getActivity().getIntent().getExtras().getString("revise_phone");
        if (TextUtils.isEmpty(mobileNum)) {
            // Falls back to the last login mobile saved in preferences, or to an empty string when
            // none is stored.
            mobileNum = PrefsHelper.getString(getActivity(), "LAST_LOGIN_MOBILE", "");
        }
        // A logged-in user checks the code under type "112", and a logged-out user under "109".
        if (UserApiTasks.isLoggedIn()) {
            bizType = "112";
        } else {
            bizType = "109";
        }
        // The layout's visibility changes only when the extra is present. "false" hides the
        // code-based route, any other non-empty value shows it, and a missing extra keeps the
        // layout default.
        if (!TextUtils.isEmpty(revisePhone)) {
            if (revisePhone.equals("false")) {
                reviseLayout.setVisibility(View.GONE);
            } else {
                reviseLayout.setVisibility(View.VISIBLE);
            }
        }
        SpannableString spannableString = new SpannableString("如无法自助修改，请拨打人工客服400-000-0000，由客服协助您修改。");
        // Indices 15 (inclusive) to 27 (exclusive) cover the 12 characters of the number in the
        // text. The number actually dialled comes from AppPrefs, not from this text.
        spannableString.setSpan(new ListenerClickableSpan(spanClickListener), 15, 27,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setText(spannableString);
        spanText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @ClickEvent(value = R.id.item_1)
    public void item_1(View v) {
        // The code dialog targets the current mobile, and the entered code is forwarded to
        // loadUserByMobile.
        VerifyCodeHelper.show(this, mobileNum, true, new VerifyCodeHelper.CodeInputListener() {
            @Override
            public void onCodeEntered(Dialog dialog, String captchaCode) {
                UserService.loadUserByMobile(RevisePhoneNumberFragment.this, bizType, captchaCode,
                        new AbstractDataCallback<YYUser>() {
                            @Override
                            public void onSuccess(YYUser result) {
                                Map<String, Serializable> map = new HashMap<>();
                                map.put("oldMobileNum", mobileNum);
                                startFragment(RevisePhoneInputFragment.class, map);
                                // Finishing the host activity after starting the next screen keeps
                                // this screen out of the back stack.
                                getActivity().finish();
                            }

                            @Override
                            public boolean onError(ApiException e) {
                                // Error code 304 shows the offline dialog; any other error shows
                                // only a toast with the server message.
                                if (e.getCode() == 304) {
                                    OfflineDialogUtil.showOfflineDialog(RevisePhoneNumberFragment.this, e.getErrorMessage());
                                } else {
                                    showToast(e.getErrorMessage());
                                }
                                return true;
                            }
                        });
            }
        });
    }

    @ClickEvent(value = R.id.item_2)
    public void item_2(View v) {
        Map<String, Serializable> map = new HashMap<>();
        // Type 1 tells RevisePhoneInputFragment that the user came by the route without a code
        // check.
        map.put(TYPE_KEY, 1);
        map.put("oldMobileNum", mobileNum);
        startFragment(RevisePhoneInputFragment.class, map);
        getActivity().finish();
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

    @NBSInstrumented
    class ListenerClickableSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ListenerClickableSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            listener.onClick(widget);
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the text color and does not call super, so none of the span's other
            // default link styling, such as the underline, is applied.
            ds.setColor(getResources().getColor(R.color.blue_ba_1));
        }
    }

    /**
     * Built when the field is initialized, so it already exists when onActivityCreated attaches
     * the span that uses it.
     */
    private View.OnClickListener spanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            PhoneCallDialog.showCallDialog(getActivity(),
                    AppPrefs.getServicePhone(getActivity()));
            // After the click, the TextView background is reset to a fully transparent color.
            spanText.setBackgroundColor(Color.argb(0, 255, 255, 255));
            spanText.getBackground().setAlpha(255);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    public static final String TYPE_KEY = "Type";

    @Override
    public String getPageName() {
        return "RevisePhoneNumeFragment";
    }
}
