/*
 * Decides how router requests for pages continue. The path is examined only when the request type
 * is ACTIVITY, c() is a SchemeDispatcherActivity, and d() has scheme "kfhxztravel" and host
 * "router". A listed page path ends with the callback's b(). Any other path first starts
 * MainActivity when the lifecycle manager reports none, then ends with the callback's a(), as
 * every request that fails these checks does.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.interceptor;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Interceptor;
import com.didi.drouter.api.RouterType;
import com.didi.drouter.interceptor.IInterceptor;
import com.didi.drouter.interceptor.InterceptorCallback;
import com.didi.drouter.router.Request;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.sdk.app.MainActivity;

@Interceptor
public class PageInterceptor implements IInterceptor {

    @Override
    public final void a(@NonNull Request request, @NonNull InterceptorCallback interceptorCallback) {
        if (request.e() == RouterType.ACTIVITY && (request.c() instanceof SchemeDispatcherActivity) &&
                "kfhxztravel".toLowerCase().equals(request.d().getScheme()) &&
                "router".toLowerCase().equals(request.d().getHost())) {
            // A null path becomes the empty string, which matches no case and takes the default
            // branch. Lower-casing lets "/Page/Web" match "/page/web".
            switch (request.d().getPath() != null ? request.d().getPath().toLowerCase() : "") {
                case "/page/web":
                case "/page/emergencycontacter":
                case "/page/changelanguage":
                case "/page/changepwd":
                case "/page/changephone":
                case "/page/alarm":
                case "/page/edituserinfo":
                case "/page/appversion":
                case "/page/logoutuser":
                case "/page/orderlist":
                case "/page/usualaddress":
                    interceptorCallback.b();
                    return;
                default:
                    if (! ActivityLifecycleManager.getInstance().hasMainActivity()) {
                        // The context from c() launches MainActivity, and SINGLE_TOP keeps a
                        // MainActivity already at the top from being recreated.
                        Intent intent = new Intent(request.c(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        request.c().startActivity(intent);
                    }
                    break;
            }
        }
        // Every request reaches this line except one with a listed page path, including the
        // default branch after MainActivity is started.
        interceptorCallback.a();
    }
}
