/*
 * Confirmation step of an after-sale application. It reads the ApplyBean carried in the intent
 * under "applyBean", requests the order info for that bean's order id, and shows the pick-up
 * method, address, contact name and phone. The next button asks for confirmation and then sends
 * the application built from the bean; on success it opens SubmitSuccessFragment. It registers
 * itself with ActivityStack, and SubmitSuccessFragment later asks ActivityStack to finish
 * "SubmitFragment".
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.aftersale.ApplyBean;
import com.brivetec.yyfenqi.bean.aftersale.OrderInfo;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.DataCallback;

@LayoutId(value = R.layout.fragment_submit)
public class SubmitFragment extends BaseFragment {
    @BindView(value = R.id.pick_up_way)
    private TextView pickUpWayView;
    @BindView(value = R.id.receipt_address)
    private TextView receiptAddressView;
    @BindView(value = R.id.contact_2)
    private TextView contactView;
    @BindView(value = R.id.phone_2)
    private TextView phoneView;

    /**
     * Application data entered on the earlier page; it provides both the order id for the info
     * request and every value that is submitted.
     */
    private ApplyBean applyBean;

    private String orderId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered with ActivityStack so that a later page can ask for it to be finished.
        ActivityStack.getInstance().addFragment(this);
        // The intent extras must hold a serializable ApplyBean under "applyBean"; if the extras
        // are missing, this throws before any view is filled in.
        applyBean = (ApplyBean) getActivity().getIntent().getExtras().getSerializable("applyBean");
        // Must be set before initViews, which uses it for the order-info request.
        orderId = applyBean.getOrderId();

        setTitle("申请售后");
        initTitleBar();
        initViews();
    }

    @Override
    public void initViews() {
        // Display only: if the request fails, the four fields keep their layout text, and submit
        // still works because it reads everything from applyBean.
        AfterSaleService.loadOrderInfo(this, orderId, new DataCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                orderInfo.getOrderType();
                String buyerAddress = orderInfo.getBuyerAddress();
                String buyerMobile = orderInfo.getBuyerMobile();
                String buyerName = orderInfo.getBuyerName();
                String returnType = orderInfo.getReturnType();

                pickUpWayView.setText(returnType);
                receiptAddressView.setText(buyerAddress);
                contactView.setText(buyerName);
                phoneView.setText(buyerMobile);
            }

            @Override
            public boolean onError(ApiException error) {
                return false;
            }
        });
    }

    @ClickEvent(value = R.id.bt_next_3)
    public void submit(View v) {
        // Copied into finals so the dialog listener can capture them; the values are taken when
        // the button is pressed, not when the dialog is confirmed.
        final String orderId = applyBean.getOrderId();
        final String description = applyBean.getDescription();
        final int count = applyBean.getCount();
        final int intType = applyBean.getIntType();
        final String skuId = applyBean.getSkuId();
        final String filePaths = applyBean.getFilePaths();

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
        customBuilder.setMessage("确认提交售后吗？");
        customBuilder.setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the request starts; the cancel button only
                // dismisses it.
                dialog.dismiss();
                // The host activity is cast to Navigator, so this page must run inside an activity
                // that implements it.
                AfterSaleService.applyAftersale((Navigator) getActivity(), orderId, count, intType, skuId, description, filePaths, new AbstractDataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Only a successful response navigates to the success page.
                        startPage(SubmitSuccessFragment.class);
                    }
                });
            }
        });

        customBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customBuilder.createConfirmDialog().show();
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "SubmitFragment";
    }
}
