package com.zenvinia.sdk.app.scheme.didicommon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.log.Logger;
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor;
import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.sdk.webview.store.WebConfigStore;

import java.net.URLEncoder;

/**
 * path ".*" accepts any path under this scheme and host.
 */
@Router(scheme = "kfcommon", host = "kf_common_url", path = ".*")
public class Common extends AbsSchemeProcessor {

    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri data) {
        //handle kfcommon://kf_common_url?url=xxx
        handleCommonUrl(data);
    }

    private void handleCommonUrl(Uri data) {
        String url = data.getQueryParameter("url");
        if (url == null) {
            return;
        }

        url = (TextUtils.isEmpty(url.trim())) ? "" : url.replace("\"", "");
        if (TextUtils.isEmpty(url.trim())) {
            return;
        }

        try {
            // The token is added only when the config store requires it for this url and activity.
            boolean isNeedAttachToken = WebConfigStore.getInstance().needAttachToken(url, this.activity);
            if (isNeedAttachToken) {
                url = appendToken(url);
            }

            String title = data.getQueryParameter("title");
            title = (TextUtils.isEmpty(title)) ? "" : title.replace("\"", "");

            String addparam = data.getQueryParameter("addparam");
            addparam = (TextUtils.isEmpty(addparam)) ? "" : addparam.replace("\"", "");

            String type = data.getQueryParameter("type");
            // type, speechtype and paramtype default to "0", and any other value switches the
            // matching model flag on.
            type = (TextUtils.isEmpty(type)) ? "0" : type.replace("\"", "");

            String speechtype = data.getQueryParameter("speechtype");
            speechtype = (TextUtils.isEmpty(speechtype)) ? "0" : speechtype.replace("\"", "");

            String paramtype = data.getQueryParameter("paramtype");
            paramtype = (TextUtils.isEmpty(paramtype)) ? "0" : paramtype.replace("\"", "");

            // Called before the web activity starts, so MainActivity is launched first when it is
            // not already running.
            startMainActivity();

            WebViewModel model = new WebViewModel();
            model.isCommonModel = true;
            model.url = url;
            // JavaScript needs both a non-"0" type and a trusted url; type=1 on an untrusted url
            // gives false.
            model.isSuportJs = !type.equals("0") && WebConfigStore.getInstance().isTrustedUrl(url, activity);
            model.isSuportSpeechJs = !speechtype.equals("0");
            model.isAddCommonParam = !paramtype.equals("0");

            // A non-blank title is fixed on the model, and the page cannot replace it.
            if (!"".equals(title.trim())) {
                model.title = title.trim();
                model.canChangeWebViewTitle = false;
            }

            if (!"".equals(addparam.trim())) {
                model.customparams = addparam.trim();
            }

            // use fusionwebview or systemwebview
            Class<?> activityclass;
            // Plain substring match, so "fusion=true" anywhere in the url, including inside
            // another parameter's value, selects the fusion activity.
            if (!TextUtils.isEmpty(url) && (url.contains("fusion=true"))) {
                activityclass = FusionWebActivity.class;
            } else {
                activityclass = WebActivity.class;
            }
            Intent i = new Intent(activity, activityclass);

            i.putExtra("web_view_model", model);
            startActivity(i);
        } catch (Exception e) {
            // Any failure above only logs, so no web activity is opened.
            Logger.logTagged("SchemeDispatcherActivity", "handleHostOfCommonForURL exception");
        }
    }

    private String appendToken(String url) {
        String nurl = url;
        String token = LoginFacade.getToken();
        if (!TextUtils.isEmpty(token)) {
            // A non-empty token is URL-encoded, and one made only of whitespace becomes "", giving
            // "token=".
            token = (TextUtils.isEmpty(token.trim())) ? "" : URLEncoder.encode(token);
        }

        String param_token = "token" + "=" + token;
        if (!"".equals(nurl)) {
            if (nurl.endsWith("?")) {
                url = nurl + param_token;
            } else {
                if (nurl.contains("?")) {
                    if (nurl.endsWith("&")) {
                        url = nurl + param_token;
                    } else {
                        url = nurl + "&" + param_token;
                    }
                } else {
                    url = nurl + "?" + param_token;
                }
            }
        } else {
            url = nurl;
        }
        return url;
    }

}
