/*
 * Fills the same item_credit_store_bill_list row as StoreBillAdapter but drives more of it from
 * the bean: the button text and its visibility, the left top text, text colors chosen by enable, a
 * status image for statuses 4 and 5, an optional detail line built into middle_content and a help
 * icon for repayTipMsg. Each bind sets again the views it changes, since the base adapter reuses
 * rows. Clicks go through the fragment: the repay button opens the cash-loan pay dialog, the help
 * icon calls showTip, and the title area opens CashLoanDetailFragment with the bill id, the period
 * number and the installment id.
 */
package com.brivetec.yyfenqi.activity.credit.cashloan.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.RepayDialogs;
import com.brivetec.yyfenqi.activity.credit.bill.CashLoanDetailFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 分期账单adapter
 */
public class StoreInstallmentAdapter extends BaseListAdapter<CashLoanDataBean> {
	BaseFragment fragment;

	/**
	 * The fragment's activity is read in the super call, so the adapter must be created after the
	 * fragment is attached.
	 */
	public StoreInstallmentAdapter(BaseFragment fragment) {
		super(fragment.getActivity(), R.layout.item_credit_store_bill_list);
		this.fragment = fragment;

	}

	@Override
	protected void bindItem(ViewHolderHelper holder, int position, final CashLoanDataBean item) {
		//当前期数
		TextView currentPeriod_tv = holder.getView(R.id.currentPeriod_tv);
		//总期数
		TextView top_text_month = holder.getView(R.id.top_text_month);
		//标签
		TextView top_text_label = holder.getView(R.id.top_text_label);
		//金额
		TextView text_balance = holder.getView(R.id.text_balance);
		//到账帮助
		ImageView daozhang_help = holder.getView(R.id.daozhang_help);

		TextView mid_tip = holder.getView(R.id.mid_tip);
		View title_content = holder.getView(R.id.title_content);
		//查看账单明细
		TextView bill_details = (TextView) holder.getView(R.id.bill_details);
		//左右结构布局
		LinearLayout middle_content = (LinearLayout) holder.getView(R.id.middle_content);
		//立即还款
		Button huankua_now = (Button) holder.getView(R.id.huankua_now);
		View bottom_beizhu_view = holder.getView(R.id.bottom_beizhu_view);
		TextView bottom_beizhu = (TextView) holder.getView(R.id.bottom_beizhu);
		//逾期
		ImageView img_right = holder.getView(R.id.img_right);


		// The period number and the bottom note container are always hidden in this variant; the
		// bottom message goes into middle_content instead.
		currentPeriod_tv.setVisibility(View.GONE);
		bottom_beizhu_view.setVisibility(View.GONE);
		int status = item.getStatus();

		final String installmentNo = item.getInstallmentNo();
		final String installmentCount = item.getInstallmentCount();
		final String repayAmount = item.getRepayAmount();//还款金额
		final String repayAmountRightMsg = item.getRepayAmountRightMsg();
		final String btnBottomMsg = item.getBtnBottomMsg();
		String contactId = item.getContactId();
		String rightTopMsg = item.getRightTopMsg();
		int canClick = item.getCanClick();//是否可以点击。0：不可点击、1: 可以点击
		String enable = item.getEnable();
		String label = item.getLabel();
		String leftTopMsg = item.getLeftTopMsg();
		final String repayTipMsg = item.getRepayTipMsg();
		String btnMsg = item.getBtnMsg();
		int showBtn = item.getShowBtn();
		//assign values
		huankua_now.setText(btnMsg);
		huankua_now.setBackgroundResource(R.drawable.button);
		top_text_month.setText(leftTopMsg);
		text_balance.setText(repayAmount);
		mid_tip.setText(repayAmountRightMsg);
		//是否可以点击
		if (canClick == 1) {
			// Only canClick values 1 and 0 are handled, so any other value keeps the enabled state
			// from the row's previous bind.
			huankua_now.setEnabled(true);
		} else if (canClick == 0) {
			huankua_now.setEnabled(false);
		}
		// INVISIBLE rather than GONE keeps the button's space, so the row does not shift when
		// showBtn is not 1.
		huankua_now.setVisibility(showBtn == 1 ? View.VISIBLE : View.INVISIBLE);
		// enable must be non-null, since equals is called on it below; values other than "1" and
		// "0" leave the colors from the previous bind in place.
		final Resources resources = fragment.getActivity().getResources();
		//颜色之类
		if (enable.equals("1")) {//能还款
			top_text_month.setTextColor(resources.getColor(R.color.black_4));
			top_text_label.setTextColor(resources.getColor(R.color.overdu_pay_nomal));
			text_balance.setTextColor(resources.getColor(R.color.style_color));
			daozhang_help.setImageResource(R.drawable.ic_cash_loan_ques);
			bill_details.setTextColor(resources.getColor(R.color.style_color));
			bill_details.setBackgroundResource(R.mipmap.billdetails);
		} else if (enable.equals("0")) {//不能还款
			top_text_month.setTextColor(resources.getColor(R.color.gray1));
			top_text_label.setTextColor(resources.getColor(R.color.gray1));
			text_balance.setTextColor(resources.getColor(R.color.gray1));
			daozhang_help.setImageResource(R.drawable.ic_cash_loan_ques_gray);
			bill_details.setTextColor(resources.getColor(R.color.gray1));
			bill_details.setBackgroundResource(R.mipmap.billdetails_gary);
			// This runs after the canClick check, so enable "0" wins even when canClick is 1.
			huankua_now.setEnabled(false);
		}

		// Statuses 4 and 5 share one ImageView and each sets its own image; any other status hides
		// it.
		if (status == 4) {
			img_right.setVisibility(View.VISIBLE);
			img_right.setImageResource(R.drawable.overdue);
		} else if (status == 5) {
			img_right.setVisibility(View.VISIBLE);
			img_right.setImageResource(R.drawable.tiqia_pay);
		} else {
			img_right.setVisibility(View.GONE);
		}

		// Cleared on every bind so a reused row does not pile up detail views from earlier items.
		middle_content.removeAllViews();//添加左右结构布局
		if (!TextUtils.isEmpty(btnBottomMsg)) {
			// Inflated with a null parent, so the root's layout_ attributes are ignored and
			// addView later applies default layout params.
			View view1 = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_credit_middle_detail, null);
			TextView msg_left_top = (TextView) view1.findViewById(R.id.msg_left_top);
			TextView amount = (TextView) view1.findViewById(R.id.amount);
			msg_left_top.setText(btnBottomMsg);
			amount.setText("");
			View gap = view1.findViewById(R.id.gap);
			// The only entry hides its separator because it is both the first and the last line.
			gap.setVisibility(View.GONE);
			middle_content.addView(view1);
		}


		huankua_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				if (item != null) {
					RepayDialogs repayDialogs = new RepayDialogs();
					repayDialogs.showCashLoanPayDialog(fragment, item);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		//设置到帐帮助的线
		if (TextUtils.isEmpty(repayTipMsg)) {
			// With no tip the help icon is hidden; otherwise its listener passes repayTipMsg to
			// the fragment's showTip.
			daozhang_help.setVisibility(View.GONE);
		} else {
			daozhang_help.setVisibility(View.VISIBLE);
			daozhang_help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					if (item != null) {
						fragment.showTip(repayTipMsg);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}


		title_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				Map map = new HashMap();
				map.put("billId", item.getContactId());
				map.put("installmentNo", item.getInstallmentNo() + "");
				// installmentId is joined with an empty string so the map always holds text,
				// whatever type the getter returns.
				map.put("installmentId", item.getInstallmentId() + "");
				fragment.openPageWithParams(CashLoanDetailFragment.class, map);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

}
