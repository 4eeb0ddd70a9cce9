/*
 * Shows one bill: a header with totals, dates and status, followed by an expandable list of
 * spending groups and their items. onActivityCreated inflates the header and adds it to the
 * ExpandableListView together with a BillDetailAdapter. It then reads the bill id and mode flags
 * from the host activity's Intent and loads either the latest unsettled bill or the settled bill
 * with that id. Either response goes through setBillDetail, which stores the bean, fills the
 * header and lists through bindBill, and may show the bill's hot tip dialog. groupList and
 * childList are filled together so that index i in each belongs to the same group, and the adapter
 * reads both.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.FormatUtil;
import com.renbera.util.ListUtils;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.vcard.BillDetailBean;
import com.brivetec.yyfenqi.bean.vcard.XiaofeiBean;
import com.brivetec.yyfenqi.bean.vcard.XiaofeiItemBean;
import com.brivetec.yyfenqi.bean.vcard.XiaofeiTitleItemBean;
import com.brivetec.yyfenqi.bean.vcard.lastBillBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.VCardService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情页
 */
@LayoutId(R.layout.fragment_credit_order_detail)
public class BillDetailFragment extends BaseFragment {

    /**
     * Taken from the activity in onActivityCreated and used by the adapter to inflate rows.
     * getGroupCount is 0 until a response arrives, so no row needs it before then.
     */
    private LayoutInflater inflater;

    /**
     * 已出账单的id
     */
    private String billId;

    /**
     * 是否为未出账单
     */
    private boolean isUnsettledBill;

    /**
     * 账单详情数据
     */
    private BillDetailBean billDetail;

    /**
     * 是否需要显示弹框
     */
    private boolean needShowDialog;

    /**
     * 判断来自往期账单
     */
    private boolean isHistoryBill;

    @BindView(R.id.more)
    private ImageView moreButton;

    @BindView(R.id.pay_now)
    private View payNowButton;

    @BindView(R.id.back_img)
    private ImageView backButton;

    private View detailView;

    private View noBillDataView;
    @BindView(R.id.list)
    private ExpandableListView expandableList;

    private LinearLayout titleLayout;

    private LinearLayout noBillLayout;

    /**
     * 存储组数据
     */
    List<XiaofeiBean> groupList = new ArrayList<XiaofeiBean>();
    /**
     * 存储组的item数据
     */
    List<List<XiaofeiItemBean>> childList = new ArrayList<List<XiaofeiItemBean>>();

    private TextView monthText;
    private TextView labelText;
    private TextView balanceText;

    private View contentView;

    private View billDetailsView;
    private TextView billDateText;
    private TextView lastDateText;
    private TextView msgText;
    private ImageView statusImage;
    private TextView totalAmountText;
    private TextView repaidAmountText;
    private TextView totalPriceText;
    private LinearLayout bottomLayout;

    private TextView noBillText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("账单详情");
        initViews();

        // The header is added to the list, so it scrolls with the items. Its child views are
        // looked up once in initHeaderViews.
        View rootView = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.header_my_credit_bill_detail, null);
        initHeaderViews(rootView);

        // Nothing later in this class makes this section visible again.
        billDetailsView.setVisibility(View.GONE);

        expandableList.addHeaderView(rootView);
        expandableList.setAdapter(new BillDetailAdapter());
        // A transparent cache colour hint (0) stops the list from painting a solid colour behind
        // rows while scrolling.
        expandableList.setCacheColorHint(0);
        inflater = getActivity().getLayoutInflater();
        billId = getActivity().getIntent().getStringExtra("billId");

        // Each flag is false when its extra is missing. billId is null when no id was passed.
        isUnsettledBill = getActivity().getIntent().getBooleanExtra("isUnsettledBill", false);
        needShowDialog = getActivity().getIntent().getBooleanExtra("isNeedShowDialog", false);
        isHistoryBill = getActivity().getIntent().getBooleanExtra("isWangQiBill", false);

        // Must run after billId and the flags are read, because it chooses the request from
        // isUnsettledBill and passes billId.
        updateBillMode();
        moreButton.setImageResource(R.drawable.ic_credit_detail_remind);

        // Hidden until showHotTip finds a tip to show.
        moreButton.setVisibility(View.GONE);
        payNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // billId here is whatever was last set; after a load it holds the id from the
                // response, because bindBill overwrites it.
                new RepayDialogs().showMinimumPaymentDialog((Navigator) getActivity(), billId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        backButton.setImageResource(R.drawable.back_arrow_white);
    }

    @ClickEvent(value = R.id.bar_right_menu)
    public void bar_right_menu(View view) {
        // Passes the last loaded bean; before any response this is null and nothing happens.
        showHotTip(billDetail, 1);
    }

    /**
     * A dialog appears only when the Intent asked for it and the tip has a non-empty message, and
     * in that case the top-right button also becomes visible. Type 1 always shows the dialog,
     * while type 0 shows it only if no seen-flag is stored under the bill id; both store that
     * flag. For example, the first load of bill X shows the dialog and stores X=true, and after
     * that the dialog for X only appears from the button. With an empty bill id the lookup is
     * skipped, so type 0 shows it each time.
     */
    private void showHotTip(BillDetailBean bean, int type) {
        //type 0:已出账单页加载完毕后调用,1:点击右边按钮调用
        if (bean != null) {
            String str = bean.getBillId();
            boolean tipSeen = false;
            if (!TextUtils.isEmpty(str)) {
                tipSeen = PrefsHelper.getBoolean(getContext(), str, false);
            }
            if (needShowDialog && bean.getHotTip() != null && !TextUtils.isEmpty(bean.getHotTip().getMsg())) {
                moreButton.setVisibility(View.VISIBLE);
                if (type == 1) {
                    PrefsHelper.commitBoolean(getContext(), str, true);//记录对应账单已经看过提示
                    new CustomDialog.Builder(getActivity()).buildTextDialog(bean.getHotTip().getMsg(), bean.getHotTip().getTitle()).show();
                } else if (bean != null && type == 0 && !tipSeen) {//判断是否首次进入
                    PrefsHelper.commitBoolean(getContext(), str, true);//记录对应账单已经看过提示
                    new CustomDialog.Builder(getActivity()).buildTextDialog(bean.getHotTip().getMsg(), bean.getHotTip().getTitle()).show();
                }
            }
        }
    }


    /**
     * Must run before any data is bound, because every header field stays null until this method
     * assigns it.
     */
    private void initHeaderViews(View rootView) {

        noBillLayout = (LinearLayout) rootView.findViewById(R.id.no_bill);

        contentView = rootView.findViewById(R.id.lin_content);

        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_content);

        detailView = rootView.findViewById(R.id.dingdan_mingxi_view);
        noBillDataView = rootView.findViewById(R.id.no_billdata_view);
        monthText = (TextView) rootView.findViewById(R.id.top_text_month);
        labelText = (TextView) rootView.findViewById(R.id.top_text_label);
        balanceText = (TextView) rootView.findViewById(R.id.text_balance);
        noBillText = (TextView) rootView.findViewById(R.id.text_no_bill);

        billDetailsView = rootView.findViewById(R.id.bill_details);
        billDateText = (TextView) rootView.findViewById(R.id.bill_billdate);
        lastDateText = (TextView) rootView.findViewById(R.id.bill_lastdate);
        msgText = (TextView) rootView.findViewById(R.id.top_text_msg);
        statusImage = (ImageView) rootView.findViewById(R.id.img_right);
        totalAmountText = (TextView) rootView.findViewById(R.id.total_amount);
        repaidAmountText = (TextView) rootView.findViewById(R.id.yihuan_amount);
        totalPriceText = (TextView) rootView.findViewById(R.id.total_price_msg);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bott_lin);
    }

    /**
     * 更新账单显示
     */
    private void updateBillMode() {
        // The header caption and the request both depend on the mode. The unsettled request is
        // made without an id.
        if (isUnsettledBill) {
            totalPriceText.setText("未出账单总金额");
            loadUnsettledBill();
        } else {
            totalPriceText.setText("已出账单总金额");
            loadSettledBill();
        }

    }

    private void loadUnsettledBill() {
        VCardService.getBillDetailLatest(this, new AbstractDataCallback<BillDetailBean>() {
            @Override
            public void onSuccess(BillDetailBean billDetailBean) {
                // A null response leaves the header and list as they were.
                if (billDetailBean != null) {
                    setBillDetail(billDetailBean);
                }
            }
        });
    }

    private void setBillDetail(BillDetailBean bean) {
        this.billDetail = bean;
        bindBill(bean);
        showHotTip(bean, 0);
    }

    private void loadSettledBill() {
        VCardService.getBillDetail(this, billId, new AbstractDataCallback<BillDetailBean>() {

            @Override
            public void onSuccess(BillDetailBean data) {
                if (data != null) {
                    setBillDetail(data);
                }
            }
        });
    }

    /**
     * Rebuilds the header and both lists from one response. It also replaces billId with the
     * response's id, which the pay button then uses.
     */
    private void bindBill(BillDetailBean data) {
        BigDecimal billAmount = data.getBillAmount();
        BigDecimal totalAmount = data.getTotalAmount();
        BigDecimal repaidAmount = data.getRepaidAmount();

        totalAmountText.setText(FormatUtil.formatMoney(totalAmount));
        // The repaid amount is shown with a leading minus as a deduction from the total.
        repaidAmountText.setText("-" + FormatUtil.formatMoney(repaidAmount));
        billId = data.getBillId();
        int status = data.getStatus();
        String billDate = data.getBillStartAndEndDesc();
        String payDay = data.getLastRepayDayDesc();

        billDateText.setText(billDate);
        lastDateText.setText(payDay);
        bottomLayout.setVisibility(View.VISIBLE);
        //若没有账单则不显示
        if (status == -1) {
            contentView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            noBillText.setVisibility(View.VISIBLE);
        } else if (status == 1) {

            labelText.setText(data.getRepayLastDayLabel());
            statusImage.setVisibility(View.GONE);
            payNowButton.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            // 状态2不做处理
        } else if (status == 3) {
            statusImage.setBackgroundResource(R.drawable.overdue);
            payNowButton.setVisibility(View.VISIBLE);
        } else if (status == 4) {
            statusImage.setBackgroundResource(R.drawable.payoff);
        } else if (status == 5) {
            statusImage.setBackgroundResource(R.drawable.minimumpayments);
            payNowButton.setVisibility(View.VISIBLE);
        } else if (status == 6) {
            statusImage.setVisibility(View.GONE);
        }
        // BillDetailBean is passed where lastBillBean is expected, so the month, amount and
        // message come from the same response.
        bindSummary(data);


        // Both lists are cleared and refilled together to keep indexes aligned. Each group gets a
        // child list, an empty one when the server sends null, so getChildrenCount never sees
        // null.
        groupList.clear();
        childList.clear();

        List<XiaofeiBean> xiaofeiBeens = data.getDetails();
        // The no-data view is the default, and it is swapped for the detail view only when the
        // response has groups.
        detailView.setVisibility(View.GONE);
        noBillDataView.setVisibility(View.VISIBLE);
        if (!ListUtils.isEmpty(xiaofeiBeens)) {
            detailView.setVisibility(View.VISIBLE);
            noBillDataView.setVisibility(View.GONE);

            groupList.addAll(xiaofeiBeens);
            for (int i = 0; i < xiaofeiBeens.size(); i++) {
                XiaofeiBean xiaofeiBean = xiaofeiBeens.get(i);
                List<XiaofeiItemBean> itemList = xiaofeiBean.getDetailItemList();
                childList.add(itemList != null ? itemList : new ArrayList<XiaofeiItemBean>());
            }
        }
        ((BaseExpandableListAdapter) expandableList.getExpandableListAdapter()).notifyDataSetChanged();

        // Runs after the status branches, so unsettled or history bills hide the pay button
        // whatever their status.
        if (isUnsettledBill || isHistoryBill) {
            payNowButton.setVisibility(View.GONE);
        }

    }


    private void bindSummary(lastBillBean bean) {
        monthText.setText(bean.getRepayMonthMsg());
        balanceText.setText(FormatUtil.formatMoney(bean.getBillAmount()));
        msgText.setText(bean.getMsg());
    }

    /**
     * Stored in a group row's tag so that recycled rows skip the findViewById lookups.
     */
    public static class GroupViewHolder {
        /**
         * 组标题
         */
        public TextView titleText;
        /**
         * 消息
         */
        public TextView msgText;
        /**
         * 显示折叠状态，是否展开
         */
        public ImageView iconImage;
    }

    public static class ChildViewHolder {

        /**
         * 组内item的标题
         */
        public TextView titleText;
        /**
         * item的日期
         */
        public TextView dateText;
        /**
         * 消费金额
         */
        public TextView amountText;
    }

    /**
     * 账单明细的列表项
     */
    class BillDetailAdapter extends BaseExpandableListAdapter {

        /**
         * Positions index straight into childList, which relies on it staying aligned with
         * groupList.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions, which matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childList.get(groupPosition).size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // A recycled row already carries its holder in the tag; only a new row is inflated and
            // looked up.
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_credit_order_detail_child, null);
                holder = new ChildViewHolder();

                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                holder.dateText = (TextView) convertView.findViewById(R.id.date);
                holder.amountText = (TextView) convertView.findViewById(R.id.amount);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // 设置item的显示值
            XiaofeiItemBean bean = childList.get(groupPosition).get(childPosition);

            String date = bean.getDate();
            BigDecimal billAmount = bean.getAmount();
            String title = bean.getDescription();

            holder.titleText.setText(title);
            holder.dateText.setText(date);
            holder.amountText.setText(FormatUtil.formatMoney(billAmount));
            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_credit_order_detail_group, null);
                holder = new GroupViewHolder();

                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                holder.msgText = (TextView) convertView.findViewById(R.id.msg);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.shiyi);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            XiaofeiBean bean = groupList.get(groupPosition);
            // The group row's title and amount come from its general detail row, not from the
            // child items.
            XiaofeiTitleItemBean itemBean = bean.getGeneralBillDetailRow();
            String title = itemBean.getKey();
            BigDecimal money = itemBean.getAmount();
            holder.titleText.setText(title);
            holder.msgText.setText(FormatUtil.formatMoney(money));
            // Only groups with items get an arrow, expanded or collapsed to match the group's
            // state. Groups without items clear the background so that a recycled row doesn't keep
            // an old arrow.
            if (!ListUtils.isEmpty(bean.getDetailItemList())) {
                if (isExpanded) {
                    holder.iconImage.setBackgroundResource(R.drawable.ic_credit_pxpended_);
                } else {
                    holder.iconImage.setBackgroundResource(R.drawable.ic_credit_pxpended_normal);
                }
            } else {
                holder.iconImage.setBackgroundDrawable(null);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    @Override
    public String getPageName() {
        return "BillDetailsFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }
}
