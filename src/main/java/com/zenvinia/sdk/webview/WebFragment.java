package com.zenvinia.sdk.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IComponent;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;

import java.io.Serializable;

/**
 * Stands in for the missing in-app web page com.zenvinia.sdk.webview.WebFragment: shows the page of
 * the "web_view_model" argument (a WebViewModel) in a bridge-enabled web view under a title bar,
 * inside the app's page navigation. Subclasses add page functions through {@link #jsBridge}
 * (same as {@link #fusionBridge}) once the view exists, and hear onLoadReady / onShow / onHide.
 */
public class WebFragment extends Fragment implements IComponent {
    public static final String KEY_WEB_VIEW_MODEL = "web_view_model";

    /** Space above the title bar (e.g. for the status bar); 0 high by default. */
    protected View contentView;
    protected WebTitleBar titleBar;
    protected BaseWebView webView;
    protected WebViewModel webViewModel;
    /** The page's bridge module (functions the page can call). */
    protected FusionBridgeModule jsBridge;
    /** Same as {@link #jsBridge}. */
    protected FusionBridgeModule fusionBridge;

    private View rootView;
    private BusinessContext businessContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_web_page, container, false);
        contentView = rootView.findViewById(R.id.web_page_top_space);
        titleBar = rootView.findViewById(R.id.web_page_title_bar);
        webView = rootView.findViewById(R.id.web_page_web_view);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        Serializable model = args == null ? null : args.getSerializable(KEY_WEB_VIEW_MODEL);
        webViewModel = model instanceof WebViewModel ? (WebViewModel) model : new WebViewModel();
        if (webViewModel.url == null && args != null) {
            webViewModel.url = args.getString("web_view_url");
        }

        titleBar.setVisibility(webViewModel.isShowTitleBar ? View.VISIBLE : View.GONE);
        titleBar.setTitleName(webViewModel.title);
        titleBar.setCloseBtnVisibility(View.GONE);
        titleBar.setMoreBtnVisibility(View.GONE);
        titleBar.setOnBackClickListener(v -> goBack());

        webView.setWebViewSetting(webViewModel);
        jsBridge = (FusionBridgeModule) webView.getExportModuleInstance(FusionBridgeModule.class);
        fusionBridge = jsBridge;

        String url = webViewModel.url;
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(webViewModel.customparams)) {
                url = url + webViewModel.customparams;
            }
            webView.loadUrl(url);
        }
        onLoadReady();
        showSidebarIfNeeded();
    }

    /** The page is set up and its address handed to the web view. */
    protected void onLoadReady() {
    }

    /** Lets a page open the side bar after it shows (none by default). */
    protected void showSidebarIfNeeded() {
    }

    /** The page came into view (resumed and not hidden). */
    protected void onShow() {
    }

    /** The page left the view (paused or hidden). */
    protected void onHide() {
    }

    public View getRootView() {
        return rootView;
    }

    public BaseWebView getWebView() {
        return webView;
    }

    /** Back inside the page's history, else back in the page navigation. */
    protected void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        INavigation navigation = businessContext == null ? null : businessContext.getNavigation();
        if (navigation != null) {
            navigation.popBackStack();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (!isHidden()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (!isHidden()) {
            onHide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void setBusinessContext(BusinessContext ctx) {
        businessContext = ctx;
    }

    @Override
    public BusinessContext getBusinessContext() {
        return businessContext;
    }
}
