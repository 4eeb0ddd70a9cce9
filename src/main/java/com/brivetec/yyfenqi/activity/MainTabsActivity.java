/*
 * Hosts the app's three main tabs (shopping, credit wallet, mine) in a swipeable pager and routes
 * push and SMS actions to screens. onCreate builds the fragments and tab views, selects the tab
 * from the intent's "index" extra, runs any pending action, and starts location, update check,
 * push setup and the remote tab-style fetch. Pushes arrive through the intent (handlePushMessage,
 * also on onNewIntent) or live through MessageReceiver while resumed. Everything ends in
 * dispatchAction, which maps an action code to a screen and first sends logged-out users to login
 * for codes 3–10. The repay bar, its closed flag and the credit tab's red dot are shared state
 * between loadRepayGuide, hideRepayBar and the broadcast receiver.
 */
package com.brivetec.yyfenqi.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.helper.ActivityHelper;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomViewPager;
import com.renbera.ui.view.MainTabItemView;
import com.renbera.ui.view.AdDialog;
import com.renbera.util.ListUtils;
import com.renbera.util.PrefsHelper;
import com.igexin.sdk.PushManager;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.activity.credit.BillDetailFragment;
import com.brivetec.yyfenqi.activity.credit.MyBillFragment;
import com.brivetec.yyfenqi.activity.event.EventActivity;
import com.brivetec.yyfenqi.activity.home2.HomeFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.AppSession;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.RefreshableFragment;
import com.brivetec.yyfenqi.bean.AppVersion;
import com.brivetec.yyfenqi.bean.PageContent;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.push.PushMessage;
import com.brivetec.yyfenqi.bean.user.RepayGuideBean;
import com.brivetec.yyfenqi.bean.user.TabBean;
import com.brivetec.yyfenqi.bean.user.TabItemBean;
import com.brivetec.yyfenqi.receiver.MessageReceiver;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.AppUpdater;
import com.brivetec.yyfenqi.service.AppVersionService;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.LocationCallback;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面 商城、信用钱包、我的三个主要的tabs
 */
@ContentView(value = R.layout.activity_main)
public class MainTabsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MessageReceiver.PushMessageListener{

    /**
     * Broadcasts with this action reach MyBroadcastReceiver, which uses their "tab" and
     * "hasVcardBillAmount" extras to show or hide the credit tab's red dot.
     */
    public static final String redPointAction = "com.brivetec.yyfq.myBroadcastReceiver.BoradCastTag_RedPoint";
    /**
     * Static flag for the double-back exit: it is set on the first back press and cleared 2000 ms
     * later by a timer thread.
     */
    private static Boolean backPressed = false;

    @ViewInject(value = R.id.repayview)
    private View repayView;
    @ViewInject(value = R.id.repayTip)
    private TextView repayTipView;
    @ViewInject(value = R.id.torepay)
    private TextView toRepayView;
    @ViewInject(value = R.id.close_repay)
    private View closeRepayView;
    /**
     * Set when the user closes the repay bar. After that, a repay reminder shows only as a red dot
     * on the credit tab. It lives only in this instance, so a new activity shows the bar again.
     */
    private boolean repayClosed;
    /**
     * Guards hideRepayBar so a second close tap cannot start another animation while one is
     * running.
     */
    private boolean repayAnimating;

    private MyBroadcastReceiver redPointReceiver;
    @ViewInject(value = R.id.id_viewpager)
    private CustomViewPager viewPager;
    @ViewInject(value = R.id.maintab_1)
    private MainTabItemView shopTab;
    @ViewInject(value = R.id.maintab_2)
    private MainTabItemView creditTab;
    @ViewInject(value = R.id.maintab_3)
    private MainTabItemView mineTab;

    @ViewInject(value = R.id.back_img)
    private ImageView backImage;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Pager pages in order home, credit, mine. Positions here match tabViews and the "index"
     * extra.
     */
    private List<RefreshableFragment> fragments = new ArrayList<>();
    private List<MainTabItemView> tabViews = new ArrayList<>();

    /**
     * Current tab index, taken from the intent's "index" extra. It must be 0–2, because selectTab
     * indexes tabViews with it directly.
     */
    private int selectedIndex = 0;
    private int startTab = 0;

	private String actType = "";
	private String pushUrl = "";

    @Override
    public Activity getActivity() {
        return getBaseActivity();
    }

    @Override
    public void onPushMessage(PushMessage message) {
        switch (message.getActType()){
            case 1:
            case 2:
                refreshRedPoints();
                break;
            default: break;
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        AppSession.init();
        // Must run before setAdapter: it creates pagerAdapter (null until then) and fills
        // tabViews, which selectTab reads.
        initFragments();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        selectedIndex = getIntent().getIntExtra("index", 0);

		// Extras from an SMS link. A non-empty code other than "0" is parsed with Integer.valueOf.
		// A non-numeric code throws NumberFormatException, which the empty catch swallows, so the
		// activity still opens normally.
		actType = getIntent().getStringExtra("actTypeFromPhoneMsg");
		pushUrl = getIntent().getStringExtra("urlFromPhoneMsg");
		try {
			if (!TextUtils.isEmpty(actType) &&!actType.equals("0")) {
				dispatchAction(Integer.valueOf(actType), pushUrl,
						null);
			}

		} catch (Exception e) {

		}
        selectTab(selectedIndex);

        // The start tab held by AppSession is copied here and reset to 0 there.
        startTab = AppSession.getStartTab();
        AppSession.setStartTab(0);

        ActivityHelper.init(this);
        // The location client gets the application context rather than the activity, so it does
        // not hold this activity once started.
        LocationClient locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        locationClient.registerLocationListener(new LocationCallback());
        locationClient.start();

        // 处理推送消息
        handlePushMessage();

         getIntent().getStringExtra("pushType");
         getIntent().getStringExtra("pushUrl");
         checkAppVersion();
         PushManager.getInstance().initialize(this.getApplicationContext());
            // Fetches remote tab titles, icons and colours. The local titles and icons set just
            // below show until the callback applies the remote ones.
            loadTabConfig();

        shopTab.setTab("购物", R.drawable.menu_home, R.drawable.menu_home_filled);
        creditTab.setTab("信用钱包", R.drawable.menu_discovery, R.drawable.menu_discovery_filled);
        mineTab.setTab("我的", R.drawable.menu_me, R.drawable.menu_me_filled);
        redPointReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(redPointAction);
        registerReceiver(redPointReceiver, filter);

        repayView.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //取消注册
        try {
            // Paired with the registration in onStart. Any exception from unregistering is
            // ignored.
            unregisterReceiver(redPointReceiver);
        }catch (Exception e){

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //重新注册
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(redPointAction);
            registerReceiver(redPointReceiver, filter);
        }catch (Exception e){

        }
    }

    private void loadTabConfig(){
        UserApiTasks.fetchTabList(this, new AbstractDataCallback<TabBean>() {
            @Override
            public void onSuccess(TabBean result) {

                if (result!=null) {

                    // The success time is stored so onResume can refetch after 10 minutes. It is
                    // written only when a non-null result arrives, so onResume never refetches
                    // until one fetch has succeeded.
                    PrefsHelper.putLong(getBaseActivity(), "MAINTABS_ICON", System.currentTimeMillis());
                    String background = result.getBackground();String colorg = result.getColorg();String colorh = result.getColorh();


                    Picasso.with(getBaseActivity()).load(background).into(backImage);

                    List<TabItemBean> tablist = result.getTab();
                    if (!ListUtils.isEmpty(tablist)){

                        // Items map by position: 0 → shop, 1 → credit, 2 → mine. Items past the
                        // third are ignored. A list of fewer than three leaves the later tabs with
                        // their local setup.
                        for (int i = 0; i < tablist.size(); i++) {
                            TabItemBean tab = tablist.get(i);
                            String redirect = tab.getRedirect();String icon = tab.getIcong();
                            String iconh = tab.getIconh();
                            String title = tab.getTitle();

                            switch (i){
                                case 0:
                                    shopTab.setRemoteTab(getBaseActivity(), iconh, icon, title,colorh,colorg, R.drawable.menu_home, R.drawable.menu_home_filled);
                                    break;
                                case 1:
                                    creditTab.setRemoteTab(getBaseActivity(), iconh, icon, title,colorh,colorg, R.drawable.menu_discovery, R.drawable.menu_discovery_filled);
                                    break;
                                case 2:
                                    mineTab.setRemoteTab(getBaseActivity(), iconh, icon, title,colorh,colorg, R.drawable.menu_me, R.drawable.menu_me_filled);
                                    break;
                                default:

                            }

                        }
                    }


                }
            }

            @Override
            public boolean onError(ApiException error) {
                return false;
            }
        });
    }

    private void handlePushMessage() {
        // Only pushType 1 is handled. Its details come from the serialized PushMessage extra, not
        // from the "pushUrl" extra read here.
        int pushType = getIntent().getIntExtra("pushType", 0);
        String pushUrl = getIntent().getStringExtra("pushUrl");

        final PushMessage pushMessage = (PushMessage) getIntent()
                .getSerializableExtra("PushMessage");
        if (pushType == 1) {

            // The push is handled 200 ms later on the main thread, after this activity has been
            // laid out, so a dialog or a new screen opens on top of it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (pushMessage != null) {

                        int uiType = pushMessage.getUiType();
                        final int actCode = pushMessage.getActType();
                        final String pushUrl = pushMessage.getUrl();
                        String img = pushMessage.getImg();
                        final Map<String, Serializable> extras = new HashMap<>();
                            // Logged-out users get the login page for codes 3–10, and the push is
                            // dropped. dispatchAction repeats this check when the dialog is
                            // confirmed.
                            if (requiresLogin(actCode))
                                return;

                            // A dialog is shown only when there is an image, uiType is 3 to 7, and
                            // the URL starts with "http". For example, uiType 7 uses style 4;
                            // uiType 5 uses style 3; uiType 8, or an empty image, skips the dialog
                            // and dispatches at once.
                            if (!TextUtils.isEmpty(img) && uiType < 8 && uiType > 2 && pushUrl != null && pushUrl.startsWith("http")) {
                                if (uiType == 7) {
                                    AdDialog.AdDialogBuilder builder = new AdDialog.AdDialogBuilder(getBaseActivity());
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            dispatchAction(actCode, pushUrl, extras);

                                        }
                                    });

                                    builder.createStyle4Dialog(pushMessage, true).show();
                                } else {
                                    AdDialog.AdDialogBuilder builder = new AdDialog.AdDialogBuilder(getBaseActivity());
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            dispatchAction(actCode, pushUrl, extras);
                                        }
                                    });
                                    builder.createStyle3Dialog(pushMessage, true).show();
                                }
                            } else {
                                dispatchAction(actCode, pushUrl, extras);

                            }


                    }
                }
            }, 200);
        }
    }

    /**
     * Action codes 3 to 10 need a logged-in user. In that case this opens the login page with
     * CODE_END and returns true, so the caller stops. Codes 1, 2, 11, 12 and unknown codes pass
     * without login.
     */
    private boolean requiresLogin(int actType) {
        boolean requiresLogin = false;
        if (!UserApiTasks.isLoggedIn()
                && (actType == 3 || actType == 4 || actType == 5
                || actType == 6 || actType == 7 || actType == 8
                || actType == 9 || actType == 10)) {

            UserApiTasks.openLoginPage(MainTabsActivity.this,
                    ActionConstants.CODE_END);
            requiresLogin = true;
        }
        return requiresLogin;
    }

    private void dispatchAction(int actType, String pushUrl,
                                  Map<String, Serializable> extras) {
            // Callers may pass null, as the SMS path in onCreate does. A fresh map keeps the
            // extras.put calls below working.
            if (extras == null)
                extras = new HashMap<>();
            if (requiresLogin(actType))
                return;

            switch (actType) {
                case 1: // 外部网页
                    UiHelper.openUrl(getBaseActivity(), pushUrl);
                    break;
                case 2: // 商品详情页
                    // ui_act_code
                    // = [商品skuId]|[商品spuId]
                    if (!TextUtils.isEmpty(pushUrl)) {
                        // The code 2 payload is "skuId|spuId", split on a literal pipe. "123|456"
                        // gives skuId 123 and spuId 456. "123" alone, or "123|" (String.split
                        // drops trailing empty parts), gives one element, so nothing opens.
                        String[] productInfo = pushUrl.split("\\|");
                        if (productInfo.length > 1) {
                            String skuId = productInfo[0];
                            String spuId = productInfo[1];
                            HashMap<String, Serializable> productExtras= new HashMap<String, Serializable>();
                            productExtras.put("skuId", skuId);
                            productExtras.put("spuId", spuId);
                            productExtras.put(CommodityDetailFragment.ACCESS_FROM_KEY, CommodityDetailFragment.ACCESS_FROM_PUSH_KEY);
                            openActivityWithExtras(CommodityDetailFragment.class, productExtras);
                        }
                    }
                    break;
                case 3:
                    // Codes 3 and 7 reopen this activity with an "index" extra. If an instance
                    // already receives it through onNewIntent, that method switches to the tab: 1
                    // for credit, 2 for mine.
                    extras.put("index", 1);
                    UiHelper.startActivity(getBaseActivity(), MainTabsActivity.class, extras);
                    break;
                case 4:
                    openActivity(MyBillFragment.class);
                    break;
                case 5:
                    extras.put("index", 1);
                    UiHelper.startActivity(getBaseActivity(), MyBillFragment.class, extras);
                    break;
                case 6:

                    extras.put("isUnsettledBill", false);
                    extras.put("isNeedShowDialog", true);
                    // For code 6 the payload string is used as the bill id.
                    extras.put("billId", pushUrl);
                    openActivityWithExtras(BillDetailFragment.class, extras);
                    break;
                case 7: // 我的 (the third tab, index 2)
                    extras.put("index", 2);
                    UiHelper.startActivity(getBaseActivity(), MainTabsActivity.class, extras);
                    break;
                case 8:
                    extras.put("orderType", 3);
                    openActivityWithExtras(OrderListFragment.class, extras);
                    break;
                case 9:
                    extras.put("orderType", 1);
                    openActivityWithExtras(OrderListFragment.class, extras);
                    break;
                case 10:
                    extras.put("orderType", 2);
                    openActivityWithExtras(OrderListFragment.class, extras);
                    break;
                case 11: // 首页
                    UiHelper.startActivity(getBaseActivity(), MainTabsActivity.class);
                    break;
                case 12:
                        if (!TextUtils.isEmpty(pushUrl)) {


                            // For code 12 the payload is passed as the event template id. An empty
                            // payload opens nothing.
                            extras.put("templateId", pushUrl);
                            openActivityWithExtras(EventActivity.class, extras);
                        }
                        break;
                default:
                    break;
            }

    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    //版本更新
    private void checkAppVersion() {
        AppVersionService.checkVersion(getBaseActivity(), new AbstractDataCallback<AppVersion>() {
            @Override
            public void onSuccess(AppVersion result) {
                if (result != null) {
                    // An update check runs only when the server returns a version object. The
                    // false argument is passed through to AppUpdater.checkUpdate.
                    new AppUpdater(getBaseActivity(), result).checkUpdate(false);
                }
            }

            @Override
            public boolean onError(ApiException error) {
                return true;
            }
        });
    }



    @Override
    protected void onPause() {
        super.onPause();

        MessageReceiver.pushListeners.remove(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handlePushMessage read this new intent's extras instead of the one that
        // started the activity.
        setIntent(intent);
        handlePushMessage();

        // A missing "index" extra falls back to 0, so any new intent without it returns to the
        // shop tab.
        selectedIndex = intent.getIntExtra("index", 0);
        selectTab(selectedIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on the shop tab starts the double-press exit. On any other tab it returns to
            // the shop tab and consumes the key.
            if (viewPager.getCurrentItem() == 0)
                handleBackPressed();
            else
                selectTab(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears every tab highlight, marks the chosen tab, jumps the pager without animation and
     * refreshes that page's fragment. The position must be 0–2, or tabViews.get throws.
     */
    private void selectTab(int position) {
        deselectAllTabs();
        tabViews.get(position).setIsSelected(true);
        viewPager.setCurrentItem(position, false);
        if (fragments.size()>position&&fragments.get(position)!=null){
            fragments.get(position).refresh();

        }

    }


    private void handleBackPressed() {
        // First press shows a toast and arms the flag for 2 seconds. A second press within that
        // window calls ActivityStack.exitApp. The timer resets the flag on its own background
        // thread.
        if (!backPressed) {
            backPressed = true;
            UiHelper.showToast(getBaseActivity(), "再按一次退出程序");

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        } else {
            ActivityStack.getInstance().exitApp();
        }
    }

    private void initFragments() {
        fragments.clear();

        // 添加Fragments
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size()>0) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment f : fragmentList) {
                if (f instanceof HomeFragment) {
                    fragments.add((RefreshableFragment) f);
                    break;
                }
            }
            // Each size check adds a new fragment only if the search above found none. This keeps
            // the list in order home, credit, mine. For example, if only a restored
            // CreditHomeFragment exists, the list gets a new HomeFragment, then the old credit
            // page, then a new MineTabFragment.
            if (fragments.size() == 0)
                fragments.add(new HomeFragment());

            for (Fragment f : fragmentList) {
                if (f instanceof CreditHomeFragment) {
                    fragments.add((RefreshableFragment) f);
                    break;
                }
            }
            if (fragments.size() == 1)
                fragments.add(new CreditHomeFragment());

            for (Fragment f : fragmentList) {
                if (f instanceof MineTabFragment) {
                    fragments.add((RefreshableFragment) f);
                    break;
                }
            }
            if (fragments.size() == 2)
                fragments.add(new MineTabFragment());
        } else {
            HomeFragment shopPage = new HomeFragment();
            CreditHomeFragment vcardPage = new CreditHomeFragment();
            MineTabFragment minePage = new MineTabFragment();

            fragments.add(shopPage);
            fragments.add(vcardPage);
            fragments.add(minePage);
        }

        // The adapter serves pages from the fragments list by position, so the list's order is the
        // pager's order.
        pagerAdapter = new FragmentPagerAdapter(getBaseActivity()
                .getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        initTabs();

    }

    private void initTabs() {
        tabViews.add(shopTab);
        tabViews.add(creditTab);
        tabViews.add(mineTab);

        shopTab.setOnClickListener(this);
        creditTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        // Highlights shop at startup before onCreate's selectTab applies the intent's index.
        shopTab.setIsSelected(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        boolean currentTabSelected = false;
        boolean nextTabSelected = false;
        // While a swipe is in progress, the highlight moves to whichever page covers more of the
        // screen. With offset 0.3 the current tab stays selected (0.7 > 0.3). At exactly 0.5 the
        // next tab wins, because the current tab needs a strict majority. With offset 0, nothing
        // changes, which also keeps position + 1 in range on the last page.
        if (positionOffset > 0) {
            MainTabItemView currentTabView = tabViews.get(position);
            MainTabItemView nextTabView = tabViews.get(position + 1);
            currentTabSelected = 1 - positionOffset > positionOffset;
            nextTabSelected = positionOffset >= 1 - positionOffset;
            currentTabView.setIsSelected(currentTabSelected);
            nextTabView.setIsSelected(nextTabSelected);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int pageState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_1:

                    AnalyticsHelper.onEvent(getBaseActivity(), "toolbar_button_mall");

                selectTab(0);
                break;
            case R.id.maintab_2:
                AnalyticsHelper.onEvent(getBaseActivity(), "toolbar_button_creditwallet");
                // The credit and mine tabs need login. A logged-out tap opens the login page and
                // leaves the current tab selected.
                if (!UserApiTasks.isLoggedIn()) {
                    UserApiTasks.openLoginPage(MainTabsActivity.this,
                            ActionConstants.CODE_END);
                } else
                    selectTab(1);
                break;
            case R.id.maintab_3:
                AnalyticsHelper.onEvent(getBaseActivity(), "toolbar_button_personalcenter");
                if (!UserApiTasks.isLoggedIn()) {
                    UserApiTasks.openLoginPage(MainTabsActivity.this,
                            ActionConstants.CODE_END);
                } else
                    selectTab(2);
                break;
        }
    }

    private void deselectAllTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            MainTabItemView mainTabView = tabViews.get(i);
            mainTabView.setIsSelected(false);
        }
    }

    /**
     * Each tab's red-point state comes from local data only: tab 0 from the cached tabMsg_0 value,
     * tab 1 from the cached user's flag, and tab 2 from the stored preference.
     */
    public void refreshRedPoints() {
        PageContent tabMsg0 = getCache().getAs( PageContent.tabMsg_0,
                PageContent.class);
        PageContent tabMsg1 = getCache().getAs(PageContent.tabMsg_1, PageContent.class);
        PageContent tabMsg2 = getCache().getAs(PageContent.tabMsg_2, PageContent.class);
        PageContent newFriendNum = getCache().getAs( PageContent.newFriendNum,
                PageContent.class);
        PageContent newRegister0 = getCache().getAs( PageContent.newRegister,PageContent.class);

        if (tabMsg0 != null && tabMsg0.getValue() != null) {
            setRedPointState(0, "show");
        } else {
            setRedPointState(0, null);
        }

        User user = CacheStore.getUser();
        if (user != null && user.isOfficialDynamicReadedFlag()) {
            setRedPointState(1, "1");
        } else {
            setRedPointState(1, null);
        }

        if (PrefsHelper.getBoolean(getBaseActivity(), "MYDING_REINVEST_RED_POINT", false)) {
            setRedPointState(2, "1");
        } else
            setRedPointState(2, null);

    }

    private void setRedPointState(int index, String value) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Live push listening is tied to the resumed state and removed again in onPause.
        MessageReceiver.pushListeners.add(this);

        long lastFetch = PrefsHelper.getLong(getBaseActivity(), "MAINTABS_ICON", -1L);
        // -1 means no successful fetch has been recorded. Otherwise the tab config is refetched
        // once the last success is more than 600 × 1000 ms (10 minutes) old.
        if (lastFetch!=-1){
            if (System.currentTimeMillis()-lastFetch>600*1000){

                loadTabConfig();
            }

        }

        // Logged-in users get a fresh repay guide. Logged-out users are forced back to the shop
        // tab, since the other tabs need login.
        if (UserApiTasks.isLoggedIn())
            loadRepayGuide();
        else selectTab(0);

    }



    private void loadRepayGuide(){
        UserApiTasks.fetchRepayGuide(this, new AbstractDataCallback<RepayGuideBean>() {
            @Override
            public void onSuccess(RepayGuideBean result) {
                // Both the red dot and the bar are reset first, so each response fully decides
                // what shows.
                creditTab.setRedPointVisible(false);
                repayView.setVisibility(View.GONE);

                if (result!=null){

                    final int type = result.getType();
                    // A non-zero type means a repayment reminder. It appears as the bar, or as a
                    // red dot on the credit tab if the user already closed the bar here. An
                    // overdue value of 0 uses #2CC6FF; any other value uses #FF7C83.
                    if (type != 0) {
                        if (repayClosed)
                            creditTab.setRedPointVisible(true);
                        else
                            repayView.setVisibility(View.VISIBLE);
                        String repayTip = result.getGuideTip();
                        int overDue = result.getIsOverdue();
                        repayTipView.setText(repayTip);
                        int color =  Color.parseColor("#FF7C83");
                        if (overDue==0)
                            color = Color.parseColor("#2CC6FF");
                        repayView.setBackgroundColor(color);
                    } else {
                        repayView.setVisibility(View.GONE);
                    }

                    toRepayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 1 opens the bill screen with no extras. Any other non-zero type
                            // opens it with index 1.
                            if (type==1){
                                MainTabsActivity.this.openActivity(MyBillFragment.class);
                            }
                            else {
                                HashMap<String, Serializable> extras = new HashMap<String, Serializable>();
                                extras.put("index", 1);
                                UiHelper.startActivity(MainTabsActivity.this, MyBillFragment.class, extras);
                            }
                        }
                    });
                    closeRepayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            repayClosed = true;
                            hideRepayBar();
                        }
                    });

                }
                else repayView.setVisibility(View.GONE);

            }

            @Override
            public boolean onError(ApiException error) {
                return true;
            }
        });
    }

    private void hideRepayBar() {
        if (!repayAnimating) {
            // Fades the bar out while shrinking it over 330 ms. Only when the animation ends is
            // the bar set to GONE, with the red dot taking its place on the credit tab.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(repayView,"alpha",1,0);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(repayView,"scaleY",1,0.01f);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(repayView,"scaleX",1,0.001f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(alphaAnim).with(scaleYAnim).with(scaleXAnim);
            animSet.setDuration(330);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    repayAnimating = false;
                    repayView.setVisibility(View.GONE);
                    creditTab.setRedPointVisible(true);
                }
            });
            repayAnimating = true;
            animSet.start();
        }
    }

    /**
     * Inner class, so it can read repayClosed and change creditTab directly. Only broadcasts with
     * "tab" = 2 are acted on; a missing extra defaults to -1, and any other value is ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        public MyBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int tabIndex = intent.getIntExtra("tab", -1);
            int hasVcardBillAmount = intent.getIntExtra("hasVcardBillAmount", 0);

            switch (tabIndex) {

                case 2:
                    // With a bill amount, the red dot appears only if the repay bar has been
                    // closed; otherwise the bar is the reminder. Any other value hides the dot.
                    if (hasVcardBillAmount == 1) {
                        if (repayClosed)
                            creditTab.setRedPointVisible(true);
                    else creditTab.setRedPointVisible(false);
                    } else {
                        creditTab.setRedPointVisible(false);

                    }
                    break;
                default:
                    break;
            }
        }
    }
}
