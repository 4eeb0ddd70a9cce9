/*
 * Renders a credit-wallet home screen from a CreditHomeBeanV2: onActivityCreated hides every
 * data-driven section and registers for EventBus badge events, then onResume draws any bean held
 * in CacheStore and requests a fresh one through CashLoanService. showCreditHome is the central
 * renderer; it stores the bean and the gotoUrl, gotoUrlType and remindBox fields that the
 * @ClickEvent handlers read later, and delegates to showBanners, showLimitDetails and
 * showGoToDetails. The banner pager loops over a huge virtual page count and is advanced by a
 * Handler that onDestroy clears. checkValidateLimit picks between a loan jump and one of three
 * dialogs, which all share the single dialog field.
 */
package com.brivetec.yyfenqi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.ListUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.LimitDetailFragment;
import com.brivetec.yyfenqi.activity.credit.MyBillFragmentV2;
import com.brivetec.yyfenqi.activity.cashloan.CashInDetailsFragment2;
import com.brivetec.yyfenqi.activity.factoryloan.CashInDetailsFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationApi;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationHelper;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ValidateLimitBean;
import com.brivetec.yyfenqi.activity.message.MyMessageFragment;
import com.brivetec.yyfenqi.activity.user.IdentityInfoFragment;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.RefreshableFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.cashloan.CreditHomeBeanV2;
import com.brivetec.yyfenqi.bean.cashloan.WithdrawCashLoanBean;
import com.brivetec.yyfenqi.bean.meaasge.MessageStatusUpDataEvent;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;
import com.brivetec.yyfenqi.util.UnreadMessageManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.f_tab2_v2)
public class CreditHomeFragment extends RefreshableFragment {

    @BindView(R.id.home_shopping_cart_img)
    private ImageView messageIcon;

    @BindView(R.id.want_repayment)
    private View repaymentView;

    @BindView(R.id.item_viewpager)
    private ViewPager bannerPager;

    @BindView(R.id.dot_layout)
    private LinearLayout dotLayout;

    @BindView(R.id.middle_tip_amount_detail)
    private TextView quotaDetailText;

    @BindView(R.id.see_reason)
    private View reasonView;

    @BindView(R.id.commdity_num)
    private TextView commodityCountView;

    @BindView(R.id.redpoint)
    private TextView redPointView;


    /**
     * gotoUrl starts as an empty string and remindBox as null. showCreditHome writes both, and the
     * linshiedu and see_reason handlers read them at click time.
     */
    private String gotoUrl = "", remindBox;

    /**
     * Non-zero means linshiedu routes through PageRouter with this code. Zero means gotoUrl is
     * opened as a web address, if it is non-empty.
     */
    private int gotoUrlType;

    /**
     * Last bean passed to showCreditHome. It is read when a type-2 tile is clicked, so the bill
     * page gets the latest render, not the one current at bind time.
     */
    private CreditHomeBeanV2 creditHome;

    /**
     * Single slot shared by the three dialog methods. Each one dismisses whatever is stored here
     * before replacing it, and every confirm button dismisses through this field.
     */
    private Dialog dialog = null;

    /**
     * Created at most once, on the first banner list with more than one entry. It stays null
     * otherwise, which is why onDestroy checks it.
     */
    Handler bannerHandler;

    @BindView(R.id.item1_title)
    private TextView item1Title;

    @BindView(R.id.item1_subtitle)
    private TextView item1Subtitle;

    @BindView(R.id.item1_tip)
    private TextView item1Tip;

    @BindView(R.id.item2_title)
    private TextView item2Title;

    @BindView(R.id.item2_subtitle)
    private TextView item2Subtitle;

    @BindView(R.id.item2_tip)
    private TextView item2Tip;

    @BindView(R.id.right_arrow_w)
    private ImageView rightArrow;

    @BindView(R.id.imageView3)
    private ImageView item1Icon;

    @BindView(R.id.imageView6)
    private ImageView item2Icon;

    @BindView(R.id.openCardTip)
    private TextView openCardTip;

    @BindView(R.id.top_img)
    private ImageView topImage;

    @BindView(R.id.title_bg)
    private LinearLayout titleBg;

    @BindView(R.id.bootm_active)
    private LinearLayout bottomActive;

    @BindView(R.id.linshiedu)
    private LinearLayout eduLayout;

    @BindView(R.id.tab2_banner)
    private RelativeLayout tab2Banner;

    @BindView(R.id.left_tv_title)
    private TextView leftTitle;

    @BindView(R.id.left_tv_amount)
    private TextView leftAmount;

    @BindView(R.id.right_tv_title)
    private TextView rightTitle;

    @BindView(R.id.right_tv_amount)
    private TextView rightAmount;

    @BindView(R.id.theme_bar)
    private View themeBar;

    @BindView(R.id.edu_detail)
    private View eduDetailView;

    @BindView(R.id.bottom_view)
    private View bottomView;

    @BindView(R.id.right_view)
    private View rightView;

    @BindView(R.id.bottom2)
    private View bottom2View;

    @BindView(R.id.message_in)
    private View messageInView;

    /**
     * Starts at -1 so the first list always builds. A later list of the same size is skipped
     * entirely: a cached render with 3 banners followed by a network render with 3 banners builds
     * the pager once.
     */
    private int lastBannerCount = -1;

    /**
     * Delivered on the main thread, so badge views can be touched directly. Events arrive only
     * after registration in onActivityCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageStatus(MessageStatusUpDataEvent event) {
        com.logging.core.Logger.debug(event.getKuFuCount() + "客服消息数量tab2", new Object[0]);
        // Both badge views are updated from the event counts by the shared UnreadMessageManager
        // helper.
        UnreadMessageManager.bindBadges(commodityCountView, redPointView, event);
    }

    /**
     * Sets the baseline look before any data arrives: every data-driven section is hidden, the
     * theme bar is transparent and the white message icon is shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bottomActive.setVisibility(View.GONE);
        setTitle("信用钱包");
        rightView.setVisibility(View.GONE);
        eduDetailView.setVisibility(View.INVISIBLE);
        eduLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        bottom2View.setVisibility(View.GONE);
        themeBar.setBackgroundColor(Color.TRANSPARENT);
        reasonView.setVisibility(View.GONE);
        messageInView.setVisibility(View.VISIBLE);
        messageIcon.setImageResource(R.drawable.ic_message_white);
        // EventBus throws if the same subscriber registers twice, so the guard keeps a re-created
        // view from failing. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commodityCountView.setBackgroundResource(R.drawable.shape_red_point_blue);
        redPointView.setBackgroundResource(R.drawable.shape_pure_red_point_blue);
    }

    /**
     * Does nothing when logged out, so a logged-out user keeps only what onResume drew from the
     * cache. Null data is ignored, leaving the current render in place.
     */
    private void loadCreditHome() {
        if (UserApiTasks.isLoggedIn()) {
            CashLoanService.getCreditHomeV2(this, new DataCallback<CreditHomeBeanV2>() {
                @Override
                public void onSuccess(CreditHomeBeanV2 data) {
                    if (data != null) {
                        showCreditHome(data);
                    }
                }

                @Override
                public boolean onError(ApiException error) {
                    // Returns false, unlike the jump methods, which show their own toast and
                    // return true.
                    return false;
                }
            });
        }
    }

    /**
     * 显示钱包首页
     */
    private void showCreditHome(CreditHomeBeanV2 creditHome) {
        // Repeats the login check, so cached data is also not drawn for a logged-out user.
        if (UserApiTasks.isLoggedIn()) {
            reasonView.setVisibility(View.GONE);
            // The showBanner flag is applied first, but the list check below sets visibility
            // again. The outcome therefore follows only whether the banner list is non-empty.
            if(creditHome.getShowBanner() == 1){
                tab2Banner.setVisibility(View.VISIBLE);
            } else {
                tab2Banner.setVisibility(View.GONE);
            }
            final List<CreditHomeBeanV2.BannerToShowListBean> banners = creditHome.getBannerToShowList();
            if(!ListUtils.isEmpty(banners)) {
                tab2Banner.setVisibility(View.VISIBLE);
                showBanners(banners);
            } else {
                tab2Banner.setVisibility(View.GONE);
            }
            this.creditHome = creditHome;
            gotoUrlType = creditHome.getGotoUrlType();
            // Resets each optional section first, so parts shown by a previous render (cached,
            // then network) disappear when the new bean no longer asks for them.
            topImage.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
            eduDetailView.setVisibility(View.INVISIBLE);
            eduLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            bottom2View.setVisibility(View.GONE);
            final int status = creditHome.getStatus();
            String statusDesc = creditHome.getStatusDesc();
            final String quotaDetailsMsg = creditHome.getQuotaDetailsMsg();
            int showQuotaDetails = creditHome.getShowQuotaDetails();
            final String noticeMsg = creditHome.getNoticeMsg();
            String gotoUrl = creditHome.getGotoUrl();
            final int showOpenCardTip = creditHome.getShowOpenCardTip();
            final List<CreditHomeBeanV2.LimitDetailsBean> limitDetails = creditHome.getLimitDetails();
            final List<CreditHomeBeanV2.GoToDetailsBean> goToList = creditHome.getGoToDetails();
            // An empty URL clears the field and hides the arrow. A non-empty URL is copied into
            // the field only in the notice branch below.
            if (TextUtils.isEmpty(gotoUrl)) {
                this.gotoUrl = gotoUrl;
                rightArrow.setVisibility(View.GONE);
            } else {
                rightArrow.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(noticeMsg)) {
                eduLayout.setVisibility(View.GONE);
            } else {
                eduLayout.setVisibility(View.VISIBLE);
                this.gotoUrl = creditHome.getGotoUrl();
                openCardTip.setText(noticeMsg);
            }
            if (showQuotaDetails == 1) {
                // Strips every '>' and space before display; for example, "Details >" becomes
                // "Details". It needs a non-null message whenever the flag is 1.
                String quotaText = quotaDetailsMsg.replace(">", "").replace(" ", "");
                quotaDetailText.setText(quotaText);
                eduDetailView.setVisibility(View.VISIBLE);
            } else {
                eduDetailView.setVisibility(View.INVISIBLE);
            }
            // Status and flags are integers where only 1 turns a section on; any other value,
            // including 0, hides it.
            if (showOpenCardTip == 1) {
                bottomActive.setVisibility(View.VISIBLE);
            } else {
                bottomActive.setVisibility(View.GONE);
            }
            showGoToDetails(goToList);
            remindBox = creditHome.getRemindBox();
            titleBg.setBackgroundResource(R.drawable.bill_shape_blue);
            // Status 1 shows the limit amounts. Every other status hides the left texts and shows
            // a status image instead.
            if (status == 1) {
                showLimitDetails(limitDetails);
            } else {
                // The title text is set and then hidden at once, so statusDesc is not visible for
                // these states.
                leftTitle.setText(statusDesc);
                leftAmount.setVisibility(View.GONE);
                leftTitle.setVisibility(View.GONE);
                topImage.setVisibility(View.VISIBLE);
                // Statuses 0, 2, 7 and 8 choose an image, and 2, 7 and 8 also choose a background.
                // Any other code keeps the blue background and leaves the image view showing
                // whatever resource it already had.
                switch (status) {
                    case 0:
                        topImage.setImageResource(R.drawable.weikaitong);
                        break;
                    case 2:
                        titleBg.setBackgroundResource(R.drawable.bill_shape_res);
                        topImage.setImageResource(R.drawable.yiyuqi);
                        break;
                    case 7:
                        titleBg.setBackgroundResource(R.drawable.bill_shape_gray);
                        topImage.setImageResource(R.drawable.yiguashi);
                        break;
                    case 8:
                        // The reason link appears only when a remind text exists and the quota
                        // detail is hidden. eduDetailView is INVISIBLE exactly when
                        // showQuotaDetails was not 1.
                        if(!TextUtils.isEmpty(remindBox) && eduDetailView.getVisibility() == View.INVISIBLE) {
                            reasonView.setVisibility(View.VISIBLE);
                        }
                        titleBg.setBackgroundResource(R.drawable.bill_shape_gray);
                        topImage.setImageResource(R.drawable.yidongjie);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds one dot per banner, wires the page listener, sets the adapter and, for two or more
     * banners, starts the auto-advance loop.
     */
    private void showBanners(final List<CreditHomeBeanV2.BannerToShowListBean> banners) {
        int bannerCount = banners.size();
        if(bannerCount == lastBannerCount) return;
        lastBannerCount = bannerCount;
        dotLayout.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            View dotView = new View(getContext());

            // Sizes are raw pixels, not dp: each dot is 15x15 with a 10-pixel gap before every dot
            // but the first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            if (i != 0) {
                params.leftMargin = 10;
            }

            dotView.setLayoutParams(params);
            // The selector draws each dot by its enabled state, which the page listener toggles.
            dotView.setBackgroundResource(R.drawable.advertise_dot_selector);
            dotLayout.addView(dotView);
        }
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Maps the virtual page to a banner index. With 3 banners, item 20 gives 2, so the
                // third dot is enabled. It reads getCurrentItem, not the scroll position argument.
                int pagePosition = bannerPager.getCurrentItem() % banners.size();
                // Positions 0 to 3 all log the same event; positions 4 and above log nothing. Any
                // exception from the analytics call is swallowed so scrolling continues.
                switch (pagePosition) {
                    case 0:
                        try {
                            AnalyticsHelper.onEvent(getContext(), "qianbao_shouye_bannner1");
                        } catch (Exception e) {
                        }
                        break;
                    case 1:
                        try {
                            AnalyticsHelper.onEvent(getContext(), "qianbao_shouye_bannner1");
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        try {
                            AnalyticsHelper.onEvent(getContext(), "qianbao_shouye_bannner1");
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        try {
                            AnalyticsHelper.onEvent(getContext(), "qianbao_shouye_bannner1");
                        } catch (Exception e) {
                        }
                        break;
                }
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    dotLayout.getChildAt(i).setEnabled(i == pagePosition);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the tracing hooks run on selection; dot state is handled in onPageScrolled.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(getActivity(), banners);
        bannerPager.setAdapter(bannerPagerAdapter);
        if (banners.size() > 1) {
            // Starts deep into the virtual range so the user can also swipe backward. The first
            // banner shown is 20 modulo the count: banner 0 for 2 banners, banner 2 for 3 banners.
            bannerPager.setCurrentItem(20);
            if(bannerHandler == null) {
                // Auto-advance the banner every 3 seconds
                bannerHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                        sendEmptyMessageDelayed(0, 3000);
                    }
                };
                // The first message is sent with no delay, so the pager steps from item 20 to 21
                // at once, then every 3 seconds.
                bannerHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The first entry fills the left column. The right column is shown only when there are exactly
     * two entries; with three or more, only the left is shown. An empty or null list changes
     * nothing.
     */
    private void showLimitDetails(final List<CreditHomeBeanV2.LimitDetailsBean> limitDetails) {
        if (!ListUtils.isEmpty(limitDetails)) {
            int detailCount = limitDetails.size();
            CreditHomeBeanV2.LimitDetailsBean left = limitDetails.get(0);
            String leftLimit = left.getLimitAmount();
            String leftTitleStr = left.getLabel();
            leftTitle.setText(leftTitleStr);
            leftTitle.setVisibility(View.VISIBLE);
            leftAmount.setVisibility(View.VISIBLE);
            leftAmount.setText(leftLimit);
            if (detailCount == 2) {
                rightView.setVisibility(View.VISIBLE);
                CreditHomeBeanV2.LimitDetailsBean right = limitDetails.get(1);
                String rightLimit = right.getLimitAmount();
                String rightTitleStr = right.getLabel();
                rightTitle.setText(rightTitleStr);
                rightAmount.setText(rightLimit);
            }
        }
    }

    /**
     * Fills up to two action tiles. The first always binds its click to repaymentView. The second
     * is shown and bound on bottom2View only when the list has exactly two entries.
     */
    private void showGoToDetails(final List<CreditHomeBeanV2.GoToDetailsBean> goToList) {
        if(!ListUtils.isEmpty(goToList)) {
            bottomView.setVisibility(View.VISIBLE);
            CreditHomeBeanV2.GoToDetailsBean goToItem1 = goToList.get(0);
            String gotoUrl = goToItem1.getGoToUrl();
            int gotoType = goToItem1.getGoToUrlType();
            int canClick = goToItem1.getCanClick();
            String tipMsg = goToItem1.getTipMsg();
            String item1TitleStr = goToItem1.getTitle();
            String item1SubTitleStr = goToItem1.getSubtitle();
            String canNotClickMsg1 = goToItem1.getCanNotClickMsg();
            final int item1Type = goToItem1.getType();
            item1Title.setText(item1TitleStr);
            item1Subtitle.setText(item1SubTitleStr);
            item1Tip.setText(tipMsg);
            bindGoToItem(item1Type, canClick, canNotClickMsg1, repaymentView, item1Icon, gotoType, gotoUrl);
            if(goToList.size() == 2) {
                CreditHomeBeanV2.GoToDetailsBean goToItem2 = goToList.get(1);
                bottom2View.setVisibility(View.VISIBLE);
                String gotoUrl2 = goToItem2.getGoToUrl();
                int gotoType2 = goToItem2.getGoToUrlType();
                int canClick2 = goToItem2.getCanClick();
                String tipMsg2 = goToItem2.getTipMsg();
                String item2TitleStr = goToItem2.getTitle();
                String item2SubTitleStr = goToItem2.getSubtitle();
                int item2Type = goToItem2.getType();
                String canNotClickMsg2 = goToItem2.getCanNotClickMsg();
                item2Title.setText(item2TitleStr);
                item2Subtitle.setText(item2SubTitleStr);
                item2Tip.setText(tipMsg2);
                bindGoToItem(item2Type, canClick2, canNotClickMsg2, bottom2View, item2Icon, gotoType2, gotoUrl2);
            }
        }
    }

    /**
     * canClick 0 makes the tile show canNotClickMsg as a toast and leaves its icon unchanged.
     * Otherwise type 2 opens the bill page and type 1 opens the guide dialog. Other types get a
     * listener that does nothing and no icon.
     */
    private void bindGoToItem(final int type, int canClick, final String canNotClickMsg, View clickView, ImageView iconView, final int goToUrlType, final String goToUrl) {
        if (canClick == 0) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    showToast(canNotClickMsg);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (type == 2) {
                        Map<String, Serializable> map = new HashMap<>();
                        // Reads the creditHome field when the click happens, so the bill page gets
                        // the most recently rendered bean.
                        map.put("creditHomeBeanV2", creditHome);
                        startFragmentWithParams(MyBillFragmentV2.class, map);

                    } else if (type == 1) {
                        new CustomDialog.Builder(getActivity()).buildGuideWeixinDialog(getActivity()).show();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            if (type == 1) {
                iconView.setBackgroundResource(R.drawable.ic_tab2_take_money);
            } else if (type == 2) {
                iconView.setBackgroundResource(R.drawable.ic_tab2_pay_money);
            }
        }
    }

    /**
     * Requests the withdraw data and opens CashInDetailsFragment with it. A failure shows the
     * server message and returns true. checkValidateLimit calls this for frozen type 0.
     */
    private void jumpToWithdrawLoan() {
        CashLoanService.getWithdrawPdLoan(this, new DataCallback<WithdrawCashLoanBean>() {
            @Override
            public void onSuccess(WithdrawCashLoanBean data) {
                if (data != null) {
                    Map<String, Serializable> map = new HashMap<>();
                    map.put("withdrawCashLoanBean", data);
                    startFragmentWithParams(CashInDetailsFragment.class, map);
                }
            }

            @Override
            public boolean onError(ApiException error) {
                showToast(error.getErrorMessage());
                return true;
            }
        });
    }

    /**
     * Same flow as jumpToWithdrawLoan, but it uses getWithdrawCashLoan and opens
     * CashInDetailsFragment2.
     */
    private void jumpToCashLoan() {
        CashLoanService.getWithdrawCashLoan(this, new DataCallback<WithdrawCashLoanBean>() {
            @Override
            public void onSuccess(WithdrawCashLoanBean data) {
                if (data != null) {
                    Map<String, Serializable> map = new HashMap<>();
                    map.put("withdrawCashLoanBean", data);
                    startFragmentWithParams(CashInDetailsFragment2.class, map);
                }
            }

            @Override
            public boolean onError(ApiException error) {
                showToast(error.getErrorMessage());
                return true;
            }
        });
    }

    /**
     * Logged-in users go to the message list. Others are sent to login with
     * ActionConstants.CODE_END as the request code.
     */
    @ClickEvent(R.id.message_in)
    public void message_in(View view) {
        if (UserApiTasks.isLoggedIn()) {
            startFragment(MyMessageFragment.class);
        } else {
            UserApiTasks.openLoginPage(this, ActionConstants.CODE_END);
        }
    }

    /**
     * Uses the state stored by showCreditHome. Routing wins when gotoUrlType is non-zero.
     * Otherwise a non-empty gotoUrl is opened as a URL. With neither, the click does nothing.
     */
    @ClickEvent(R.id.linshiedu)
    public void linshiedu(View view) {
        if(gotoUrlType != 0) {
            PageRouter.navigateWithParams(this, gotoUrlType, gotoUrl, null);
        } else if(!TextUtils.isEmpty(gotoUrl)){
            UiHelper.openUrl(getActivity(), gotoUrl);
        }
    }

    @ClickEvent(R.id.bootm_active)
    public void activeWallet(View view) {
        // The flag tells IdentityInfoFragment that it was opened from this screen.
        Map<String, Serializable> map = new HashMap<>();
        map.put("activeFromMy", true);
        startFragmentWithParams(IdentityInfoFragment.class, map);
    }

    @ClickEvent(R.id.edu_detail)
    public void edu_detail(View view) {
        startFragmentWithParams(LimitDetailFragment.class, new HashMap<String, Serializable>());
    }

    /**
     * Does nothing when no remind text was received. Otherwise it shows the account dialog with a
     * button that offers a call to the service number stored in AppPrefs.
     */
    @ClickEvent(R.id.see_reason)
    public void see_reason(View view) {
        if(!TextUtils.isEmpty(remindBox)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    PhoneCallDialog.showCallDialog(getActivity(), AppPrefs.getServicePhone(getActivity()));
                }
            });
            builder.buildAccountUnusualDialog(this, remindBox).show();
        }
    }

    /**
     * Adds nothing to the parent refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "Tab2FragmentV2";
    }

    /**
     * Draws the cached bean first so the screen fills at once, then fetches fresh data over the
     * network.
     */
    @Override
    public void onResume() {
        super.onResume();
        CreditHomeBeanV2 cacheCreditHome = CacheStore.getCreditHome();
        if (cacheCreditHome != null) {
            // If rendering the cached bean throws (for example, a null quota message with the
            // detail flag set), the cache is cleared so the same bean is not tried again on the
            // next resume.
            try {
                showCreditHome(cacheCreditHome);
            } catch (Exception ex) {
                CacheStore.saveCreditHome(null);
            }
        }
        loadCreditHome();
    }

    /**
     * frozenType 0 continues to the withdraw jump. Types 1 to 3 show the deny, frozen or review
     * dialog. Any other value does nothing, and errors are not handled here.
     */
    public void checkValidateLimit() {
        CertificationApi.queryValidateLimit(this, new DataCallback<ValidateLimitBean>() {
            @Override
            public void onSuccess(ValidateLimitBean data) {
                switch (data.getFrozenType()) {
                    case 0:
                        jumpToWithdrawLoan();
                        break;
                    case 1:
                        showDenyDialog(data.getThawDate());
                        break;
                    case 2:
                        showFrozenDialog();
                        break;
                    case 3:
                        showReviewDialog();
                        break;
                }
            }

            @Override
            public boolean onError(ApiException error) {
                return false;
            }
        });
    }

    /**
     * Replaces any dialog still stored in the shared field. The confirm button dismisses through
     * that field, which by then refers to this dialog.
     */
    private void showReviewDialog() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialog = CertificationHelper.showLayoutDialog(getActivity(), R.layout.dialog_get_money_review);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );
    }

    /**
     * Shows the deny dialog and, when thawDate parses as yyyy-MM-dd, fills the retry text with its
     * month and day.
     */
    private void showDenyDialog(String thawDate) {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialog = CertificationHelper.showLayoutDialog(getActivity(), R.layout.dialog_get_money_deny);
        TextView tip = (TextView) dialog.findViewById(R.id.retry_time);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = dateFormat.parse(thawDate);
            // Date.getMonth is zero-based, so a March date returns 2 and the +1 gives 3. getDate
            // is already the day of the month.
            String tipStr = String.format(getResources().getString(R.string.factoryloan_retry_time_txt),
                    (date.getMonth() + 1), date.getDate());
            tip.setText(tipStr);
            tip.setVisibility(View.VISIBLE);
        } catch (ParseException e) {
        }
    }

    /**
     * Same replace-then-bind pattern as showReviewDialog, with the frozen layout.
     */
    private void showFrozenDialog() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
        dialog = CertificationHelper.showLayoutDialog(getActivity(), R.layout.dialog_get_money_frozen);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerHandler != null) {
            // Passing null removes every pending message, which ends the self-rescheduling banner
            // loop so it no longer touches the pager after destruction.
            bannerHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pages are SimpleDraweeViews created on demand. Each virtual position is mapped to a banner
     * by modulo, and a tap routes the user by that banner's code and URL.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private List<CreditHomeBeanV2.BannerToShowListBean> banners;

        private Activity activity;

        public BannerPagerAdapter(Activity activity, List<CreditHomeBeanV2.BannerToShowListBean> banners) {
            this.banners = banners;
            this.activity = activity;
        }

        // Pages loop endlessly unless there is exactly one banner
        @Override
        public int getCount() {
            // showBanners builds this adapter only from non-empty lists, so the modulo in
            // instantiateItem never divides by zero.
            return ListUtils.isEmpty(banners) || banners.size() != 1 ? Integer.MAX_VALUE : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing by identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wraps the virtual position onto the list. For example, position 20 with 3 banners
            // uses banner 2.
            final CreditHomeBeanV2.BannerToShowListBean bannerToShowListBean = banners.get(position % banners.size());
            SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(container.getContext()).inflate(R.layout.home_viewpager_item, container, false);
            String iconUrl = bannerToShowListBean.getAndroidIconUrl();
            // When the icon URL is empty, no image is requested and the view keeps whatever the
            // item layout shows by default.
            if (!TextUtils.isEmpty(iconUrl)) {
                FrescoUtil.setImageUri(view, iconUrl);
            }
            final int goToUrlType = bannerToShowListBean.getGoToUrlType();
            final String goToUrl = bannerToShowListBean.getGoToUrl();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The stored activity must implement Navigator; otherwise the cast fails when
                    // a banner is tapped.
                    PageRouter.navigateByCode((Navigator) activity, goToUrlType, goToUrl);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added by instantiateItem, so only pages near the current one stay
            // attached.
            container.removeView((View) object);
        }
    }
}
