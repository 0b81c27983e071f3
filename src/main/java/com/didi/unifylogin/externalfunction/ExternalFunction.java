/*
 * External entry points of the login module: refreshing business data, renewing the ticket when
 * the last refresh is over three days old, validating the ticket and opening login. Each method
 * first checks login state or the stored ticket and stops when that check fails. Replies are
 * handled by RefreshTicketCallback and ValidateTicketCallback.
 */
package com.didi.unifylogin.externalfunction;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.api.LoginNetBiz;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.RefreshTicketParam;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

import java.util.HashMap;
import java.util.Map;

public class ExternalFunction implements IExternalFunction {

    /**
     * 外部执行请求业务状态
     */
    @Override
    public void requestBizStatus(Context context) {

        // Nav ids are cached on every call, but business statuses only while logged in.
        LoginLog.write("requestBizStatus");
        // 获取所有业务登录态
        if (OneLoginFacade.function.isLoginNow()) {
            LoginLog.write("requestBizStatus all status");
            BizLoginStatusManager.refreshAllBizStatus(context);
        }

        // 缓存登录相关的id
        BizLoginStatusManager.cacheNavIdList(context);
    }

    /**
     * 距上次刷新超过三天时刷新ticket
     */
    @Override
    public void refreshTicketIfExpired(Application application) {

        if (OneLoginFacade.function.isLoginNow()) {
            new RefreshTicketManager();
            long currentTime = System.currentTimeMillis();
            long lastTime;
            // The value is subtracted from System.currentTimeMillis, so it is read as epoch
            // milliseconds.
            String token = LoginStore.getInstance().getValue("token_refresh_time");
            // A missing or unparsable value counts as 0, which makes the elapsed time huge and
            // forces a refresh.
            if (TextUtils.isEmpty(token)) {
                lastTime = 0;
            } else {
                try {
                    lastTime = Long.parseLong(token);
                } catch (NumberFormatException ignore) {
                    lastTime = 0;
                }
            }

            // The limit is 3*24*60*60*1000 = 259,200,000 ms, which fits in an int without
            // overflow. For example, a refresh 100,000,000 ms ago is skipped, and one 300,000,000
            // ms ago is sent.
            if ((currentTime - lastTime) > 3 * 24 * 60 * 60 * 1000) {
                LoginLog.write("RefreshTicketManager refreshTicket() ");

                RefreshTicketParam refreshTicketParam = new RefreshTicketParam(application,
                        LoginScene.SCENE_UNDEFINED.getSceneNum())
                        .setTicket(LoginStore.getInstance().getTicket());
                LoginNetBiz loginNetBiz = new LoginNetBiz(application);
                loginNetBiz.refreshTicket(refreshTicketParam, new RefreshTicketCallback());
            }
        }
    }

    @Override
    public void validateTicket(Context context, LoginListeners.ValidateTicketListener validateListener) {

        // Without a stored ticket the listener is never called, not even with a failure.
        if (TextUtils.isEmpty(LoginStore.getInstance().getTicket())) {
            return;
        }
        Map<String, String> vallidateMap = new HashMap<>();
        vallidateMap.put("ticket", LoginStore.getInstance().getTicket());
        LoginNetBiz loginNetBiz = new LoginNetBiz(context);
        // The listener hears only about success; see ValidateTicketCallback.
        loginNetBiz.validate(vallidateMap, new ValidateTicketCallback(validateListener));
    }

    @Override
    public void launchExternal(Context context) {
        // A logged-in user gets no login screen.
        if (!OneLoginFacade.function.isLoginNow()) {
            OneLoginFacade.getAction().startOneLogin(context);
        }
    }

    @Override
    public void launchExternalSecondary(Context context) {
        // Behaves exactly like launchExternal.
        launchExternal(context);
    }
}
