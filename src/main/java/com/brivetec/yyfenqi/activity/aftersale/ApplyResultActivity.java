/*
 * Shows the outcome of an after-sale service application inside its host activity.
 * onActivityCreated registers the page with ActivityStack and reads the result bean, error text
 * and order id from the activity intent. It then calls showApplyResult, which shows the success
 * layout when a bean is present and the failure layout otherwise. The success path stores the
 * refund id that the progress button forwards to ProgressActivity. The home, order-list and
 * back-key handlers all finish the host activity, and all but home first close earlier pages by
 * name through ActivityStack.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyApplyResultBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(R.layout.third_party_service_apply_result)
public class ApplyResultActivity extends BaseFragment {
    /**
     * Intent extra keys read in onActivityCreated. The success layout appears only when a caller
     * puts the result bean, as a Serializable, under APPLY_RESULT_BEAN_KEY.
     */
    public static final String APPLY_RESULT_BEAN_KEY = "applyResultBean";
    public static final String ERROR_MSG_KEY = "errorMsg";
    public static final String ORDER_ID_KEY = "orderId";

    @BindView(R.id.apply_service_status_iv)
    private ImageView statusImage;
    @BindView(R.id.apply_success_title)
    private TextView successTitleView;
    @BindView(R.id.apply_failed_title)
    private TextView failedTitleView;
    @BindView(R.id.apply_failed_description)
    private TextView failedDescriptionView;
    @BindView(R.id.success_date_type_layout)
    private LinearLayout successDateTypeLayout;
    @BindView(R.id.apply_success_date)
    private TextView successDateView;
    @BindView(R.id.apply_success_type)
    private TextView successTypeView;
    @BindView(R.id.apply_success_bottom_layout)
    private LinearLayout successBottomLayout;
    @BindView(R.id.progress_check)
    private TextView checkProgressView;
    @BindView(R.id.home)
    private TextView homeView;
    @BindView(R.id.apply_failed_bottom_layout)
    private LinearLayout failedBottomLayout;
    @BindView(R.id.back_order_list)
    private TextView backOrderListView;

    /**
     * Null means the application failed. refundId is filled only from a non-null bean.
     */
    private ThirdPartyApplyResultBean applyResult;
    private String refundId;
    private String orderId;
    private String errorMsg;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering with ActivityStack lets other pages close this one by its page name, as
        // ProgressActivity does with "ThirdPartyServiceApplyResult".
        ActivityStack.getInstance().addFragment(this);
        setTitleText("申请结果");

        Intent intent = getActivity().getIntent();
        if(intent != null) {
            applyResult = (ThirdPartyApplyResultBean)intent.getSerializableExtra(APPLY_RESULT_BEAN_KEY);
            // errorMsg has to be read before showApplyResult runs, because the failure branch
            // reads this field rather than the intent.
            errorMsg = intent.getStringExtra(ERROR_MSG_KEY);
            orderId = intent.getStringExtra(ORDER_ID_KEY);
            showApplyResult(intent);
        }
    }

    /**
     * Reads the bean from the given intent itself. It only turns views visible and sets text, and
     * hides nothing.
     */
    public void showApplyResult(Intent intent) {
        applyResult = (ThirdPartyApplyResultBean)intent.getSerializableExtra(APPLY_RESULT_BEAN_KEY);
        if(applyResult != null) {
            successTitleView.setVisibility(View.VISIBLE);
            successDateTypeLayout.setVisibility(View.VISIBLE);
            successBottomLayout.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.third_apply_success);
            refundId = applyResult.getRefundId();
            String applyTime = applyResult.getApplyTime();
            // An empty time or type leaves the layout's default text in place.
            if(!TextUtils.isEmpty(applyTime)){
                successDateView.setText(applyTime);
            }
            String refundType = applyResult.getRefundType();
            if(!TextUtils.isEmpty(refundType)) {
                successTypeView.setText(refundType);
            }
        }else {
            failedTitleView.setVisibility(View.VISIBLE);
            failedDescriptionView.setVisibility(View.VISIBLE);
            failedBottomLayout.setVisibility(View.VISIBLE);
            backOrderListView.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.third_apply_failed);
            // An empty error message keeps the layout's default failure description.
            if(!TextUtils.isEmpty(errorMsg)) {
                failedDescriptionView.setText(errorMsg);
            }
        }
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ThirdPartyServiceApplyResult";
    }



    @ClickEvent(R.id.progress_check)
    public void checkProgress(final View view) {
        // refundId is non-null only after the success branch has run. Otherwise the map carries
        // null under PROGRESS_ID_KEY, and ProgressActivity then makes no request.
        Map<String, Serializable> data = new HashMap();
        data.put(ProgressActivity.PROGRESS_ID_KEY, refundId);
        startPageWithParams(ProgressActivity.class, data);
    }

    @ClickEvent(R.id.home)
    public void backHome(View view) {
        // Opens the main tabs page and then finishes the host activity, so pressing back does not
        // return here.
        startPage(MainTabsActivity.class);
        getActivity().finish();
    }

    @ClickEvent(R.id.back_order_list)
    public void backOrderList(View view) {
        // Closes the earlier application pages by their page names before finishing this one. The
        // names have to match those pages' getPageName values.
        ActivityStack.getInstance().finishFragment("ThirdPartyApplyServiceDetail");
        ActivityStack.getInstance().finishFragment("ThirdPartyServiceChooseGetGoodStatus");
        ActivityStack.getInstance().finishFragment("ApplyBackTrainTicket");
       getActivity().finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key closes ThirdPartyServiceChooseCommodity in place of ApplyBackTrainTicket,
        // finishes the host activity and returns false. Every other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().finishFragment("ThirdPartyApplyServiceDetail");
            ActivityStack.getInstance().finishFragment("ThirdPartyServiceChooseGetGoodStatus");
            ActivityStack.getInstance().finishFragment("ThirdPartyServiceChooseCommodity");
            getActivity().finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
