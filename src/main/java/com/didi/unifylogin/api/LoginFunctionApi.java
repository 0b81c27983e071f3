/*
 * Implements the login function API. Listener registration is forwarded to ListenerManager's
 * static methods, so registrations are process-wide rather than tied to this instance. Ticket
 * validation and the external launch calls go to one ExternalFunction shared by all instances.
 * requestBizStatus and refreshTicketIfExpired are not overridden, so they use the interface
 * defaults, which create a fresh ExternalFunction per call instead of the shared one.
 */
package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.externalfunction.ExternalFunction;
import com.didi.unifylogin.externalfunction.IExternalFunction;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 登录相关功能
 */
@ServiceProvider
public class LoginFunctionApi implements ILoginFunctionApi {
    /**
     * Static, so every instance of this class uses the same object.
     */
    private static IExternalFunction externalFunction = new ExternalFunction();

    /**
     * Every delegating call below reads the shared object through here.
     */
    private static IExternalFunction getExternalFunction() {
        return externalFunction;
    }

    @Override
    public final void addLoginListener(LoginListeners.LoginListener loginListener) {
        ListenerManager.addLoginListener(loginListener);
    }

    @Override
    public final void removeLoginListener(LoginListeners.LoginListener loginListener) {
        ListenerManager.removeLoginListener(loginListener);
    }

    @Override
    public final void addLoginJumpListener(LoginListeners.LoginJumpListener jumpListener) {
        ListenerManager.addLoginJumpListener(jumpListener);
    }

    @Override
    public final void removeLoginJumpListener(LoginListeners.LoginJumpListener jumpListener) {
        ListenerManager.removeLoginJumpListener(jumpListener);
    }

    @Override
    public final void addLoginOutListener(LoginListeners.LoginOutListener logoutListener) {
        ListenerManager.addLoginOutListener(logoutListener);
    }

    @Override
    public final void removeLoginOutListener(LoginListeners.LoginOutListener logoutListener) {
        ListenerManager.removeLoginOutListener(logoutListener);
    }

    @Override
    public final void addTokenListener(LoginListeners.TokenListener tokenListener) {
        ListenerManager.addTokenListener(tokenListener);
    }

    @Override
    public final void removeTokenListener(LoginListeners.TokenListener tokenListener) {
        ListenerManager.removeTokenListener(tokenListener);
    }

    @Override
    public final void clearCountriesListener() {
        // The cast picks which setCountriesChangeListener overload receives the null.
        CountryManager.getInstance().setCountriesChangeListener((CountryManager.CountriesChangeListener) null);
    }

    @Override
    public final void addLoginInterceptor(LoginListeners.LoginInterceptor interceptor) {
        ListenerManager.addLoginInterceptor(interceptor);
    }

    @Override
    public final void validateTicket(Context context, LoginListeners.ValidateTicketListener listener) {
        // The listener is handed to ExternalFunction as is; this class never calls it.
        getExternalFunction().validateTicket(context, listener);
    }

    @Override
    public final void launchExternal(Context context) {
        getExternalFunction().launchExternal(context);
    }

    @Override
    public final void launchExternalSecondary(Context context) {
        getExternalFunction().launchExternalSecondary(context);
    }

    @Override
    public final void addBizLoginListener(LoginListeners.BizLoginListener bizLoginListener) {
        ListenerManager.addBizLoginListener(bizLoginListener);
    }
}
