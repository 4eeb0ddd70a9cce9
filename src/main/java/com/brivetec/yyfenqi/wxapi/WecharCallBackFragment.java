package com.brivetec.yyfenqi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;

/**
 * Pay result page opened after a successful payment (the bill pages open it on Alipay's "9000").
 * It shows what its extras say: the way of payment ("isAlipay", else WeChat), the pay number
 * ("payNo") and the order ("orderId") when given. "完成" closes it.
 */
@LayoutId(R.layout.fragment_pay_result)
public class WecharCallBackFragment extends BaseFragment {

    @BindView(R.id.pay_result_status)
    protected TextView statusText;
    @BindView(R.id.pay_result_detail)
    protected TextView detailText;

    protected String payNo;
    protected String orderId;
    protected boolean alipay;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("支付结果");
        initTitleBar();
        Intent intent = getActivity().getIntent();
        alipay = intent.getBooleanExtra("isAlipay", false);
        payNo = intent.getStringExtra("payNo");
        orderId = intent.getStringExtra("orderId");
        statusText.setText("支付成功");
        detailText.setText(describe());
    }

    protected String describe() {
        StringBuilder detail = new StringBuilder("支付方式：").append(alipay ? "支付宝" : "微信支付");
        if (!TextUtils.isEmpty(payNo)) {
            detail.append("\n支付单号：").append(payNo);
        }
        if (!TextUtils.isEmpty(orderId)) {
            detail.append("\n订单号：").append(orderId);
        }
        return detail.toString();
    }

    @ClickEvent(R.id.pay_result_done)
    public void done(View view) {
        getActivity().finish();
    }
}
