package com.brivetec.yyfenqi.activity.factoryloan;

import android.os.Bundle;

import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanDetailBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.wxapi.WecharCallBackFragment;

/**
 * Pay result page of a PD (factory) loan repayment (MyBillFragmentV2 opens it on Alipay's "9000"
 * when the cached payment is an installment one, payfrom 3). Besides what its extras say, it shows
 * the amount repaid and asks the server for the bill, showing the bill's state as the server now
 * reports it.
 */
public class PdLoanPayCallBackFragment extends WecharCallBackFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WeiChartPayBean payment = CacheStore.getWeiChartPay();
        if (payment == null || payment.getBean() == null) {
            return;
        }
        CashLoanDataBean bill = payment.getBean();
        final String paid = describe() + "\n还款金额：" + bill.getRepayAmount();
        detailText.setText(paid);
        CashLoanService.getPdLoanBillDetail(this, bill.getContactId(), new AbstractDataCallback<PdLoanDetailBean>() {
            @Override
            public void onSuccess(PdLoanDetailBean detail) {
                if (detail != null && getView() != null) {
                    detailText.setText(paid + "\n账单状态：" + detail.getPdLoanLabelVo().getRightTopMsg());
                }
            }
        });
    }
}
