/*
 * Shows the fragment_list_for_store_v2 layout and wires its focus button so that a tap opens a
 * page through UiHelper.openUrl, using the hosting activity. The base fragment's annotations
 * supply the layout, the bound button and the click routing, and onActivityCreated hands off to
 * initData once the activity exists.
 */
package com.brivetec.yyfenqi.activity.credit.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanListDataBean;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;

@LayoutId(R.layout.fragment_list_for_store_v2)
public class StoreOrderIndexFragment2 extends BaseFragment {

    @BindView(R.id.focus_bnt)
    private Button focusButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
    }

    private void loadCashLoanList() {
        CashLoanService.getLoanBillList(this, "3", new DataCallback<CashLoanListDataBean>() {

            @Override
            public void onSuccess(CashLoanListDataBean data) {

            }

            @Override
            public boolean onError(ApiException e) {
                return true;
            }

        });
    }

    @ClickEvent(R.id.focus_bnt)
    public void newAddress(View view) {
        // getActivity() supplies the context here, so this relies on the fragment still being
        // attached when the click arrives.
        UiHelper.openUrl(getActivity(), "");
    }

    @Override
    public String getPageName() {
        return "StoreOrderIndexFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }
}
