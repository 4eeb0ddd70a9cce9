/*
 * Shows the page after a newcomer registers, combining a status line from a ConfirmOrderBean in
 * the intent with content fetched from the server. onActivityCreated sets the title, hides the
 * optional views and starts loadData. The success callback then shows a link button, a banner
 * image and one or two promotional images, depending on which fields the response fills.
 * setClickJump wires PageRouter navigation for clickable images. The left and right clicks log an
 * analytics event and move to the order list or to the main tabs.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.ListUtils;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.activity.views.ObservableScrollView;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.user.RegisteNewSucBean;
import com.brivetec.yyfenqi.bean.user.v2.GoToDetailsBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.PageRouter;
import com.squareup.picasso.Picasso;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(R.layout.fragment_user_registe_newcommer_success)

public class RegisterNewcomerSuccessFragment extends BaseFragment {

    @BindView(R.id.status2)
    private TextView statusText;

    @BindView(R.id.ScrollView)
    private ObservableScrollView scrollView;

    @BindView(R.id.go_top)
    private ImageView ivGoTop;

    @BindView(R.id.new_reg_image)
    private ImageView newRegImage;

    @BindView(R.id.right)
    private TextView btReturnHome;

    @BindView(R.id.single_img)
    private ImageView singleImage;// 单张图

    @BindView(R.id.subimages_view)
    private View subimagesView;// 多张图

    @BindView(R.id.subimg_01)
    private ImageView subimage_01;

    @BindView(R.id.subimg_02)
    private ImageView subimage_02;

    @BindView(R.id.linearLayout_group)
    private LinearLayout linearLayoutGroup;

    /**
     * Optional. When it is absent from the intent, the status view keeps its layout text.
     */
    private ConfirmOrderBean confirmOrderBean;
    /**
     * Read from the "from" int extra. Bundle.getInt returns 0 when the key is missing.
     */
    private int fromSource;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setPageTitle("注册成功");

        // The image blocks start hidden, and the fetch callback sets them VISIBLE only when the
        // response carries entries for them.
        singleImage.setVisibility(View.GONE);
        subimagesView.setVisibility(View.GONE);

        confirmOrderBean = (ConfirmOrderBean) getActivity().getIntent().getExtras().getSerializable("ConfirmOrderBean");
        fromSource = getActivity().getIntent().getExtras().getInt("from");
        if (confirmOrderBean != null) {
            statusText.setText(confirmOrderBean.getStmt());
        }

        loadData();

        // The button and the banner stay hidden unless the fetch response supplies a button url or
        // a picture path.
        btReturnHome.setVisibility(View.GONE);
        newRegImage.setVisibility(View.GONE);

    }

    /**
     * Requests the registration-success content through UserApiTasks, passing this fragment and a
     * callback. The error callback changes no views and returns true, so the page keeps its hidden
     * defaults. The same happens when a success delivers a null bean.
     */
    private void loadData() {
        UserApiTasks.fetchRegisteNewSuccess(this, new DataCallback<RegisteNewSucBean>() {
            @Override
            public boolean onError(ApiException e) {
                return true;
            }

            @Override
            public void onSuccess(RegisteNewSucBean bean) {
                if (bean != null) {
                    final String buttonName = bean.getButtonName();
                    final String buttonUrl = bean.getButtonUrl();
                    final String picPath = bean.getPicPath();
                    final String picUrl = bean.getPicUrl();

                    // The button appears only when it has a target url, and buttonName is shown
                    // even if it is empty. A click opens the url and finishes the activity.
                    if (!TextUtils.isEmpty(buttonUrl)) {
                        btReturnHome.setVisibility(View.VISIBLE);
                        btReturnHome.setText(buttonName);
                        btReturnHome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                UiHelper.openUrl(getActivity(), buttonUrl);
                                getActivity().finish();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }

                    // A non-empty picPath shows the banner. picUrl is checked only at click time,
                    // so with an empty picUrl the banner is shown but a click does nothing beyond
                    // the trace calls.
                    if (!TextUtils.isEmpty(picPath)) {
                        newRegImage.setVisibility(View.VISIBLE);

                        newRegImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                if (!TextUtils.isEmpty(picUrl)) {
                                    UiHelper.openUrl(getActivity(), picUrl);
                                    getActivity().finish();
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });

                        Picasso.with(getContext()).load(picPath).into(newRegImage);
                    }

                    // One entry fills the large image and two entries fill the small pair. Any
                    // other size, such as 3, shows neither image area.
                    List<GoToDetailsBean> list = bean.getDetailDtos();
                    if (!ListUtils.isEmpty(list)) {
                        if (list.size() == 1) { // 一个图片
                            singleImage.setVisibility(View.VISIBLE);

                            GoToDetailsBean bean1 = list.get(0);
                            String androidIconUrl = bean1.getAndroidIconUrl();
                            String goToUrl = bean1.getGoToUrl();
                            int goToUrlType = bean1.getGoToUrlType();
                            int canClick = bean1.getCanClick();

                            Picasso.with(getContext()).load(androidIconUrl).placeholder(R.drawable.image_loading).into(singleImage);

                           setClickJump(singleImage, goToUrl, goToUrlType, canClick);
                        } else if (list.size() == 2) { // 2个小图片
                            subimagesView.setVisibility(View.VISIBLE);

                            GoToDetailsBean bean1 = list.get(0);
                            GoToDetailsBean bean2 = list.get(1);

                            String androidIconUrl1 = bean1.getAndroidIconUrl();
                            String goToUrl1 = bean1.getGoToUrl();
                            int goToUrlType1 = bean1.getGoToUrlType();
                            int canClick1 = bean1.getCanClick();

                            String androidIconUrl2 = bean2.getAndroidIconUrl();
                            String goToUrl2 = bean2.getGoToUrl();
                            int goToUrlType2= bean2.getGoToUrlType();
                            int canClick2 = bean2.getCanClick();

                            Picasso.with(getContext()).load(androidIconUrl1).placeholder(R.drawable.image_loading).into(subimage_01);
                            Picasso.with(getContext()).load(androidIconUrl2).placeholder(R.drawable.image_loading).into(subimage_02);

                            setClickJump(subimage_01, goToUrl1, goToUrlType1, canClick1);
                            setClickJump(subimage_02, goToUrl2, goToUrlType2, canClick2);

                        }
                    }
                }
            }
        });
    }

    /**
     * Sets a PageRouter click on the view only when canClick is 1, passing the entry's type and
     * url with no extra params. Any other value leaves the view without a listener from here.
     */
    private void setClickJump(View view, final String url, final int type, int canClick) {
        if (canClick == 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    PageRouter.navigateWithParams(RegisterNewcomerSuccessFragment.this, type, url, null);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Logs the analytics event, opens OrderListFragment with orderType 3, then finishes this
     * activity.
     */
    @ClickEvent(R.id.left)
    public void left(View v) {
        AnalyticsHelper.onEvent(getActivity(), "successpurchase_button_checkorders");
        Map<String, Serializable> params = new HashMap<>();
        params.put("orderType", 3);
        openPage(OrderListFragment.class, params);
        getActivity().finish();
    }

    /**
     * Logs the analytics event, finishes this activity, then opens MainTabsActivity through
     * openPage.
     */
    @ClickEvent(R.id.right)
    public void right(View v) {
        AnalyticsHelper.onEvent(getActivity(), "successpurchase_button_backtohomepage");
        getActivity().finish();
        openPage(MainTabsActivity.class);
    }


    @Override
    public String getPageName() {
        return "ConfirmOrderResultFragment";
    }

    @Override
    protected BaseFragment getContentFragment() {
        return this;
    }

}
