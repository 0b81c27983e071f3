/*
 * A web page proxy registered as a service provider. It is an Intent passed to startActivity and
 * carries the page URL with surcharge_from=billCard added. startWebActivity builds one, sets its
 * URL, the single-top flag and its package, then starts it. onAttach stores the activity, and the
 * other lifecycle hooks either do nothing or call the parent.
 */
package com.kf.universal.base.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.kf.universal.base.log.LogUtil;

@ServiceProvider
@Keep
public class WebActivityIntent extends AbsPlatformWebPageProxy {
    protected Activity mActivity;

    public WebActivityIntent() {
    }


    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
    }

    public void onFinish() {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setWebUrl(final String url) {
        super.setWebUrl(url);
        putExtra("url", Uri.parse(url).buildUpon()
                .appendQueryParameter("surcharge_from", "billCard").build().toString());
        // Logs all extras; when there are none, it logs an empty string.
        String extraStr = getExtras() == null ? "" : getExtras().toString();
        LogUtil.fi("WebActivityIntent", "Extras=" + extraStr);
    }

    public static void startWebActivity(Context activity, String url) {
        WebActivityIntent intentProxy = new WebActivityIntent();
        intentProxy.setWebUrl(url);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity when it is already on top instead of
        // stacking another copy.
        intentProxy.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentProxy.setPackage(WsgSecInfo.y(activity));
        activity.startActivity(intentProxy);
    }

}
