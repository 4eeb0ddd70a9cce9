/*
 * Shows a web page whose address and title arrive as the "url" and "title" intent extras. It sets
 * the app's user agent, turns on JavaScript, turns off the app cache and clears the WebView cache
 * before every load, so each open fetches the page again.
 */
package com.brivetec.yyfenqi.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.renbera.http.HttpManager;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;

@LayoutId(value = R.layout.activity_protocol)
public class ProtocolFragment extends BaseFragment {
    private String url;
    private String title;

    @BindView(value = R.id.protocol)
    private WebView webView;

    @Override
    public String getTagName() {
        return ProtocolFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitleBar();

        // The extras are read in onActivityCreated, after the bound views exist, and the title is
        // handed to the base class's setTitle.
        url = getActivity().getIntent().getStringExtra("url");
        title = getActivity().getIntent().getStringExtra("title");
        setTitle(title);
        // The user agent comes from HttpManager, so the page is requested with the same agent
        // string the app's HTTP layer supplies.
        webView.getSettings().setUserAgentString(HttpManager.getWebViewUserAgent());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        // clearCache(true) also removes files on disk, so nothing cached by an earlier open is
        // reused.
        webView.clearCache(true);
        webView.loadUrl(url);
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return ProtocolFragment.this;
    }
}
