/*
 * Binds each CashLoanDataBean into an item_credit_store_bill_list row. The period number, the
 * period count, the top label, the amount and the bottom note are copied straight from the bean,
 * while status and canClick decide the repay button's look and whether it is enabled. The fragment
 * passed to the constructor gives the base adapter its context and hosts both click paths: the
 * repay button opens the cash-loan pay dialog through RepayDialogs, and the title area opens
 * CashLoanDetailFragment with the bill id and the period number.
 */
package com.brivetec.yyfenqi.activity.credit.cashloan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
public class StoreBillAdapter extends BaseListAdapter<CashLoanDataBean> {
	/**
	 * Host fragment, kept so the click handlers can show dialogs and open pages from it.
	 */
	BaseFragment fragment;
	public StoreBillAdapter(BaseFragment fragment) {
		// fragment.getActivity() is read at construction, so the adapter must be built after the
		// fragment is attached.
		super(fragment.getActivity(), R.layout.item_credit_store_bill_list);
		this.fragment=fragment;
	}

	/**
	 * Called by the base adapter for each row, possibly on a reused view, so every view that one
	 * branch changes is set again on the other branch.
	 */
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

		TextView mid_tip = holder.getView(R.id.mid_tip);
		View title_content = holder.getView(R.id.title_content);
		//立即还款
		Button huankua_now = (Button) holder.getView(R.id.huankua_now);
		View bottom_beizhu_view = holder.getView(R.id.bottom_beizhu_view);
		TextView bottom_beizhu = (TextView) holder.getView(R.id.bottom_beizhu);
		//逾期
		final ImageView img_right = holder.getView(R.id.img_right);

		// Only status 4 is treated specially below; every other value gets the normal look.
		int status=item.getStatus();
		final String installmentNo=item.getInstallmentNo();
		final String installmentCount=item.getInstallmentCount();
		final String repayAmount=item.getRepayAmount();//还款金额
		final String repayAmountRightMsg=item.getRepayAmountRightMsg();
		String btnBottomMsg=item.getBtnBottomMsg();
		String contactId=item.getContactId();
		final String rightTopMsg=item.getRightTopMsg();
		final String repayTipMsg=item.getRepayTipMsg();
		int canClick=item.getCanClick();//是否可以点击。0：不可点击、1: 可以点击
		//assign values
		currentPeriod_tv.setText( installmentNo +"");
		// installmentCount is joined with a fixed suffix, e.g. "12" gives "12期 应还金额(元)".
		top_text_month.setText( installmentCount + "期 " +"应还金额(元)");
		top_text_label.setText( rightTopMsg);
		text_balance.setText(repayAmount);
		mid_tip.setText(repayAmountRightMsg);
		// Text and background are reset to the normal state first because rows are reused; status
		// 4 then overrides them.
		huankua_now.setText("");
		huankua_now.setBackgroundResource(R.drawable.button);
		// Status 4 switches to the red button and shows the right-side icon, and any other status
		// hides the icon so a reused row does not keep it.
		if(status==4){
			huankua_now.setText("");
			huankua_now.setBackgroundResource(R.drawable.button_red);
			img_right.setVisibility(View.VISIBLE);
		}else{
			img_right.setVisibility(View.GONE);
		}
		//是否可以点击
		if (canClick == 0) {
			huankua_now.setEnabled(false);
		} else {
			huankua_now.setEnabled(true);
		}
		// A new listener is attached on every bind, replacing the one left from the row's previous
		// item, so a tap always acts on the item just bound.
		huankua_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The enter and exit trace calls bracket the handler body so the tracing agent
				// records the click.
				NBSEventTraceEngine.onClickEventEnter(view, this);
				if (item != null) {
					RepayDialogs repayDialogs = new RepayDialogs();
					repayDialogs.showCashLoanPayDialog(fragment, item);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// The note container shows only when btnBottomMsg has text; null or empty hides the whole
		// container.
		if (TextUtils.isEmpty(btnBottomMsg)) {
			bottom_beizhu_view.setVisibility(View.GONE);
		} else {
			bottom_beizhu_view.setVisibility(View.VISIBLE);
			bottom_beizhu.setText(btnBottomMsg);
		}
		// Tapping the title opens CashLoanDetailFragment with billId taken from the contact id and
		// installmentNo as a string.
		title_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				Map map = new HashMap();
				map.put("billId", item.getContactId());
				map.put("installmentNo", item.getInstallmentNo() + "");
				fragment.openPageWithParams(CashLoanDetailFragment.class, map);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
}
