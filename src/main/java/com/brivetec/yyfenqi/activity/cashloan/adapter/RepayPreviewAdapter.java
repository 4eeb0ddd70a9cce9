/*
 * Renders the repayment preview list. Each installment row shows its repayment date split into a
 * month-day part and a year part, the repayment amount, and an HTML note rendered in a WebView.
 * The adapter context comes from the activity's getSelf().
 */
package com.brivetec.yyfenqi.activity.cashloan.adapter;

import android.webkit.WebView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.bean.cashloan.InstallmentItemBean;

import java.util.Date;

public class RepayPreviewAdapter extends BaseListAdapter<InstallmentItemBean> {

    BaseActivity activity;

    public RepayPreviewAdapter(BaseActivity activity) {
        super(activity.getSelf(), R.layout.cash_loan_repay_preview_item);
        this.activity = activity;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, InstallmentItemBean item) {
        TextView date_month = (TextView) holder.getView(R.id.date_month);
        TextView date_year = (TextView) holder.getView(R.id.date_year);
        TextView amount = (TextView) holder.getView(R.id.amount);
        TextView tip = (TextView) holder.getView(R.id.tip);
        WebView webView = (WebView) holder.getView(R.id.webView);

        item.getInstallmentNo();
        // The repayment day is used as epoch milliseconds, since it goes straight into new
        // Date(long). That date is then formatted twice with two different patterns.
        long repayDay = item.getRepayDay();
        String repayAmount = item.getRepayAmount();
        item.getRepayAmountFormMsg();
        String htmlMsg = item.getRepayAmountFormHtmlMsg();

        String month_day = FormatUtil.formatMonthDayAlt(new Date(repayDay));
        String year = FormatUtil.formatYear(new Date(repayDay));

        date_month.setText(month_day);
        date_year.setText(year);
        amount.setText(repayAmount);
        // A null base URL with UTF-8 encoding loads the note as in-memory HTML rather than
        // fetching it from an address.
        webView.loadDataWithBaseURL(null, htmlMsg, "text/html", "UTF-8", null);

    }
}
