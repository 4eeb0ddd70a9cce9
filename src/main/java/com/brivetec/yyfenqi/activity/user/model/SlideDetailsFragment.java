package com.brivetec.yyfenqi.activity.user.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetec.yyfenqi.activity.commonnew.view.CustWebView;

/**
 * The details pane under the product page (the second child of its SlideDetailsLayout): a web
 * view that shows the product's web details page. Pulling down at the page's top hands the
 * gesture back to the layout.
 */
public class SlideDetailsFragment extends Fragment {

    private CustWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new CustWebView(getActivity(), null);
        return webView;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    /**
     * Scrolls the pane back to its top.
     */
    public void reset() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
