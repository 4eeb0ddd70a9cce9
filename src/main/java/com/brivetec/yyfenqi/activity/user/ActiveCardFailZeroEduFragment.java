/*
 * Shows the result screen after the credit wallet is opened with a zero limit. The message texts,
 * the button label and the button target come from an OpenCardBean in the host activity's intent.
 * onActivityCreated copies the bean into the views and keeps the button target in openCardTipUrl.
 * The gotolist click later opens that target and then finishes the activity. Back presses go
 * through the same confirm-dialog pattern as the overdue-bill failure screen.
 */
package com.brivetec.yyfenqi.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;

@LayoutId(R.layout.fragment_activecard_fail_with_zero_edu)
public class ActiveCardFailZeroEduFragment extends BaseFragment {

    @BindView(R.id.top_title)
    private TextView titleText;

    @BindView(R.id.top_sub_title)
    private TextView subTitleText;

    @BindView(R.id.msg_title1)
    private TextView msgTitle1Text;

    @BindView(R.id.msg_sub2)
    private TextView msgSub2Text;

    @BindView(R.id.footer)
    private View footerView;

    @BindView(R.id.okButton)
    private Button openCardButton;

    /**
     * Target opened by activeWallet. It stays null when the intent carries no OpenCardBean.
     */
    private String openCardTipUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleText.setText("你已成功开通信用钱包");
        subTitleText.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);

        // The bean is read under the key "OpenCardBean". If it is absent, the message views and
        // the button keep whatever text the layout gives them.
        OpenCardBean bean = (OpenCardBean) getActivity().getIntent().getExtras().getSerializable("OpenCardBean");
        if (bean != null) {
            String msg2 = bean.getMsg2();
            String msg1 = bean.getMsg1();
            msgTitle1Text.setText(msg1);
            msgSub2Text.setText(msg2);


            String openCardTip = bean.getOpenCardTip();
            openCardButton.setText(openCardTip);
            openCardTipUrl = bean.getOpenCardTipUrl();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The positive button only dismisses the dialog, and the negative button dismisses it and
        // finishes the activity. True is returned for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
            dialog.setMessage("离免息购物只差一步，快点击开通信用钱包吧");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            dialog.createConfirmDialog().show();
        }

        return true;
    }


    /**
     * Opens openCardTipUrl as set in onActivityCreated, then finishes the host activity.
     */
    @ClickEvent(R.id.gotolist)
    public void activeWallet(View v) {
        UiHelper.openUrl(getActivity(), openCardTipUrl);
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "ActiveCardFailZeroEduFragment";
    }

    @Override
    protected BaseFragment getContentFragment() {
        return this;
    }

}
