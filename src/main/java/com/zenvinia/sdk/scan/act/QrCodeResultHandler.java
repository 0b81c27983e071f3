package com.zenvinia.sdk.scan.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.zenvinia.sdk.login.LoginHelper;
import com.zenvinia.sdk.scan.service.QrCodeBizService;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

public class QrCodeResultHandler {

    /**
     * May be null; every callback is guarded, so results are still opened without one.
     */
    private IQrCodeHandleListener listener;

    public QrCodeResultHandler(IQrCodeHandleListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true when the text was dispatched (web page, deep link or pending login) and false
     * when it was refused; each refusal calls onRejected first.
     */
    public final boolean handleResult(Activity activity, @NonNull String result) {
        if (isBlacklisted(result)) {
            if (listener != null) {
                listener.onRejected();
            }
            return false;
        }

        QrCodeBizService bizService = findBizService(result);
        // Only a code with no matching service takes this path; it fires ACTION_VIEW and returns
        // without onHandled, so the scanner stays open.
        if (bizService == null && result.startsWith("kfhxztravel://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(result));
            activity.startActivity(intent);
            return true;
        }
        if (!isWebUrl(result)) {
            if (listener != null) {
                listener.onRejected();
            }
            return false;
        }
        if (bizService != null) {
            String requiredPermission = bizService.getBizName();
            //需要登录的业务
            if (bizService.isBizEnabled() && TextUtils.isEmpty(LoginFacade.c())) {
                handleAfterLogin(activity, requiredPermission, result);
                return true;
            }
        }
        openWebPage(activity, result);
        return true;
    }

    private static boolean isWebUrl(String result) {
        String scheme = Uri.parse(result.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 是否是不允许处理的服务
     */
    private boolean isBlacklisted(String result) {
        boolean isBlacklisted = false;
        IToggle toggle = Apollo.a("home_scan_blacklist", false);
        String blacklist = "";
        if (toggle != null) {
            // 根据 blacklist 来确定是否需要继续启动服务
            blacklist = toggle.c().a("blacklist", "");
        }
        if (!TextUtils.isEmpty(blacklist)) {
            String[] blacklists = blacklist.split(",");
            if (blacklists != null && blacklists.length > 0) {
                for (String prefix : blacklists) {
                    if (result.contains(prefix)) {
                        isBlacklisted = true;
                        break;
                    }
                }
            }
        }

        return isBlacklisted;
    }

    private QrCodeBizService findBizService(String result) {
        ServiceLoader<QrCodeBizService> serviceLoader = ServiceLoader.a(QrCodeBizService.class);
        // The first service in loader order with any tag contained in the text wins; services with
        // null or empty tag arrays never match.
        for (QrCodeBizService bizService : serviceLoader) {
            String[] prefixes = bizService.getBizTags();
            if (prefixes != null && prefixes.length > 0) {
                for (String prefix : prefixes) {
                    if (result.contains(prefix)) {
                        return bizService;
                    }
                }
            }
        }
        return null;
    }

    private void handleAfterLogin(final Activity activity, String requiredPermission, final String result) {
        // Both callbacks pass this same listener to LoginFacade.b, the object given to
        // LoginFacade.a below; only a() goes on to open the scanned page.
        final LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
            @Override
            public final void a() {
                LoginFacade.b(this);
                openWebPage(activity, result);
            }

            @Override
            public final void b() {
                LoginFacade.b(this);
            }
        };

        LoginFacade.a(loginListener);

        LoginHelper.startLogin(activity.getApplicationContext());
    }

    private void openWebPage(Activity activity, String result) {
        Intent intent = new Intent(activity, WebActivity.class);
        WebViewModel model = new WebViewModel();
        model.url = result;
        intent.putExtra("web_view_model", model);
        activity.startActivity(intent);
        // Fired after startActivity; the scan activity finishes itself on this.
        if (listener != null) {
            listener.onHandled();
        }
    }
}
