package com.didichuxing.publicservice.resourcecontrol.dialogfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvinia.rider.R;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.fragment.PopupDialogFragment;

/**
 * Web pop-up (layout asset_dialog_webview): the resource's page in a card, a loading indicator
 * until it has loaded and a close button.
 */
public class AssetWebviewDialogFragment extends PopupDialogFragment {
    protected String mWebUrl;
    protected WebView mWebView;
    protected View mLoadingView;
    protected ImageView mImgClose;
    /** The card holding the page; subclasses animate it. */
    protected View mainView;

    @Override
    protected void parseArguments(Bundle args) {
        mWebUrl = args.getString(ConstantUtils.EXTRA_WEBVIEW_URL);
    }

    /** The page's web view; subclasses may return a bridge-enabled one. */
    protected WebView createFusionView(Context context) {
        return new WebView(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View content = inflater.inflate(R.layout.asset_dialog_webview, rootContainer, true);
        initViews(content);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    /** Fills the card of the layout asset_dialog_webview with the page and wires the close button. */
    protected void initViews(View view) {
        Context context = view.getContext();
        mWebView = createFusionView(context);
        FrameLayout card = view.findViewById(R.id.webview_layout);
        card.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        mainView = card;
        mLoadingView = view.findViewById(R.id.common_loading_img);
        mImgClose = view.findViewById(R.id.close_dialog);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEventClose();
                close();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                onPageLoadFinish(webView, url);
            }
        });
        if (mWebUrl != null) {
            mWebView.loadUrl(mWebUrl);
        }
    }

    protected void onPageLoadFinish(WebView webView, String url) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        trackEventSW();
    }

    /** Closes the dialog when it should no longer show. */
    public void checkToClose() {
    }

    protected void trackEventSW() {
    }

    protected void trackEventClose() {
    }
}
