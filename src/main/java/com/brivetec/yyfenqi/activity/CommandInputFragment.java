/*
 * Screen for redeeming a voucher code that is typed in or passed by the launching intent. On
 * creation it sends a logged-out user to the login fragment, and sets up the title bar with a
 * rules link. It then empties the clipboard and pre-fills the input from the intent's cipherCode
 * extra. The clipboard is emptied again on every resume. Submitting a non-empty code calls
 * UserApiTasks.fetchCommandGift; on success the field is cleared and a gift dialog is shown, built
 * from this fragment and the returned bean.
 */
package com.brivetec.yyfenqi.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.CommandGiftBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;

@LayoutId(value = R.layout.command_input_layout)
public class CommandInputFragment extends BaseFragment {

    @BindView(value = R.id.command_input_et)
    private EditText commandInput;

    @BindView(value = R.id.bar_cancel)
    private TextView barCancel;
    private String cipherCode;
    private ClipboardManager clipboard = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Login is started but this method keeps going, so the rest of the setup still runs behind
        // the login screen.
        if (!UserApiTasks.isLoggedIn()) {
            startFragment(LoginOrRegisteIndexFragment.class);
        }
        setTitleText("领取代金券");
        setupTitleBar();
        clearClipboard();
        barCancel.setVisibility(View.VISIBLE);
        barCancel.setText("口令规则");

        // getExtras() is dereferenced directly, so the hosting activity must be started with an
        // extras bundle; only the cipherCode key itself may be absent.
        cipherCode = getActivity().getIntent().getExtras().getString("cipherCode");
        if(!TextUtils.isEmpty(cipherCode)){
            commandInput.setText(cipherCode);
        }
    }

    /**
     * 清空粘贴板
     */
    private void clearClipboard() {
        clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clipData = null;
        // Setting an empty plain-text clip overwrites whatever primary clip was there before.
        clipData = ClipData.newPlainText(null, "");
        clipboard.setPrimaryClip(clipData);
    }

    @ClickEvent(value = R.id.receive_password)
    private void receive_password(View view) {
        if (!TextUtils.isEmpty(commandInput.getText().toString())) {
            UserApiTasks.fetchCommandGift(this, commandInput.getText().toString(), new DataCallback<CommandGiftBean>() {

                @Override
                public boolean onError(ApiException e) {
                    return false;
                }

                @Override
                public void onSuccess(CommandGiftBean gift) {
                    commandInput.setText("");
                    CustomDialog dialog = new CustomDialog.Builder(getActivity()).buildRedPaperGiftDialog(CommandInputFragment.this, gift);
                    dialog.show();
                }
            });
        }else {
            showToast("请输入口令");
            return;
        }
    }

    @Override
    public void onResume() {
        // Clearing again here also covers anything copied while the screen was in the background.
        clearClipboard();
        super.onResume();
    }

    @ClickEvent(value = R.id.bar_cancel)
    private void bar_cancel(View view) {
        UiHelper.openUrl(getActivity(), "http://mall.shop.example/#protocol/kouling");
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getTagName() {
        return "CommandInputFragment";
    }

}
