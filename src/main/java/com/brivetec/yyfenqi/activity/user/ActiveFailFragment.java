/*
 * Shows why a card opening failed, using the VcardOpenFailBean serializable from the activity
 * intent extras, and goes to the main tabs when the confirm button is tapped.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.vcard.VcardOpenFailBean;

@LayoutId(R.layout.fragment_user_active_wallet_fail)
public class ActiveFailFragment extends BaseFragment {

    @BindView(R.id.top_title)
    private TextView topTitle;

    @BindView(R.id.top_sub_title)
    private TextView topSubTitle;

    @BindView(R.id.error_msg)
    private TextView errorMessageView;

    /**
     * Set from the bean's service number when a bean is present; otherwise it stays null.
     */
    private String serviceNo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        VcardOpenFailBean bean = (VcardOpenFailBean) getActivity().getIntent().getExtras().getSerializable("VcardOpenFailBean");
        // With no bean the views keep their layout defaults; with one, the error message is shown,
        // the title is set and the subtitle is hidden.
        if (bean != null) {
            this.serviceNo = bean.getServiceNo();


            String detailMsg = bean.getErrorMsg();

            errorMessageView.setText(detailMsg);
            topTitle.setText("暂时无法开通");
            topSubTitle.setVisibility(View.GONE);
        }
    }

    @ClickEvent(R.id.next_btn)
    public void okButton(View v) {
        // Only opens MainTabsActivity; this method makes no finish call.
        openPage(MainTabsActivity.class);
    }

    @Override
    public String getPageName() {
        return "ActiveFailFragment";
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

}
