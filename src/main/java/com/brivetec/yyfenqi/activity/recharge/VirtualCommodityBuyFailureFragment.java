/*
 * Shows the result page for a failed virtual-goods purchase. The page title and the failure text
 * come from extras on the hosting activity's launch intent. A single button logs an analytics
 * event, closes this activity and opens the main tabs page.
 */
package com.brivetec.yyfenqi.activity.recharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.AnalyticsHelper;

@LayoutId(value = R.layout.virtualcommodity_buyover_failure)
public class VirtualCommodityBuyFailureFragment extends BaseFragment {

    @BindView(value = R.id.over_msg_1)
    private TextView overMsgView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle. A missing "title" key yields null, which TextUtils.isEmpty treats like an empty
        // string, so the default failure title is used.
        String title = getActivity().getIntent().getExtras().getString("title");
        if (TextUtils.isEmpty(title)) {
            setPageTitle("购买失败");
        } else {
            setPageTitle(title);
        }
        initTitleBar();
        showFailureMessage();
    }

    private void showFailureMessage() {
        // "MSG" is the key under which confirmWeChatPay in VirtualCommodityDialogs stores the
        // server error text. A missing extra gives null, which leaves the TextView empty.
        String msg = getActivity().getIntent().getStringExtra("MSG");
        overMsgView.setText(msg);
    }

    @ClickEvent(value = R.id.over_back_tomain)
    public void over_back_tomain(View v) {
        AnalyticsHelper.onEvent(getActivity(), "rechargecenter_button_failurebacktohome");
        // Finishes this activity before opening the main tabs page, so the failure page is not
        // left behind it.
        getActivity().finish();
        startPage(MainTabsActivity.class);
    }

    @Override
    public String getPageName() {
        return "VirtualCommodityBuyFailureFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }
}
