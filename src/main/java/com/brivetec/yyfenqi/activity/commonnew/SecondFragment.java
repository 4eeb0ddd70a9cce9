package com.brivetec.yyfenqi.activity.commonnew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetec.yyfenqi.activity.commonnew.view.CustWebView;
import com.brivetec.yyfenqi.base.AppConfig;

/**
 * The lower page of the two-page product demo (CommodityDemoFragment): a web view that loads the
 * mall's web page the first time the page is dragged into view.
 */
public class SecondFragment extends Fragment {

    private CustWebView webView;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new CustWebView(getActivity(), null);
        return webView;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        webView = null;
        loaded = false;
        super.onDestroyView();
    }

    public void onPageShown() {
        if (!loaded && webView != null) {
            webView.loadUrl(AppConfig.UrlConfig.getMallWebUrl());
            loaded = true;
        }
    }
}
