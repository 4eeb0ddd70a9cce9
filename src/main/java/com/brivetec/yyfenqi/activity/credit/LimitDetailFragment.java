/*
 * Loads credit quotas from CashLoanService.getQuota and renders them: a single quota is shown
 * directly, while two quotas get a pair of tabs whose clicks swap the displayed quota. selectQuota
 * does both jobs, styling the tab indicators for index 1 or 2 and then rebuilding the label,
 * available amount and detail rows from the chosen quota. The tab bar and its bottom background
 * start hidden and become visible only on the two-quota path.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.LimitDetailBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CashLoanService;

import java.util.List;

@LayoutId(value = R.layout.fragment_credit_limit_detail)
public class LimitDetailFragment extends BaseFragment {

    @BindView(value = R.id.tab_a)
    private TextView tab_a;

    @BindView(value = R.id.tab_b)
    private TextView tab_b;

    @BindView(value = R.id.tab_a_bottom)
    private TextView tab_a_bottom;

    @BindView(value = R.id.tab_b_bottom)
    private TextView tab_b_bottom;
    @BindView(value = R.id.left_title01)
    private TextView left_title01;
    @BindView(value = R.id.left_subtitle01)
    private TextView left_subtitle01;
    @BindView(value = R.id.view_content)
    private LinearLayout view_content;
    @BindView(value = R.id.top_views)
    private View top_view;
    @BindView(value = R.id.bottom_bg)
    private View bottom_bg;
    @BindView(value = R.id.raise_amount_layout)
    private LinearLayout raise_amount_layout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("额度详情");
        initToolbar();
        // The request is started before the two views are hidden; its answer arrives through a
        // callback that calls showQuotas.
        loadLimitDetail();
        top_view.setVisibility(View.GONE);
        bottom_bg.setVisibility(View.GONE);
    }

    private void loadLimitDetail() {
        CashLoanService.getQuota(this, new AbstractDataCallback<LimitDetailBean>() {
            @Override
            public void onSuccess(LimitDetailBean limitDetailBean) {
                if (limitDetailBean != null) {
                    showQuotas(limitDetailBean);
                }
            }
        });
    }

    private void showQuotas(LimitDetailBean limitDetailBean) {
        List<LimitDetailBean.QuotaListBean> quotaList = limitDetailBean.getQuotaList();
        // An empty list, or one with more than two entries, leaves the page without quota content.
        if (!ListUtils.isEmpty(quotaList)) {
            int size = quotaList.size();
            if (size == 1) {
                showDefaultQuota(quotaList.get(0));
            } else if (size == 2) {
                final LimitDetailBean.QuotaListBean quotaA = quotaList.get(0);
                final LimitDetailBean.QuotaListBean quotaB = quotaList.get(1);
                top_view.setVisibility(View.VISIBLE);
                tab_a.setText(quotaA.getTabName());
                tab_b.setText(quotaB.getTabName());
                // The first tab is selected up front so the page opens with content; each listener
                // captures its own final quota, so a tap never needs the list again.
                selectQuota(quotaA, 1);
                tab_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectQuota(quotaA, 1);
                    }
                });
                tab_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectQuota(quotaB, 2);
                    }
                });
            }
        }
    }

    private void selectQuota(LimitDetailBean.QuotaListBean quota, int index) {
        // Index 0, used for the single-quota case, matches neither branch, so tab colours and
        // indicators are left untouched and only the content below is filled.
        if (index == 1) {
            bottom_bg.setVisibility(View.VISIBLE);
            tab_a_bottom.setVisibility(View.VISIBLE);
            tab_b_bottom.setVisibility(View.INVISIBLE);
            tab_a.setTextColor(Color.parseColor("#00b8ff"));
            tab_b.setTextColor(Color.parseColor("#aaaaaa"));
        } else if (index == 2) {
            bottom_bg.setVisibility(View.VISIBLE);
            tab_a_bottom.setVisibility(View.INVISIBLE);
            tab_b_bottom.setVisibility(View.VISIBLE);
            tab_a.setTextColor(Color.parseColor("#aaaaaa"));
            tab_b.setTextColor(Color.parseColor("#00b8ff"));
        }

        if (quota != null) {
            String tabName = quota.getTabName();
            // Only a quota whose tab name equals this fixed text shows the raise-amount entry that
            // opens RaiseAmountRecordFragment; every other quota hides it. The isEmpty check keeps
            // a null name from reaching equals.
            if (!TextUtils.isEmpty(tabName) && tabName.equals("消费额度")) {
                raise_amount_layout.setVisibility(View.VISIBLE);
            } else {
                raise_amount_layout.setVisibility(View.GONE);
            }
            left_title01.setText(quota.getLabel());
            left_subtitle01.setText(quota.getAvailableAmount());

            List<LimitDetailBean.QuotaListBean.QuotaDetailsBean> quotaDetails = quota.getQuotaDetails();
            // Rows are cleared before re-inflating so switching tabs back and forth does not pile
            // them up; a quota with two details leaves exactly two rows after each selection. The
            // loop needs getQuotaDetails to be non-null.
            view_content.removeAllViews();
            for (LimitDetailBean.QuotaListBean.QuotaDetailsBean detail : quotaDetails) {
                // Each detail gets its own inflated item view with no parent, showing the detail's
                // label and value.
                View view = getActivity().getLayoutInflater().inflate(R.layout.cash_loan_cashin_detail_item_scroll, null);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
                name.setText(detail.getLabel());
                subtitle.setText(detail.getValue());
                view_content.addView(view);
            }
        }
    }

    private void showDefaultQuota(LimitDetailBean.QuotaListBean quota) {
        selectQuota(quota, 0);
    }

    @ClickEvent(value = R.id.send)
    public void send(View view) {

    }

    @ClickEvent(value = R.id.raise_amount_layout)
    public void raise_amount_layout(View view) {
        startPage(RaiseAmountRecordFragment.class);
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "LimitDetailFragment";
    }

}
