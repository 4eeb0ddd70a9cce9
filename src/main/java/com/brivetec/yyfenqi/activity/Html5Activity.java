/*
 * Shows a web page in a bridge-enabled WebView, loading the URL passed as the "url" extra. It
 * reloads that URL when a broadcast arrives, or on resume when the refresh flag is set. Load
 * events and calls from the page go to H5ActionDispatcher, while the page's title and share data
 * feed the top bar and the share menu. Back navigation walks the WebView history before finishing
 * the activity. A photo request records a position, and the chosen image returns to the page as a
 * PNG data URI tagged with that position.
 */
package com.brivetec.yyfenqi.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.jsbridge.BridgeWebView;
import com.renbera.ui.jsbridge.CallBackFunction;
import com.renbera.ui.jsbridge.DefaultHandler;
import com.renbera.ui.jsbridge.H5CallAction;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.ProgressWebView;
import com.renbera.util.JsonUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.CameraBaseActivity;
import com.brivetec.yyfenqi.bean.PhotoInfo;
import com.brivetec.yyfenqi.bean.ShareContent;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.util.H5ActionDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * WebViewActivity用于显示web页面
 *
 */
@ContentView(value = R.layout.activity_html5)
public class Html5Activity extends CameraBaseActivity implements BridgeWebView.H5CallBack {

    private String pageTitle = "";
    private String initialUrl;
    private int position;

    private static final int requestCode = 1001;

    @ViewInject(value = R.id.bar_back)
    private View barBackView;

    @ViewInject(value = R.id.bar_right_menu)
    private View rightMenuView;

    @ViewInject(value = R.id.h5_back)
    private View h5BackView;

    private ShareContent shareContent;
    private MyBroadcastReceiverOneYuan oneYuanReceiver;
    /**
     * 网页加载监听器
     */
    private ProgressWebView.OnWebLoadListener webLoadListener = new ProgressWebView.OnWebLoadListener() {
        @Override
        public void onWebLoad(String pageUrl, int action, Map<String, String> query) {
            // Every load event is dispatched to native handling first. For action 10 the bar title
            // becomes the URL from its fourteenth character on, and any other action hides the
            // share menu button.
            H5ActionDispatcher.dispatchNativeAction(Html5Activity.this, pageUrl, action, query, 2);
            if (action == 10) {
                String tempPageTitle = pageUrl.substring(13);
                Html5Activity.this.setBarTitle(tempPageTitle);
            } else {
                rightMenuView.setVisibility(View.GONE);
            }
        }
    };

    @ViewInject(value = R.id.html5)
    private BridgeWebView webView;

    private String pageUrl;
    private String shareTitle = "";

    @Override
    public Activity getActivity() {
        return getBaseActivity();
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected String getPhotoFileName() {
        // The position prefixes the file name, e.g. position 2 gives "2coolcard.jpg".
        return position + "coolcard.jpg";
    }

    @Override
    protected void onImageReady(Bitmap bitmap, String imageName) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect. The bytes are
            // Base64-encoded and prefixed to form a data URI the page can use directly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            byte[] byteArray = baos.toByteArray();
            String temp = Base64.encodeToString(byteArray, Base64.DEFAULT);
            String base64 = "data:image/png;base64," + temp;
            PhotoInfo photoInfo = new PhotoInfo();
            {
                photoInfo.setBase64Code(base64);
                photoInfo.setPosition(position);
            }
            // The position recorded by setPosition travels with the image so the page can tell
            // which slot the photo belongs to; the page's reply is ignored.
            webView.callHandler("setPhotoBase64", JsonUtils.toJson(photoInfo), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });

        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }


    @Override
    @TargetApi(23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle("加载中...");
        pageUrl = getBaseActivity().getIntent().getStringExtra("url");
        initialUrl = pageUrl;
        // The bridge handlers and listeners are attached here, before initWebView issues the first
        // load.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setOnWebLoadListener(webLoadListener);
        webView.registerH5CallBack(this);

        // The result is ignored here; initWebView below performs the first load unconditionally.
        RefreshFlagStore.loadRefreshFlag(Html5Activity.class, false);
        initWebView();
        barBackView.setVisibility(View.GONE);
        h5BackView.setVisibility(View.VISIBLE);

        // The receiver is created here but only registered in onStart and unregistered in onStop,
        // so reload broadcasts are acted on only while the activity is started.
        oneYuanReceiver = new MyBroadcastReceiverOneYuan();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // registration in onStart failed; that exception is swallowed.
            unregisterReceiver(oneYuanReceiver);
        } catch ( Exception e ) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(oneYuanBroadcastTag);
            registerReceiver(oneYuanReceiver, filter);
        } catch ( Exception e ) {

        }
    }

    public static final String oneYuanBroadcastTag = "com.brivetec.yyfq.MyBroadcastReceiver.BoradCastTag_OneYuan";

    public class MyBroadcastReceiverOneYuan extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the current page URL. After onDestroy webView is null, so a late broadcast
            // does nothing.
            if (!TextUtils.isEmpty(pageUrl) && webView != null) {
                if (webView != null) {
                    webView.loadUrl(pageUrl);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // The WebView is detached from its parent before destroy is called, and the field is
            // cleared so the later null checks see it gone.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);

            webView.destroy();
            webView = null;
        }
        System.gc();
    }

    @OnClick(value = R.id.h5_back)
    private void h5BackClicked(View view) {
        goBackOrFinish();
    }

    @Override
    protected void onResume() {
        // The page reloads only when the stored flag for this activity comes back true; otherwise
        // it keeps its current state.
        if (RefreshFlagStore.loadRefreshFlag(Html5Activity.class, false)) {
            // 需要重新加载页面
            initWebView();
        }
        super.onResume();
    }

    @Override
    public boolean handleBackPress() {
        // Returning true tells the caller the back press was handled here.
        goBackOrFinish();
        return true;
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getBaseActivity().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Non-back keys keep default handling. The back key is always consumed, either stepping
        // back in the WebView history or finishing the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getBaseActivity().finish();
        }
        return true;
    }

    private void initWebView() {
        // Loads pageUrl and installs the title and page-finished callbacks. It runs from onCreate
        // and again from onResume when a refresh is flagged.
        webView.loadUrl(pageUrl);
        webView.setActionTitleCallBack(new AbstractDataCallback<String>() {
            @Override
            public void onSuccess(String pageTitle) {
                // Empty titles leave the bar unchanged, and titles over 10 characters are cut. For
                // example, a 12-character title shows its first 10 characters plus "...", so the
                // bar text is at most 13 characters.
                if (!TextUtils.isEmpty(pageTitle)) {
                    //标题文字多余显示部分用省略号代替
                    if (pageTitle.length() > 10) {
                        Html5Activity.this.setBarTitle(pageTitle.substring(0, 10) + "...");
                    } else {
                        Html5Activity.this.setBarTitle(pageTitle);
                    }
                }
            }
        });

        webView.setPageFinishedActionCallBack(new AbstractDataCallback<String>() {
            @Override
            public void onSuccess( String url) {
                if ( webView == null ) {
                    return;
                }
            }
        });
    }

    @OnClick(value = R.id.bar_right_menu)
    private void share(View v) {
        // Share data arrives only through setSharContent, so until then a tap on the menu does
        // nothing. Otherwise its four fields are passed as extras to the share popup activity.
        if (shareContent != null) {
            Map<String, Serializable> map = new HashMap<String, Serializable>();
            map.put("title", shareContent.getTitle());
            map.put("url", shareContent.getUrl());
            map.put("content", shareContent.getContent());
            map.put("img", shareContent.getImg());
            openActivityWithParams(ShareMenuPopupWindow.class, map);
            UiHelper.toastTransition(getBaseActivity());
        }
    }

    @Override
    public void setSharContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void callApp(H5CallAction action, CallBackFunction callBackFunction) {
        // Calls made from the page through the bridge are forwarded to the dispatcher, together
        // with the callback used to answer the page.
        H5ActionDispatcher.handleH5Action(this, action, callBackFunction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch ( requestCode ) {
                default:
                    break;
            }
        }
    }

    public void onCameraCancel() {

    }

    public void setPosition(int position) {
        // The position must be stored before the photo source dialog opens, because
        // getPhotoFileName and onImageReady read it once a photo comes back.
        this.position = position;
        showPhotoSourceDialog();
    }


}
