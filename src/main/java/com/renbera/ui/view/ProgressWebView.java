package com.renbera.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renbera.ui.jsbridge.CRequest;

import java.util.Map;

/**
 * A WebView with JavaScript on and a thin loading bar along its top edge. Links that are not
 * http(s) (app links such as {@code yyfq://login?actType=2&url=...}) are not loaded: they go to
 * the load listener with their query parameters and their {@code actType} as the action (0 when
 * absent or not a number).
 */
public class ProgressWebView extends WebView {

    /** Told of app links clicked in the page. */
    public interface OnWebLoadListener {
        void onWebLoad(String pageUrl, int action, Map<String, String> query);
    }

    /** Told of app links clicked in the page. */
    public interface WebLoadListener {
        void onLoad(String url, int action, Map<String, String> data);
    }

    private final ProgressBar progressBar;
    private OnWebLoadListener onWebLoadListener;
    private WebLoadListener webLoadListener;

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int barHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, 0, 0));

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onTitleReceived(title);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                dispatchAppLink(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPageLoadStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded(url);
            }
        });
    }

    public void setOnWebLoadListener(OnWebLoadListener listener) {
        this.onWebLoadListener = listener;
    }

    public void setOnWebLoadListener(WebLoadListener listener) {
        this.webLoadListener = listener;
    }

    private void dispatchAppLink(String url) {
        Map<String, String> query = CRequest.URLRequest(url);
        int action = 0;
        try {
            action = Integer.parseInt(query.get("actType"));
        } catch (NumberFormatException e) {
            // No usable actType: action stays 0.
        }
        if (onWebLoadListener != null) {
            onWebLoadListener.onWebLoad(url, action, query);
        }
        if (webLoadListener != null) {
            webLoadListener.onLoad(url, action, query);
        }
    }

    /** Called with each page title the page reports. */
    protected void onTitleReceived(String title) {
    }

    /** Called when a page starts loading. */
    protected void onPageLoadStarted(String url) {
    }

    /** Called when a page has finished loading. */
    protected void onPageLoaded(String url) {
    }
}
