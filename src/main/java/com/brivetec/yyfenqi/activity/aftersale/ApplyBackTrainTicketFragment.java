/*
 * Screen for choosing which passengers on a train order to refund, and for submitting the refund
 * request. The order id is read from the host activity's intent, and refund info is loaded for it:
 * the passenger list, ticket lines, prices, refund message and disclaimer. The passenger list is
 * shared by reference with ReturnPassengerAdapter. Each check toggle rebuilds a comma-separated
 * commodity-id string from the passengers' check flags and asks the server to recalculate the fee
 * and refund. Submitting sends that id string with the displayed refund amount and opens
 * ApplyResultActivity with either the result or the error message.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.aftersale.ApplyReturnTicketsBean;
import com.brivetec.yyfenqi.bean.aftersale.ApplyReturnTicketsCalculateBean;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyApplyResultBean;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.AgreementService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.ui.DisplayUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请退火车票
 */
@LayoutId(R.layout.fragment_apply_back_train_ticket)
public class ApplyBackTrainTicketFragment extends BaseFragment {

    @BindView(R.id.train_detail_scroll_view)
    private ScrollView scrollView;
    @BindView(R.id.apply_back_train_ticket_lv)
    private ListView passengerListView; // 退票乘客列表
    @BindView(R.id.train_info_group)
    private LinearLayout trainInfoGroup; // 车票信息
    @BindView(R.id.back_money_tv)
    private TextView backMoneyText; // 预计回款
    @BindView(R.id.red_notice_tv)
    private TextView redNoticeText; // 红字免责声明
    @BindView(R.id.train_ticket_price_tv)
    private TextView ticketPriceText; // 火车票价
    @BindView(R.id.fee_tv)
    private TextView feeText; // 预估手续费
    @BindView(R.id.commission_dialog_tv)
    private TextView commissionText;
    @BindView(R.id.bar_cancel)
    private TextView cancelText;

    @BindView(R.id.apply_train_next)
    private Button nextButton; // 下一步按钮

    /**
     * Set only when refund info loads. The check listener and updateSelectedCommodities use it, so
     * they must not run before then.
     */
    private List<ApplyReturnTicketsBean.PassangersBean> passengers; // 退票乘客信息
    private ReturnPassengerAdapter passengerAdapter;

    /**
     * Holds the selected commodity ids, each one followed by a comma, for example "A,B,". An empty
     * string means nothing is selected.
     */
    private String selectedCommodityIds = "";
    public static final String ORDER_ID = "orderId";
    private String orderId = "";

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ApplyBackTrainTicket";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers this fragment with the app-wide ActivityStack.
        ActivityStack.getInstance().addFragment(this);

        setTitle("申请退票");
        initTitleBar();
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setTextSize(14);
        cancelText.setText("退票须知");
        // Without an intent, nothing is loaded and the scroll view and next button are left as the
        // layout sets them.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            readOrderId(intent);
            setupPassengerList();
            loadRefundInfo();
        }
    }

    private void readOrderId(Intent intent){
        Bundle bundle = intent.getExtras();
        // The intent must carry extras, or getExtras() returns null and this line throws.
        orderId = bundle.getString(ORDER_ID);
    }

    private void setupPassengerList(){
        passengerAdapter = new ReturnPassengerAdapter(getActivity());
        passengerListView.setAdapter(passengerAdapter);
        passengerAdapter.setCheckListener(new ReturnPassengerAdapter.OnPassengerCheckListener() {
            @Override
            public void onPassengerCheck(boolean isCheck, int position) {
                // The position is the adapter row, which indexes the same list the adapter was
                // given.
                ApplyReturnTicketsBean.PassangersBean passanger = passengers.get(position);
                if (isCheck) {
                    passanger.setCheck(true);
                } else {
                    passanger.setCheck(false);
                }
                // The id string must be rebuilt before calculateRefund reads it.
                updateSelectedCommodities();
                calculateRefund();
            }
        });
    }

    private void loadRefundInfo() {
        AfterSaleService.loadApplyReturnTickets(this, orderId, new DataCallback<ApplyReturnTicketsBean>() {
            @Override
            public boolean onError(ApiException error) {
                return false;
            }

            @Override
            public void onSuccess(ApplyReturnTicketsBean data) {
                if (data != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    // 乘客信息
                    passengers = data.getPassangers();
                    passengerAdapter.setPassengers(passengers);
                    // Measuring the rows calls the adapter's getView for every passenger. That
                    // sets each bean's check flag from its status, so it must happen before
                    // updateSelectedCommodities reads those flags.
                    updateListViewHeight();

                    // 车票信息
                    List<String> trainInfo = data.getTicket();
                    if (trainInfo != null) {
                        // Clears the lines from any earlier load so a reload does not duplicate
                        // them.
                        trainInfoGroup.removeAllViews();
                        for (String info : trainInfo) {
                            TextView textView = new TextView(getActivity());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, DisplayUtil.dpToPx(getActivity(), 2f), 0, 0);

                            textView.setLayoutParams(params);
                            textView.setTextSize(13);
                            textView.setTextColor(getResources().getColor(R.color.gray1));
                            textView.setText(info);
                            trainInfoGroup.addView(textView);
                        }
                    }

                    updateSelectedCommodities();
                    // Submitting is allowed only if at least one passenger came back preselected.
                    if (TextUtils.isEmpty(selectedCommodityIds)){
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                    // 退款信息
                    ApplyReturnTicketsBean.RefundFeeBean refundFeeBean = data.getRefundFee();
                    // These are the server's figures for the initial selection, shown until the
                    // first toggle triggers a recalculation.
                    if (refundFeeBean != null){
                        BigDecimal fee = refundFeeBean.getFee();
                        BigDecimal totalRefund = refundFeeBean.getTotalRefund();
                        BigDecimal totalPrice = refundFeeBean.getTotalPrice();
                        ticketPriceText.setText("火车票价：" + FormatUtil.formatMoneyYuan(totalPrice));
                        feeText.setText("预估手续费：-" + FormatUtil.formatMoneyYuan(fee));
                        backMoneyText.setText(FormatUtil.formatMoneyYuan(totalRefund));
                    }

                    // 退款金额范围说明
                    String refundMsg = data.getRefundMsg();
                    commissionText.setText(refundMsg);

                    // 红字免责声明
                    String disclaimer = data.getDisclaimer();
                    redNoticeText.setText(disclaimer);
                }
            }
        });
    }

    /**
     * 计算退款
     */
    private void calculateRefund(){
        // When nothing is selected, the amounts are zeroed locally with the fullwidth yuan sign
        // (U+FFE5) and no request is made.
        String selectedCommodityIdStr = selectedCommodityIds.trim();
        if (TextUtils.isEmpty(selectedCommodityIdStr)){
            ticketPriceText.setText("火车票价：\uffe50.00");
            feeText.setText("预估手续费：\uffe50.00");
            backMoneyText.setText("\uffe50.00");
            nextButton.setEnabled(false);
        } else {
            AfterSaleService.calculateReturnTickets(this, selectedCommodityIdStr, orderId, new DataCallback<ApplyReturnTicketsCalculateBean>() {
                @Override
                public boolean onError(ApiException error) {
                    return false;
                }

                @Override
                public void onSuccess(ApplyReturnTicketsCalculateBean data) {
                    if (data != null) {
                        BigDecimal fee = data.getFee();
                        BigDecimal totalPrice = data.getTotalPrice();
                        BigDecimal totalRefund = data.getTotalRefund();
                        ticketPriceText.setText("火车票价：" + FormatUtil.formatMoneyYuan(totalPrice));
                        feeText.setText("预估手续费：-" + FormatUtil.formatMoneyYuan(fee));
                        backMoneyText.setText(FormatUtil.formatMoneyYuan(totalRefund));
                        // The next button is re-enabled only after a successful calculation. On
                        // error, the button keeps its previous state.
                        nextButton.setEnabled(true);
                    }
                }
            });
        }

    }

    /**
     * 更新选中的商品id集合
     */
    private void updateSelectedCommodities(){
        // Works from every passenger's check flag rather than only the toggled one. For example,
        // starting from "" with A and B checked gives "A,B,". If A is then unchecked, ",A,B,"
        // becomes ",B,", and substring(1) leaves "B,".
        int length = passengers.size();
        for (int i=0; i<length; i++){
            ApplyReturnTicketsBean.PassangersBean bean = passengers.get(i);
            boolean isCheck = bean.isCheck();
            String commodityId = bean.getCommodityId();
            // Adding a leading comma and matching on both sides means each id is matched whole.
            // For example, "A" does not match inside "AA,".
            boolean contains = ("," + selectedCommodityIds).contains("," + commodityId + ",");
            if (isCheck){ // 选中
                if (!contains){
                    selectedCommodityIds += commodityId + ",";
                }
            } else { // 取消选中
                if (contains){
                    selectedCommodityIds = ("," + selectedCommodityIds).replace("," + commodityId + ",", ",").substring(1);
                }
            }
        }
    }

    @ClickEvent(R.id.commission_dialog_tv)
    public void commissionClick(View view){
        new CustomDialog.Builder(getActivity())
                .buildCommissionDialog("")
                .show();
    }

    @ClickEvent(R.id.apply_train_next)
    public void nextClick(View view) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("确定提交退票申请么？");
        builder.setPositiveButton("继续申请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The refund sent to the server is the displayed refund text with the yuan sign
                // removed. It therefore reflects the last successful calculation or the initial
                // load.
                final String backMoney = backMoneyText.getText().toString().trim().replaceAll("\uffe5", "");
                // Nothing is submitted without an order id and at least one selected commodity.
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(selectedCommodityIds)) {
                    AfterSaleService.submitThirdPartyApply((Navigator)getActivity(),orderId, backMoney, selectedCommodityIds, new DataCallback<ThirdPartyApplyResultBean>() {
                        @Override
                        public boolean onError(ApiException error) {
                            Map<String, Serializable> params = new HashMap<>();
                            params.put("errorMsg", error.getErrorMessage());
                            params.put(ORDER_ID, orderId);
                            // An error still leads to the result page, carrying the error message,
                            // and returning true marks it as handled here. This activity stays
                            // open in that case.
                            startPageWithParams(ApplyResultActivity.class, params);
                            return true;
                        }

                        @Override
                        public void onSuccess(ThirdPartyApplyResultBean data) {
                            Map<String, Serializable> params = new HashMap<>();
                            params.put(ORDER_ID, orderId);
                            params.put("applyResultBean", data);
                            startPageWithParams(ApplyResultActivity.class, params);
                            // Only on success is the host activity finished, so going back does
                            // not return to this form.
                            getActivity().finish();
                        }
                    });
                }
            }
        });

        builder.setNegativeButton("不申请了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.createConfirmDialog().show();
    }

    @ClickEvent(R.id.red_notice_tv)
    public void buyTickets(View view) {
        AgreementService.openAgreementPage(this, 12);
    }

    /**
     * 动态更新ListView的高度
     */
    private void updateListViewHeight(){
        ListAdapter listAdapter = passengerListView.getAdapter();
        if (listAdapter == null){
            return;
        }

        int totalHeight = 0;
        for (int i=0; i<listAdapter.getCount(); i++){
            View listItem = listAdapter.getView(i, null, passengerListView);
            // Passing 0 for both measure specs measures each row with no size limit, which gives
            // its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = passengerListView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three rows of 60px with 2px
        // dividers give 180 + 2*2 = 184px, so the list shows fully inside the scroll view without
        // scrolling on its own.
        layoutParams.height = totalHeight + (passengerListView.getDividerHeight() * (listAdapter.getCount()-1));
        passengerListView.setLayoutParams(layoutParams);
    }
}
