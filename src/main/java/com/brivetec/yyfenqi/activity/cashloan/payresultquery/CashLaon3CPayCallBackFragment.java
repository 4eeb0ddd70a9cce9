package com.brivetec.yyfenqi.activity.cashloan.payresultquery;

import android.os.Bundle;

import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayDetailBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.wxapi.WecharCallBackFragment;

/**
 * Pay result page of a cash-loan repayment (MyBillFragmentV2 opens it on Alipay's "9000" when the
 * cached payment is a cash-loan one, payfrom 2). Besides what its extras say, it shows the amount
 * repaid and asks the server for the bill, showing the bill's state as the server now reports it.
 */
public class CashLaon3CPayCallBackFragment extends WecharCallBackFragment {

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
        CashLoanService.getLoanRepayDetail(this, bill.getContactId(), bill.getInstallmentNo(), bill.getInstallmentId(),
                new AbstractDataCallback<QueryLoanRepayDetailBean>() {
                    @Override
                    public void onSuccess(QueryLoanRepayDetailBean detail) {
                        if (detail != null && detail.getCashLoadData() != null && getView() != null) {
                            detailText.setText(paid + "\n账单状态：" + detail.getCashLoadData().getRightTopMsg());
                        }
                    }
                });
    }
}
