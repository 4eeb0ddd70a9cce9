/*
 * Shows the user's latest bill: the content block stays hidden until VCardService.getLastBill
 * answers, and the request repeats on every onResume so the page refreshes whenever the user
 * returns. Each answer first resets the shared views to a baseline and then applies the branch for
 * the bill's status code, with showBillInfo filling month, amount and message for the statuses
 * that show them. The loaded billId is kept in a field and handed on by the detail and repay-now
 * click handlers, so both act on the bill from the most recent load.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.vcard.lastBillBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.VCardService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(value = R.layout.my_bill_tab1)
public class CurrentBillFragment extends BaseFragment {

    @BindView(value = R.id.bill_billdate)
    public TextView bill_billdate;
    @BindView(value = R.id.bill_lastdate)
    public TextView bill_lastdate;
    @BindView(value = R.id.linear_text)
    public TextView linear_text;
    @BindView(value = R.id.all_content)
    public LinearLayout all_content_lin;
    @BindView(value = R.id.botm_lin)
    public LinearLayout botm_lin;
    @BindView(value = R.id.lin_content)
    public LinearLayout lin_content;
    @BindView(value = R.id.text_no_bill)
    public TextView text_no_bill;
    @BindView(value = R.id.bott_lin)
    public LinearLayout bott_lin;
    @BindView(value = R.id.img_right)
    public ImageView bill_imgeview;
    @BindView(value = R.id.huankua_now)
    public TextView huankua_now;
    @BindView(value = R.id.top_text_label)
    public TextView top_text_label;
    @BindView(value = R.id.top_text_month)
    public TextView top_text_month;
    @BindView(value = R.id.top_text_msg)
    public TextView top_text_msg;
    @BindView(value = R.id.text_balance)
    public TextView text_balance;

    /**
     * Empty until the first successful load; tapping details or repay before then passes the empty
     * id.
     */
    public String billId = "";
    public RepayDialogs payDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hidden here and shown only by a non-null load result, so a failed or empty response
        // leaves the page blank.
        all_content_lin.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLastBill();
    }

    private void loadLastBill() {
        VCardService.getLastBill(this,new AbstractDataCallback<lastBillBean>() {
            @Override
            public void onSuccess(lastBillBean billBean) {
                // A null bean changes nothing, so the views keep whatever the previous load set.
                if (billBean != null) {

                    all_content_lin.setVisibility(View.VISIBLE);

                    billId = billBean.getBillId();
                    int status = billBean.getStatus();
                    linear_text.setText(billBean.getUnsettledBillMsg());

                    String billDate = billBean.getBillStartAndEndDesc();
                    String lastDate = billBean.getLastRepayDayDesc();

                    bill_billdate.setText(billDate);
                    bill_lastdate.setText(lastDate);

                    // This baseline is applied before the status switch so a reload never keeps
                    // the image, label or no-bill text from an earlier status. huankua_now is not
                    // part of the reset, so statuses -1 and 2 leave it as it was.
                    bill_imgeview.setVisibility(View.GONE);
                    top_text_label.setVisibility(View.GONE);
                    lin_content.setVisibility(View.VISIBLE);
                    bott_lin.setVisibility(View.VISIBLE);
                    text_no_bill.setVisibility(View.GONE);

                    // Example: status -1 hides the amount area and bottom row and shows only the
                    // no-bill text; status 4 shows the payoff image and hides the repay button; a
                    // code outside -1 to 6 keeps the baseline.
                    if (status == -1) {
                        lin_content.setVisibility(View.GONE);
                        bott_lin.setVisibility(View.GONE);
                        text_no_bill.setVisibility(View.VISIBLE);
                    } else if (status == 1) {
                        top_text_label.setVisibility(View.VISIBLE);
                        top_text_label.setText(billBean.getRepayLastDayLabel());
                        showBillInfo(billBean);
                        huankua_now.setVisibility(View.VISIBLE);
                    } else if (status == 2) {
                        // nothing more is shown for status 2
                    } else if (status == 3) {//3逾期

                        bill_imgeview.setVisibility(View.VISIBLE);
                        bill_imgeview.setBackgroundResource(R.drawable.overdue);

                        showBillInfo(billBean);
                        huankua_now.setVisibility(View.VISIBLE);
                    } else if (status == 4) {

                        bill_imgeview.setVisibility(View.VISIBLE);
                        bill_imgeview.setBackgroundResource(R.drawable.payoff);
                        huankua_now.setVisibility(View.GONE);

                        showBillInfo(billBean);
                    } else if (status == 5) {

                        bill_imgeview.setVisibility(View.VISIBLE);
                        bill_imgeview.setBackgroundResource(R.drawable.minimumpayments);

                        huankua_now.setVisibility(View.VISIBLE);

                        showBillInfo(billBean);
                    } else if (status == 6) {
                        huankua_now.setVisibility(View.GONE);
                        showBillInfo(billBean);
                    }
                }
            }
        });
    }

    private void showBillInfo(lastBillBean billBean) {
        top_text_month.setText(billBean.getRepayMonthMsg());
        // formatMoney turns the bill amount into its display text; month and message are shown as
        // received.
        text_balance.setText(FormatUtil.formatMoney(billBean.getBillAmount()));
        top_text_msg.setText(billBean.getMsg());
    }

    @ClickEvent(value = R.id.bill_agio)
    public void bill_agio(View view) {
        startPage(BeforeBillFragment.class);
    }

    @ClickEvent(value = R.id.bill_details)//详情单
    public void bill_details(View view) {
        Map<String, Serializable> map = new HashMap<>();
        // false marks the settled bill, so billId travels with it, unlike lin_one below.
        map.put("isUnsettledBill", false);
        map.put("isNeedShowDialog", true);
        map.put("billId", billId);
        startPageWithParams(BillDetailFragment.class, map);
    }

    @ClickEvent(value = R.id.lin_one)//未出账单
    public void lin_one(View view) {
        Map<String, Serializable> map = new HashMap<>();
        map.put("isUnsettledBill", true);
        startPageWithParams(BillDetailFragment.class, map);
    }

    @ClickEvent(value = R.id.huankua_now)//立即还款
    public void huankua_now(View view) {
        AnalyticsHelper.onEvent(getActivity(), "creditwallet_button_paybacknow");
        payDialog = new RepayDialogs();
        // The host activity must implement Navigator, or this cast throws ClassCastException. The
        // dialog is kept in payDialog and given the billId of the last load.
        payDialog.showMinimumPaymentDialog((Navigator) getActivity(),billId);
    }

    @Override
    public String getPageName() {
        return "MyBillTab1";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }
}
