package com.didi.unifylogin.externalfunction;

import android.app.Application;
import android.content.Context;

import com.didi.unifylogin.listener.LoginListeners;

/**
 * The implementation reads the ticket from LoginStore, so callers never supply one.
 */
public interface IExternalFunction {
    /**
     * 请求业务登陆态
     */
    void requestBizStatus(Context context);

    /**
     * 有效期检查
     */
    void refreshTicketIfExpired(Application application);

    /**
     * 校验当前ticket
     */
    void validateTicket(Context context, LoginListeners.ValidateTicketListener validateTicketListener);

    /** Opens the login for a request from outside the app's own screens. */
    void launchExternal(Context context);

    /** Opens the login for a second, later request from outside. */
    void launchExternalSecondary(Context context);

}
