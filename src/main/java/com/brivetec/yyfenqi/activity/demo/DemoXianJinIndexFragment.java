/*
 * A demo menu for the cash-loan screens: each button opens one page through openPage, and two
 * buttons open H5 pages at fixed addresses with UiHelper. onActivityCreated also sets up a range
 * seek bar as a sample of that widget.
 */
package com.brivetec.yyfenqi.activity.demo;

import android.os.Bundle;
import android.view.View;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.seekbar.RangeSeekBar;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.cashloan.ApplyCashFailureFragment;
import com.brivetec.yyfenqi.activity.cashloan.ApplyCashOkFragment;
import com.brivetec.yyfenqi.activity.cashloan.CashInDetailsFragment;
import com.brivetec.yyfenqi.activity.cashloan.CashInDetailsFragment2;
import com.brivetec.yyfenqi.activity.cashloan.CashInListFragment;
import com.brivetec.yyfenqi.activity.cashloan.RepaymentPreviewActivity;
import com.brivetec.yyfenqi.activity.credit.MyBillFragmentV2;
import com.brivetec.yyfenqi.activity.user.IdentityInfoFragment;
import com.brivetec.yyfenqi.base.BaseFragment;

@LayoutId(value = R.layout.f_demo_xianjin_index)
public class DemoXianJinIndexFragment extends BaseFragment {
    @BindView(value = R.id.seekbar)
    private RangeSeekBar seekBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("XIANJIN");
        initTitleBar();
        // Sets the bar to run from 500 to 600; the last two arguments are passed to RangeSeekBar
        // as they stand.
        seekBar.setRange(500f, 600f, 0, 2);
        // Both thumbs start at 500, the lower end of the range set just above, so the selection
        // starts with zero width.
        seekBar.setValue(500f, 500f);
    }

    /**
     * 测试预警
     * @param view
     */
    @ClickEvent(value = R.id.demo01_test_alarm)
    public void demo01_test_alarm(View view) {
        openPage(MyBillFragmentV2.class);
    }

    @ClickEvent(value = R.id.search_id)
    public void search_id(View view) {
        // Each handler here maps one view id in f_demo_xianjin_index to one target page; the id
        // names do not describe the target.
        openPage(CashInListFragment.class);
    }

    @ClickEvent(value = R.id.text_003)
    public void text_003(View view) {
        openPage(CashInDetailsFragment.class);
    }

    @ClickEvent(value = R.id.adv)
    public void adv(View view) {
        openPage(RepaymentPreviewActivity.class);
    }
    @ClickEvent(value = R.id.text050)
    public void text050(View view) {
        openPage(CashInDetailsFragment2.class);
    }

    @ClickEvent(value = R.id.adv1)
    public void adv1(View view) {
        openPage(ApplyCashFailureFragment.class);
    }

    @ClickEvent(value = R.id.adv2)
    public void adv2(View view) {
        openPage(ApplyCashOkFragment.class);
    }

    @ClickEvent(value = R.id.text08)
    public void text08(View view) {
        openPage(IdentityInfoFragment.class);
    }
    /**
     * 测试赠券信息
     * @param view
     */
    @ClickEvent(value = R.id.text09)
    public void text09(View view) {
        // Opens a fixed LAN address with a #ticket fragment, so the page loads only on a network
        // that can reach that host.
        UiHelper.openUrl(getActivity(),"http://192.168.50.107/yysc-h5/page/#ticket");
    }
    @ClickEvent(value = R.id.text10)
    public void text10(View view) {
        UiHelper.openUrl(getActivity(), "http://192.168.49.17/yysc-h5/page/index.html");
    }
    @Override
    public String getTagName() {
        return "DemoXianJinIndexFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }
}
