/*
 * Routes a tapped notification to a screen based on the model's linkUrl. A lazily created
 * singleton checks the URL. Http and https links open WebActivity with a WebViewModel. Any other
 * link goes to handleCustomScheme, which launches only the kfhxztravel scheme.
 */
package com.zenvinia.sdk.push.getui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.zenvinia.sdk.push.NotificationModel;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

/**
 * 通知的处理器，展示完通知后，点击通知进入相应页面。
 */
public class NotificationProcessor {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NotificationProcessor instance = null;

    private Logger logger = LoggerFactory.getLogger("NotificationProcessor");

    private NotificationProcessor() {
    }

    public static NotificationProcessor getInstance() {
        if (instance == null) {
            synchronized (NotificationProcessor.class) {
                if (instance == null) {
                    instance = new NotificationProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * 处理通知的跳转
     */
    public final void processNotification(Context context, NotificationModel model) {
        final String url = model.linkUrl;
        logger.info("processNotification url=" + url);
        // model must be non-null; an empty or null linkUrl ends the call after logging it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewModel webModel = new WebViewModel();
            webModel.url = url;
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("web_view_model", webModel);
            context.startActivity(intent);
        } else {
            handleCustomScheme(context, model);
        }
    }

    private void handleCustomScheme(Context context, NotificationModel notificationModel) {
        final String url = notificationModel.linkUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"kfhxztravel".equals(scheme)) {
            logger.info("schema must be kfhxztravel!");
            return;
        }

        // The intent carries only the URI, with no action or component, so Android resolves it by
        // data filter and startActivity throws if nothing matches.
        Intent intent = new Intent();
        intent.setData(uri);
        context.startActivity(intent);
    }

}
