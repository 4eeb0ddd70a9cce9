/*
 * Shows a splash ad image from the app cache directory for up to three seconds, then opens
 * MainTabsActivity and finishes the host activity. onActivityCreated reads an action type and URL
 * from the launching intent, loads the cached image if one exists and starts the countdown. There
 * are three exits: the timer finishing, a tap on the skip text, or a tap on the ad, which may
 * first replace the action type and URL with values cut from the cached ad's jump link. Each exit
 * ends in gotoMainTabs, which forwards the action type and URL only when the type is non-empty.
 * The back key is swallowed, and onDestroy stops the timer and frees the shown bitmap.
 */
package com.brivetec.yyfenqi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.OpenScreenBean;
import com.brivetec.yyfenqi.bean.logs.OrderExtBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.CacheStore;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(value = R.layout.open_screen_fragment)
public class OpenScreenFragment extends BaseFragment {

    @BindView(value = R.id.open_screen_img)
    private ImageView adImage;

    @BindView(value = R.id.open_screen_count_down)
    private TextView skipCountText;

    @BindView(value = R.id.open_screen_img_layout)
    private RelativeLayout imageLayout;

    private CountDownTimer countDownTimer;

    private OpenScreenBean openScreenBean;

    /**
     * Both fields start empty, but they become null when the launching intent lacks the extras,
     * because getStringExtra returns null for a missing key; gotoMainTabs checks actType with
     * TextUtils.isEmpty, which covers both cases.
     */
    private String actType = "";
    private String url = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            actType = intent.getStringExtra("actTypeFromPhoneMsg");
            url = intent.getStringExtra("urlFromPhoneMsg");
        }

        // The ad is shown and the "show" action logged only when a file exists at this fixed cache
        // path; the countdown below runs either way.
        String path = this.getActivity().getCacheDir().getAbsolutePath() + "/openScreen/openScreen.jpg";
        File file = new File(path);
        if (file.exists()) {
            // DiskCacheStrategy.NONE keeps Glide from storing its own copy, so a new image written
            // to the same path is read fresh instead of a cached older one.
            Glide.with(this).load("file://" + path).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(adImage);
            ActionLogger.logAction((Navigator) getActivity(), "AdStart", "", "show");
        }

        // Runs for 3000 ms with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive a few milliseconds short of whole seconds, so rounding matters:
                // 2995 ms gives 2.995, which rounds to 3 and shows "跳过3s", where truncation would
                // show 2.
                skipCountText.setText("跳过" + Math.round((double) millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // onFinish does not get a final tick at 0, so the label is set here before
                // leaving.
                skipCountText.setText("跳过1s");
                gotoMainTabs();
            }
        };
        countDownTimer.start();
    }

    @ClickEvent(value = R.id.open_screen_img_layout)
    public void gotoOpenScreen(View view) {
        // The ad data is read from CacheStore at tap time; when it or its advert entry is null the
        // tap does nothing and the countdown keeps running.
        OpenScreenBean openScreenBean = CacheStore.getOpenScreen();
        if (openScreenBean != null) {
            OpenScreenBean.OpenScreenAdvertBean openScreenAdvertBean = openScreenBean.getOpenScreenAdvert();
            if (openScreenAdvertBean != null) {
                String jumpUrl = openScreenAdvertBean.getJumpUrl();
                if (jumpUrl != null) {
                    // Only the first two '&'-separated parts are read. Fixed-length prefixes are
                    // cut off, and the results replace any values taken from the intent. A link
                    // without two parts that long keeps the intent's values.
                    String[] result = jumpUrl.split("&");

                    // Traced example: the link "actType=5&url=x" splits into "actType=5" and
                    // "url=x", giving actType "5" and url "x"; the length checks keep substring
                    // from throwing on shorter parts.
                    if (result.length >= 2 && result[0].length() >= 8 && result[1].length() >= 4) {
                        String type = result[0];
                        String urlStr = result[1];

                        actType = type.substring(8);
                        url = urlStr.substring(4);
                    }
                }
                // Cancelling first stops onFinish from calling gotoMainTabs a second time after
                // this tap has already navigated.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                OrderExtBean orderExtBean = new OrderExtBean();
                // The raw jump link, possibly null, is logged in the image-url slot of the ext
                // bean.
                orderExtBean.setImageUrl(jumpUrl);
                ActionLogger.logActionWithExt((Navigator) getActivity(), "AdStart", "", "click", orderExtBean);
                gotoMainTabs();
            }
        }
    }

    @ClickEvent(value = R.id.open_screen_count_down)
    public void jump(View view) {
        if (countDownTimer != null) {
            // Same cancel-before-navigate order as the ad tap, so the skip tap navigates only
            // once.
            countDownTimer.cancel();
        }
        gotoMainTabs();
    }

    private void gotoMainTabs() {

        Map<String, Serializable> map = new HashMap<>();
        // The map travels to MainTabsActivity as its parameters; "index" is always 0 here.
        map.put("index", 0);

        // The intent values go on only when actType is non-empty; url is then forwarded even if it
        // is null.
        if (!TextUtils.isEmpty(actType)) {
            map.put("actTypeFromPhoneMsg", actType);
            map.put("urlFromPhoneMsg", url);
        }

        UiHelper.startActivityClearTop(getActivity(), MainTabsActivity.class,map);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing after starting the next activity removes the splash, so back from the main
        // tabs does not return here.
        getActivity().finish();
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return OpenScreenFragment.this;
    }

    @Override
    public String getTagName() {
        return OpenScreenFragment.class.getSimpleName();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back, so the splash can only be left through the timer, skip
            // or ad tap.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps onFinish from firing after destroy and calling getActivity on a
        // detached fragment.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adImage != null) {
            try {
                Drawable drawable = adImage.getDrawable();
                // The instanceof check already rejects null; only a bitmap not yet recycled is
                // freed, and any failure is printed and ignored so destroy still finishes.
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
