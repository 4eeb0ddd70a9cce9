/*
 * Shows the success page after activation and card opening, built from an ActiveAndOpenCardV2Bean
 * passed in the host activity's intent. onActivityCreated first hides every optional block, then
 * bindData shows only the blocks the bean has data for. These are one or two limit entries at the
 * top and either one large or two small promotional images in the middle. setClickJump attaches
 * PageRouter navigation to an image only when the data marks it clickable. The send button simply
 * finishes the activity.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.user.v2.ActiveAndOpenCardV2Bean;
import com.brivetec.yyfenqi.bean.user.v2.GoToDetailsBean;
import com.brivetec.yyfenqi.bean.user.v2.LimitDetailsBean;
import com.brivetec.yyfenqi.util.PageRouter;
import com.squareup.picasso.Picasso;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

@LayoutId(R.layout.fragment_user_v2_active_open_card_suc)
public class ActiveCardSuccessFragment extends BaseFragment {

    @BindView(R.id.theme_bar)
    private View themeBar;

    @BindView(R.id.top_title)
    private TextView titleText;

    @BindView(R.id.top_view1)
    private View topView;

    @BindView(R.id.left_title01)
    private TextView leftTitleText;

    @BindView(R.id.left_subtitle01)
    private TextView leftSubtitleText;

    @BindView(R.id.right_view01)
    private View rightView;

    @BindView(R.id.right_title01)
    private TextView rightTitleText;

    @BindView(R.id.right_subtitle01)
    private TextView rightSubtitleText;

    @BindView(R.id.mid_tip)
    private TextView midTipText;

    @BindView(R.id.single_img)
    private ImageView singleImage;// 单张图

    @BindView(R.id.subimages_view)
    private View subimagesView;// 多张图

    @BindView(R.id.subimg_01)
    private ImageView subimage_01;

    @BindView(R.id.subimg_02)
    private ImageView subimage_02;


    /**
     * Read once from the intent extras in onActivityCreated and passed straight to bindData.
     */
    private ActiveAndOpenCardV2Bean activeAndOpenCardBean;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activeAndOpenCardBean = (ActiveAndOpenCardV2Bean) getActivity().getIntent().getExtras().getSerializable("activeAndOpenCardV2Bean");

        // All optional blocks start hidden because bindData only ever sets views to VISIBLE.
        // Without this step, a block with no data would keep the visibility its layout gives it.
        themeBar.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        singleImage.setVisibility(View.GONE);
        subimagesView.setVisibility(View.GONE);

        bindData(activeAndOpenCardBean);
    }


    /**
     * Fills the views from the bean: msg1 becomes the title and msg2 becomes the middle tip with a
     * bullet prefix. The sizes of the limit list and the image list decide which hidden blocks are
     * shown.
     */
    private void bindData(ActiveAndOpenCardV2Bean bean) {

        String msg1 = bean.getMsg1();
        String msg2 = bean.getMsg2();

        List<LimitDetailsBean> limitDetailsList = bean.getLimitDetails();
        List<GoToDetailsBean> goToDetailsList = bean.getGoToDetails();

        titleText.setText(msg1);
        midTipText.setText("• " + msg2);

        if (!ListUtils.isEmpty(limitDetailsList)) {
            topView.setVisibility(View.VISIBLE);

            // Exactly two entries fill the left and right halves. Any other non-empty size, such
            // as 1 or 3, shows only the first entry on the left and leaves the right half hidden.
            if (limitDetailsList.size() == 2) { // 两项额度

                rightView.setVisibility(View.VISIBLE);
                LimitDetailsBean bean1 = limitDetailsList.get(0);
                LimitDetailsBean bean2 = limitDetailsList.get(1);

                String limitAmount1 = bean1.getLimitAmount();
                String label1 = bean1.getLabel();

                String limitAmount2 = bean2.getLimitAmount();
                String label2 = bean2.getLabel();

                leftTitleText.setText(label1);
                leftSubtitleText.setText(limitAmount1);

                rightTitleText.setText(label2);
                rightSubtitleText.setText(limitAmount2);
            } else {

                LimitDetailsBean bean1 = limitDetailsList.get(0);
                String limitAmount1 = bean1.getLimitAmount();
                String label1 = bean1.getLabel();

                leftTitleText.setText(label1);
                leftSubtitleText.setText(limitAmount1);
            }
        }

        // Only sizes 1 and 2 are handled: one entry loads into the large image, and two load into
        // the small pair. With 3 or more entries, both image areas stay hidden.
        if (!ListUtils.isEmpty(goToDetailsList)) {
            if (goToDetailsList.size() == 1) { // 一个图片
                singleImage.setVisibility(View.VISIBLE);

                GoToDetailsBean bean1 = goToDetailsList.get(0);
                String androidIconUrl = bean1.getAndroidIconUrl();
                String goToUrl = bean1.getGoToUrl();
                int goToUrlType = bean1.getGoToUrlType();
                int canClick = bean1.getCanClick();

                // Picasso loads the icon asynchronously into the view and shows the loading
                // placeholder until it arrives.
                Picasso.with(getContext()).load(androidIconUrl).placeholder(R.drawable.image_loading).into(singleImage);

                setClickJump(singleImage, goToUrl, goToUrlType, canClick);


            } else if (goToDetailsList.size() == 2) { // 2个小图片
            subimagesView.setVisibility(View.VISIBLE);

            GoToDetailsBean bean1 = goToDetailsList.get(0);
            GoToDetailsBean bean2 = goToDetailsList.get(1);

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

    /**
     * Attaches a router click only when canClick is 1. For any other value no listener is set
     * here, so the image gets no navigation. The tracing engine's enter and exit calls bracket the
     * navigation inside the listener.
     */
    private void setClickJump(View view, final String url, final int type, int canClick) {
        if (canClick == 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Routes by the entry's type code and url with no extra params, passing this
                    // fragment as the caller.
                    PageRouter.navigateWithParams(ActiveCardSuccessFragment.this, type, url, null);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * The send button only closes the activity and navigates nowhere.
     */
    @ClickEvent(R.id.send_btn)
    public void sendBtn(View v) {
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "ActiveUserWithOpenCardSucFragment";
    }

    @Override
    protected BaseFragment getContentFragment() {
        return this;
    }

}
