/*
 * Shows a share board whose WeChat and WeChat-circle buttons pass the title, content, link and
 * image taken from the launching intent to ShareUtil with the matching Umeng SHARE_MEDIA target.
 * The cancel button, the back key and any touch that no child view consumes all close the board
 * through finish(). finish() also calls ActivityUtils.onFinish.
 */
package com.brivetec.yyfenqi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.util.ActivityUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.util.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Description: 分享面板 <br/>
 */
@com.renbera.ui.annotation.ContentView(value = R.layout.share_custom_board)
public class ShareMenuPopupWindow extends BaseActivity implements View.OnClickListener {
    public static final String SHARE_PACKAGE = "com.umeng.share";
    @ViewInject(value = R.id.btn_cancel)
    private View cancelButton;

    private String title;
    private String content;
    private String url;
    private String imageUrl;


    @Override
    public Activity getActivity() {
        return getBaseActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras under the keys "title", "url", "img" and "content"; a missing extra
        // leaves its field null and it is passed on to the share call as is.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("img");
        content = getIntent().getStringExtra("content");
        // All three buttons are routed to the single onClick handler, which tells them apart by
        // view id.
        cancelButton.setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_circle).setOnClickListener(this);

    }

    @Override
    public void finish() {
        // Every closing path (cancel, back key, outside touch) goes through this override, so
        // ActivityUtils.onFinish runs after each of them.
        super.finish();
        ActivityUtils.onFinish(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        // False is returned even for the back key, so the event is reported as not handled after
        // finish() has already been called.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        // Returning true consumes the touch that closed the board.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The UMImage is built from imageUrl on every click, including cancel, before the view id
        // is checked.
        UMImage image = new UMImage(getBaseActivity(), imageUrl);
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.wechat:
                ShareUtil.share(ShareMenuPopupWindow.this, title, content, url, image, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                ShareUtil.share(ShareMenuPopupWindow.this, title, content, url, image, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

}
