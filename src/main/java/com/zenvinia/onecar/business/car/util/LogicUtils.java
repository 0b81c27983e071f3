/*
 * Launches web pages in one of three activities. The openWebPage overloads go through
 * openWebPageInternal, which builds a WebViewModel and hands it to openWebViewModel. That method
 * picks WebActivity or FusionWebActivity from the URL. openDrunkWebPage builds a model that posts
 * base parameters and always opens PassengerDrunkWebActivity. The builder paths skip null or empty
 * URLs.
 */
package com.zenvinia.onecar.business.car.util;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.lorretro.widgets.PassengerDrunkWebActivity;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

/**
 * 一些业务方法
 */
public class LogicUtils {

    public static void openWebPage(Context context, @Nullable String url) {
        // No title and not third-party.
        openWebPageInternal(context, url, null, false);
    }

    public static void openWebPage(Context context, @Nullable String url, boolean isThirdPart) {
        openWebPageInternal(context, url, null, isThirdPart);
    }

    private static void openWebPageInternal(Context context, @Nullable String url, String title, boolean isThirdPart) {
        if (TextKit.isEmpty(url)) {
            return;
        }
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        // Both overloads pass a null title, so the model keeps its own default.
        if (!TextKit.isEmpty(title)) {
            webViewModel.title = title;
        }
        webViewModel.isSupportCache = false;
        webViewModel.isThirdPart = isThirdPart;
        LogicUtils.openWebViewModel(context, webViewModel);
    }


    /**
     * webViewModel.url must be non-null because contains is called on it.
     */
    public static void openWebViewModel(Context context, WebViewModel webViewModel) {

        Class clazz = WebActivity.class;

        // Plain substring test anywhere in the URL, e.g. "page?a=1&fusion=true" opens
        // FusionWebActivity.
        if (webViewModel.url.contains("fusion=true")) {
            clazz = FusionWebActivity.class;
        }

        Intent intent = new Intent(context, clazz);
        intent.putExtra("web_view_model", webViewModel);
        context.startActivity(intent);
    }

    public static void openDrunkWebPage(Context context, String url) {
        if (TextKit.isEmpty(url)) {
            return;
        }
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        // Unlike openWebPage, this path posts base parameters and never picks FusionWebActivity.
        webViewModel.isPostBaseParams = true;
        webViewModel.isSupportCache = false;
        openWebViewModeForDrunk(context, webViewModel);
    }

    private static void openWebViewModeForDrunk(Context context, WebViewModel webViewModel) {
        Class clazz = PassengerDrunkWebActivity.class;
        Intent intent = new Intent(context, clazz);
        intent.putExtra("web_view_model", webViewModel);
        context.startActivity(intent);
    }
}
