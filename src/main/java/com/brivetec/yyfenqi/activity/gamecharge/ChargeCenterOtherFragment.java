package com.brivetec.yyfenqi.activity.gamecharge;

import android.os.Bundle;

import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;

/**
 * 充值中心 for Tencent (QQ) and game recharges: shows QqCoinFragment under a title chosen by the
 * int "type" extra, 1 Tencent and 2 games.
 */
@LayoutId(R.layout.fragment_charge_center_other)
public class ChargeCenterOtherFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int type = getActivity().getIntent().getIntExtra("type", 1);
        setTitleText(type == 2 ? "游戏充值" : "腾讯充值");
        initTitleBar();
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.content, new QqCoinFragment()).commit();
        }
    }

    @Override
    public String getPageName() {
        return "ChargeCenterOtherFragment";
    }
}
