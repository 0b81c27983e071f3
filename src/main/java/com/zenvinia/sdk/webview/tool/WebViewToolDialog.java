package com.zenvinia.sdk.webview.tool;

import android.app.Activity;
import android.app.AlertDialog;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.SharePlatform;
import java.util.List;

/**
 * Stands in for the bottom tool / share panel of WebActivity: lists the page's entries; the "refresh"
 * entry reloads the page, a share entry reports its platform back through the callback.
 */
public class WebViewToolDialog {
    public static final String TOOL_REFRESH = "refresh";

    private AlertDialog dialog;

    public void show(Activity activity, final List<WebViewToolModel> models, final ICallback.IH5ShareCallback callback) {
        if (activity == null || activity.isFinishing() || models == null || models.isEmpty()) {
            return;
        }
        CharSequence[] items = new CharSequence[models.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(models.get(i));
        }
        dialog = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> {
                    WebViewToolModel model = models.get(which);
                    if (callback == null || model == null) {
                        return;
                    }
                    if (TOOL_REFRESH.equals(model.name)) {
                        callback.a();
                        return;
                    }
                    SharePlatform platform = SharePlatform.valueOfName(model.name);
                    if (platform != null) {
                        callback.a(platform);
                    }
                })
                .setOnCancelListener(d -> { })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
