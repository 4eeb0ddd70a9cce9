/*
 * Shows a fixed failure screen when the credit wallet cannot be opened because the user has an
 * overdue bill, and offers a way to the bill page. onActivityCreated fills the bound text views
 * with fixed strings. onKeyDown catches back presses with a confirm dialog. The gotolist click
 * hands off to MyBillFragmentV2 and closes the host activity.
 */
package com.brivetec.yyfenqi.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.MyBillFragmentV2;
import com.brivetec.yyfenqi.base.BaseFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(R.layout.fragment_activecard_fail_with_yuqi)
public class ActiveCardFailYuQiFragment extends BaseFragment {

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


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The texts are fixed here, not read from intent extras. The subtitle uses GONE, which
        // removes it from the layout, while the footer uses INVISIBLE, which hides it but keeps
        // its layout space.
        titleText.setText("暂时无法开通");
        subTitleText.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);
        msgTitle1Text.setText("你有逾期账单");
        msgSub2Text.setText("你可以使用银行卡、支付宝、微信还款");

    }

    /**
     * Back does not leave the page directly. The dialog's positive button only dismisses the
     * dialog and keeps the user here, while the negative button dismisses it and finishes the
     * activity. The method returns true for every key code, not only back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
     * Passes index 1 as a Serializable extra to MyBillFragmentV2, then finishes this activity, so
     * pressing back on the bill page does not return here.
     */
    @ClickEvent(R.id.gotolist)
    public void activeWallet(View v) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("index", 1);
        UiHelper.startActivity(getActivity(), MyBillFragmentV2.class, params);
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "ActiveOpenCardFailWithYuQiBillFragment";
    }

    @Override
    protected BaseFragment getContentFragment() {
        return this;
    }

}
