/*
 * Shows the detail of one store bill period. onActivityCreated reads billId and currentPeriod from
 * the host activity's intent extras, styles the title bar, hides the content and the pay button,
 * and calls loadBillDetail. That method asks VCardService for a StoreBillDetailBean; on a non-null
 * result it stores the bean in billDetail and lets showBillDetail fill the header, the middle rows
 * and the store detail rows. The pay button opens the store-bill pay dialog only after billDetail
 * is set, and the skip view opens StoreBillHistoryFragment.
 */
package com.brivetec.yyfenqi.activity.credit.storebill;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.RepayDialogs;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.MapItemBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillDetailBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.VCardService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 超市订单详情
 */
@LayoutId(R.layout.fragment_store_detail_for_store)
public class StoreBillDetailFragment extends BaseFragment {

    /**
     * Hidden until a result arrives, so the unfilled layout is not shown.
     */
    @BindView(R.id.main_content)
    private View mainContent;
    /**
     * Its visibility follows repayNow in showBillDetail, and its clicks reach btn_text.
     */
    @BindView(R.id.btn_text)
    private Button payButton;
    @BindView(R.id.theme_bar)
    private View themeBar;//顶部背景

    @BindView(R.id.diandian)
    private View overdueDot;//逾期提醒前面的点
    @BindView(R.id.text)
    private TextView titleText;

    @BindView(R.id.currentPeriod_tv)
    private TextView currentPeriodText;//当前期数
    @BindView(R.id.top_text_month)
    private TextView monthText;//总期数
    @BindView(R.id.top_text_label)
    private TextView labelText;//还款标题
    @BindView(R.id.text_balance)
    private TextView balanceText;//还款金额

    @BindView(R.id.bill_details)
    private View billDetailsView;//查看账单明细,在我们这里不要显示

    @BindView(R.id.middle_content)
    private LinearLayout middleContent;
    /**
     * The row's own repay button is always hidden in onActivityCreated; paying goes through
     * payButton instead.
     */
    @BindView(R.id.huankua_now)
    private Button repayButton;//立即还款

    @BindView(R.id.bottom_beizhu_view)
    private View bottomNoteView;
    @BindView(R.id.bottom_beizhu)
    private TextView bottomNoteText;

    /**
     * The overdue mark is carried by this view's background, not its image.
     */
    @BindView(R.id.img_right)
    private ImageView statusIcon;

    @BindView(R.id.middle_content_store_detail)
    private LinearLayout storeDetailContent;

    @BindView(R.id.skip)
    private TextView skipText;
    @BindView(R.id.back_img)
    private ImageView backIcon;

    /**
     * Read from the intent extras; a null or empty value makes loadBillDetail finish the activity.
     */
    private String billId;
    /**
     * Passed through unchanged to the detail request.
     */
    private String currentPeriod;
    /**
     * Null until the request succeeds with data, which is why btn_text checks it before opening
     * the dialog.
     */
    private StoreBillDetailBean billDetail;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getExtras() is used directly, so the starting intent must carry extras or this line
        // throws.
        billId = getActivity().getIntent().getExtras().getString("billId");
        currentPeriod = getActivity().getIntent().getExtras().getString("currentPeriod");
        String title = "";
        setTitleText(title);
        useLightTitleBar();
        // getString on a color resource returns its #AARRGGBB text, which Color.parseColor turns
        // back into a color int.
        String color = getString(R.color.style_color);
        themeBar.setBackgroundColor(Color.parseColor(color));

        // Everything that depends on the result starts hidden; showBillDetail and the success
        // callback reveal what applies.
        billDetailsView.setVisibility(View.GONE);
        repayButton.setVisibility(View.GONE);
        mainContent.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        skipText.setText("");
        skipText.setVisibility(View.VISIBLE);
        skipText.setBackgroundResource(R.drawable.ic_credit_store_history);
        loadBillDetail(billId, currentPeriod);
        backIcon.setImageResource(R.drawable.back_arrow_white);
    }

    //加载超市订单详情数据
    private void loadBillDetail(String billId, String currentPeriod) {
        // Without a billId there is nothing to request, so the host activity is finished instead.
        if (TextUtils.isEmpty(billId)) {
            getActivity().finish();
            showToast("");
        } else {
            // Only success is handled here; a null result leaves mainContent hidden and billDetail
            // null.
            VCardService.getStoreBillDetail(this, billId, currentPeriod,
                    new AbstractDataCallback<StoreBillDetailBean>() {
                        @Override
                        public void onSuccess(StoreBillDetailBean data) {
                            if (data != null) {
                                billDetail = data;
                                mainContent.setVisibility(View.VISIBLE);
                                showBillDetail(data);
                            }
                        }
                    });
        }
    }

    /**
     * Fills the header texts, then rebuilds middleContent and storeDetailContent from lists of
     * title and text pairs, one inflated row per pair.
     */
    private void showBillDetail(StoreBillDetailBean data) {
        String billId = data.getBillId();
        String currentPeriod = data.getCurrentPeriod();//当前期数
        String totalPeriods = data.getTotalPeriods();//总期数
        BigDecimal repayAmount = data.getRepayAmount();//还款金额
        String repayTime = data.getRepayTime();
        String goodDesc = data.getGoodDesc();//商品简要描述-型号/价格
        int overDue = data.getOverDue();//是否逾期
        BigDecimal penalty = data.getPenalty();//滞纳金
        int repayNow = data.getRepayNow();//主动还
        String repayInfo = data.getRepayInfo();//还款标题：最后还款日/逾期未还
        String overdueMsg = data.getOverdueMsg();//逾期提醒

        bottomNoteText.setText(overdueMsg);
        // The dot before the overdue reminder shows only when overdueMsg has text.
        if (TextUtils.isEmpty(overdueMsg)) {
            overdueDot.setVisibility(View.GONE);
        } else {
            overdueDot.setVisibility(View.VISIBLE);
        }
        String text_currentPeriod_tv = currentPeriod;
        // For example, totalPeriods "6" gives "6期 应还金额(元)".
        String text_month = "" + totalPeriods + "期 " + "应还金额(元)";
        String text_label = repayInfo;
        String text_balance = FormatUtil.formatMoney(repayAmount);

        currentPeriodText.setText(text_currentPeriod_tv);
        monthText.setText(text_month);
        labelText.setText(text_label);
        balanceText.setText(text_balance);

        // Rows for middleContent, in order: a penalty row when applicable, then the repay time,
        // then the goods description.
        List<MapItemBean> items = new ArrayList<MapItemBean>();
        MapItemBean itemBean = null;
        // overDue 1 turns the amount red and adds the penalty row; any other value uses the normal
        // colors.
        if (overDue == 1) {//逾期
            balanceText.setTextColor(getContext().getResources().getColor(R.color.red));
            // compareTo is used instead of equals, so a penalty of 0 or of 0.00 both count as zero
            // and add no row.
            if (penalty != null && penalty.compareTo(BigDecimal.ZERO) != 0) {
                itemBean = new MapItemBean();
                itemBean.setTitle("");
                itemBean.setText(FormatUtil.formatMoneyYuan(penalty));
                items.add(itemBean);
            }
            payButton.setText("");
            payButton.setBackgroundResource(R.drawable.button_red);
            statusIcon.setBackgroundResource(R.drawable.overdue);
        } else {
            balanceText.setTextColor(getContext().getResources().getColor(R.color.style_color));
            payButton.setText("");
            payButton.setBackgroundResource(R.drawable.button);
            // Clearing the background removes the overdue mark that an earlier overdue result may
            // have set.
            statusIcon.setBackgroundDrawable(null);
        }
        // repayNow 0 hides the pay button; any other value shows it.
        if (repayNow == 0) {
            payButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.VISIBLE);
        }

        itemBean = new MapItemBean();
        itemBean.setTitle("");
        itemBean.setText(repayTime);
        items.add(itemBean);

        itemBean = new MapItemBean();
        itemBean.setTitle("");
        itemBean.setText(goodDesc);
        items.add(itemBean);

        middleContent.removeAllViews();
        // Each pair becomes one item_credit_middle_detail view, added in list order after the
        // clear above.
        for (int i = 0; i < items.size(); i++) {
            itemBean = items.get(i);

            View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_credit_middle_detail, null);

            TextView tv_title = (TextView) inflate.findViewById(R.id.msg_left_top);
            TextView tv_price = (TextView) inflate.findViewById(R.id.amount);

            tv_title.setText(itemBean.getTitle());
            tv_price.setText(itemBean.getText());

            View gap = inflate.findViewById(R.id.gap);
            // Only the last row hides its separator; with three rows, indexes 0 and 1 show a gap
            // and 2 does not.
            if (i == items.size() - 1) {
                gap.setVisibility(View.GONE);
            } else {
                gap.setVisibility(View.VISIBLE);
            }

            middleContent.addView(inflate);
        }

        String purchaseTime = data.getPurchaseTime();//购买时间
        BigDecimal orderAmount = data.getOrderAmount();//订单总金额
        BigDecimal repayAmountPerPeriod = data.getRepayAmountPerPeriod();//每期应还金额
        String repayDay = data.getRepayDay();//还款日

        // The store section always has five rows: purchase time, order amount, total periods,
        // per-period amount and repay day.
        items = new ArrayList<MapItemBean>();
        itemBean = new MapItemBean();
        itemBean.setTitle("");
        itemBean.setText(purchaseTime);
        items.add(itemBean);

        itemBean = new MapItemBean();
        itemBean.setTitle("");
        itemBean.setText(FormatUtil.formatMoneyYuan(orderAmount));
        items.add(itemBean);

        itemBean = new MapItemBean();
        itemBean.setTitle("");
        itemBean.setText(totalPeriods);
        items.add(itemBean);

        itemBean = new MapItemBean();
        itemBean.setTitle("");
        itemBean.setText(FormatUtil.formatMoneyYuan(repayAmountPerPeriod));
        items.add(itemBean);

        itemBean = new MapItemBean();
        itemBean.setTitle("");
        // The concatenation makes a null repayDay appear as the text null.
        itemBean.setText("" + repayDay + "");
        items.add(itemBean);

        // Cleared first so a second result does not append to the rows of an earlier one.
        storeDetailContent.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            itemBean = items.get(i);

            // Same row pattern as above, but with the store-detail item layout.
            View inflate = getActivity().getLayoutInflater().inflate(
                    R.layout.item_credit_middle_store_detail, null);

            TextView tv_title = (TextView) inflate.findViewById(R.id.msg_left_top);
            TextView tv_price = (TextView) inflate.findViewById(R.id.amount);

            tv_title.setText(itemBean.getTitle());
            tv_price.setText(itemBean.getText());

            View gap = inflate.findViewById(R.id.gap);
            if (i == items.size() - 1) {
                gap.setVisibility(View.GONE);
            } else {
                gap.setVisibility(View.VISIBLE);
            }

            storeDetailContent.addView(inflate);
        }
    }

    //跳转
    @ClickEvent(R.id.skip)
    public void skip(View skip) {
        // Opens the store bill history page.
        openPage(StoreBillHistoryFragment.class);
    }

    //还款
    @ClickEvent(R.id.btn_text)
    public void btn_text(View btn) {
        // The analytics event is sent before the null check, so every tap is logged even when no
        // detail has loaded.
        AnalyticsHelper.onEvent(getActivity(), "storebill_button_payback");
        // Guards against a tap that comes before the detail request has succeeded.
        if (billDetail != null) {
            RepayDialogs repayDialogs = new RepayDialogs();
            repayDialogs.showStoreBillPayDialog(this, billDetail);
        }
    }

    @Override
    public String getPageName() {
        return "StoreOrderDetailFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

}
