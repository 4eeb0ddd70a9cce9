/*
 * Fills each row of the current-period store bill list: a header with the period, total periods
 * and amount due, an optional overdue note, a middle block of label and value lines, and a repay
 * button. overDue equal to 1 switches the amount color, button text, button background and
 * right-side image to the overdue style, and repayNow equal to 0 disables the button. Tapping the
 * title opens StoreBillDetailFragment with billId and currentPeriod, and the button opens the
 * repay dialog from RepayDialogs. Rows are reused, so every styled view is set in both branches
 * and the middle block is emptied before it is refilled.
 */
package com.brivetec.yyfenqi.activity.credit.storebill.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.RepayDialogs;
import com.brivetec.yyfenqi.activity.credit.storebill.StoreBillDetailFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.MapItemBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillDetailBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线下消费 - 本期账单
 */
public class CurrentBillAdapter extends BaseListAdapter<StoreBillDetailBean> {

    /**
     * Owning fragment. It supplies resources, the layout inflater, navigation and the host for the
     * repay dialog.
     */
    BaseFragment fragment;

    public CurrentBillAdapter(BaseFragment frag) {
        super(frag.getActivity(), R.layout.item_credit_store_bill_list);
        this.fragment = frag;
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, int position, final StoreBillDetailBean bean) {
        TextView currentPeriodTv = (TextView) helper.getView(R.id.currentPeriod_tv);
        TextView topTextMonth = (TextView) helper.getView(R.id.top_text_month);
        TextView topTextLabel = (TextView)helper.getView(R.id.top_text_label);
        TextView balanceTv = (TextView) helper.getView(R.id.text_balance);

        View title = helper.getView(R.id.title_content);
        LinearLayout middleLine = (LinearLayout) helper.getView(R.id.middle_content);

        final Button huankuaBtn = (Button) helper.getView(R.id.huankua_now);

        View bottomBeizhuView = helper.getView(R.id.bottom_beizhu_view);
        TextView bottombeizhu = (TextView) helper.getView(R.id.bottom_beizhu);
        ImageView imgRight = (ImageView) helper.getView(R.id.img_right);

        final String billId = bean.getBillId();// 账单id
        final String currentPeriod = bean.getCurrentPeriod();// 当前期数
        String totalPeriods = bean.getTotalPeriods();// 总期数
        BigDecimal repayAmount = bean.getRepayAmount();// 还款金额
        String repayTime = bean.getRepayTime();// 还款时间
        String goodDesc = bean.getGoodDesc();// 商品描述字符串
        int overDue = bean.getOverDue();// 是否逾期
        BigDecimal penalty = bean.getPenalty();// 滞纳金
        int repayNow = bean.getRepayNow();// 能否还款
        String repayInfo = bean.getRepayInfo();// 还款信息
        String overdueMsg = bean.getOverdueMsg();// 逾期提示消息
        // Example: a totalPeriods of "12" gives "/12期 应还金额(元)", shown next to a current period
        // such as "3". A null totalPeriods prints as null.
        String monthStr = "/" + totalPeriods + "期" + " 应还金额(元)";

        currentPeriodTv.setText(currentPeriod);
        topTextMonth.setText(monthStr);
        topTextLabel.setText(repayInfo);
        balanceTv.setText(FormatUtil.formatMoney(repayAmount));

        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the note
        // row.
        if(TextUtils.isEmpty(overdueMsg)) {
            bottomBeizhuView.setVisibility(View.GONE);
        } else {
            bottomBeizhuView.setVisibility(View.VISIBLE);
            bottombeizhu.setText(overdueMsg);
        }

        // Label and value pairs for the middle block, in display order: the penalty (only when
        // overdue with a nonzero penalty), then the due date, then the goods.
        List<MapItemBean> mapItems = new ArrayList<MapItemBean>();
        MapItemBean mapItemBean = new MapItemBean();

        if (overDue == 1) {// 逾期样式
            // 金额 大红色
            balanceTv.setTextColor(fragment.getContext().getResources().getColor(R.color.red));
            // 中间 滞纳金
            if (penalty != null
                    && penalty.compareTo(BigDecimal.ZERO) !=0) {

                mapItemBean.setTitle("已含滞纳金:");
                mapItemBean.setText(FormatUtil.formatMoneyYuan(penalty));
                mapItems.add(mapItemBean);
            }

            huankuaBtn.setText("补缴还款");
            huankuaBtn.setBackgroundResource(R.drawable.button_red);
            imgRight.setBackgroundResource(R.drawable.overdue);
        } else {
            // The non-overdue branch resets the color, button and image, since a reused row may
            // still carry the overdue style.
            balanceTv.setTextColor(fragment.getContext().getResources().getColor(R.color.style_color));
            // 还款按钮 做字体颜色和样式修改
            huankuaBtn.setText("马上还款");
            huankuaBtn.setBackgroundResource(R.drawable.button);
            // 右侧图片
            imgRight.setBackgroundDrawable(null);
        }

        // 点击还款 的可用性
        if (repayNow == 0) {
            huankuaBtn.setEnabled(false);
        } else {
            huankuaBtn.setEnabled(true);
        }

        MapItemBean mapItemBean1 = new MapItemBean();
        mapItemBean1.setTitle("还款日:");
        mapItemBean1.setText(repayTime);
        mapItems.add(mapItemBean1);

        MapItemBean mapItemBean2 = new MapItemBean();
        mapItemBean2.setTitle("商品:");
        mapItemBean2.setText(goodDesc);
        mapItems.add(mapItemBean2);

        // 标题点击事件，查看该期账单详情
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Serializable> param = new HashMap<String, Serializable>();
                param.put("billId", billId);
                param.put("currentPeriod", currentPeriod);

                fragment.startFragment(StoreBillDetailFragment.class, param);

            }
        });

        huankuaBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                new RepayDialogs().showStoreBillPayDialog(fragment, bean);
            }
        });

        // Emptied first; otherwise a reused row would keep the previous bill's lines and add new
        // ones below them.
        middleLine.removeAllViews();
        for (int i = 0; i < mapItems.size(); i++) {
            MapItemBean itemBean = mapItems.get(i);
            View subLayout = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_credit_middle_detail, null);
            TextView textLeftTop = (TextView) subLayout.findViewById(R.id.msg_left_top);
            TextView textAmount = (TextView) subLayout.findViewById(R.id.amount);
            textLeftTop.setText(itemBean.getTitle());
            textAmount.setText(itemBean.getText());

            View gap = subLayout.findViewById(R.id.gap);
            // The gap is hidden only under the last line. Example: a non-overdue bill gives two
            // lines, with the gap shown under 还款日 and hidden under 商品; an overdue bill with a
            // penalty gives three.
            if (i == mapItems.size() - 1) {
                gap.setVisibility(View.GONE);
            } else {
                gap.setVisibility(View.VISIBLE);
            }
            middleLine.addView(subLayout);
        }

    }
}
