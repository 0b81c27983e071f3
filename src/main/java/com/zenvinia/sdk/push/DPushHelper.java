/*
 * Ties the push channel to the user's login state. start stores the context and starts push
 * through DPushManager when LoginFacade.f() is true. It then registers listeners for login, push
 * messages, connection results and logout. Connection results with certain codes re-send the push
 * ticket through AddPushService. When that fails, or when it is not tried, a message goes to
 * handler, which opens MainActivity with a logout or auth-failed flag. A login re-sends the
 * ticket, restarts push and registers MiPush. A logout only registers MiPush again. Login and
 * logout listeners are swapped out through stored remover runnables, so calling start again
 * replaces them instead of stacking them.
 */
package com.zenvinia.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.push.manager.ConnectionListener;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.util.SystemUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonFormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.common.DDRpcServiceHelper;
import com.zenvinia.sdk.push.message.MsgCenterNotificationReq;
import com.zenvinia.sdk.push.protobuffer.PushMessageType;
import com.squareup.wire.Wire;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于推送的帮助类
 */
public class DPushHelper {
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created this instance. what 1 comes from the kick codes and what 2 from a failed ticket
     * re-send.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoginFacade.g();
            handleLogoutMessage(msg);
        }
    };

    /**
     * Outcome of addPushToken. onFailure covers both a transport error and a reply whose errno is
     * not 0.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    private DPushHelper() {
    }

    protected final void handleLogoutMessage(Message msg) {
        // Does nothing until start has stored a context.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, MainActivity.class);
            // Any what other than 1 or 2 still opens MainActivity, just with no extra set.
            if (msg.what == 1) {
                intent.putExtra("logout_key", true);
            } else if (msg.what == 2) {
                intent.putExtra("auth_failed_key", true);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity.
            // Any exception while starting the activity is dropped silently.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private static Logger logger = LoggerFactory.a("DiDiPush");

    private ConnectionListener connectionListener;
    private DPushLisenter pushListener;

    private Context context;

    /**
     * Counts push restarts on the -17 / 110-606 path. It is never reset, so at most five restarts
     * happen over the life of this instance.
     */
    private int retryCount = 0;

    /**
     * Each holds the undo action for the listener registered now. A repeated registration runs it
     * first, so only one login and one logout listener stay active.
     */
    private Runnable loginListenerRemover;
    private Runnable loginOutListenerRemover;

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * The context must be stored before anything else, because handleLogoutMessage, pushBody and
     * getMetaData read it. The connection listener is added only on the first call, while the push
     * listener is replaced on every call.
     */
    public final void start(Context context) {
        setContext(context);

        if (LoginFacade.f()) {
            DPushManager.getInstance().startPush();
            DPushManager.getInstance().connectAccount(context);
        }

        registerLoginListener(context); // 登录监听
        registerPushListener(); // 监听推送
        registerConnectionListener();
        registerLoginOutListener(context);//监听退出登录
    }

    private void registerConnectionListener() {
        // Registered only once per instance. Later calls to start keep the first listener.
        if (connectionListener != null) {
            return;
        }
        connectionListener = new ConnectionListener() {
            @Override
            public void onConnection(final com.didi.sdk.push.manager.Result result) {
                final int retCode = result.getRetCode();
                int subCode = result.getSubCode();
                logger.b("onPushConnection called code: " + retCode + " subCode：" + subCode);
                // Results are ignored, apart from logging, unless LoginFacade.f() returns true.
                if (!LoginFacade.f()) {
                    logger.b("onPushConnection called no login");
                    return;
                }
                // Codes -21 and 130: when the isUsePushKickAndAddPush flag is on, the ticket is
                // re-sent first, and logout (what 1) plus ticket validation happen only if that
                // fails. When the flag is off they happen at once.
                if (retCode == -21 || retCode == 130) {
                    if (Apollo.a("isUsePushKickAndAddPush").b()) {
                        // This message is passed on as the appId argument of reportPushKick, which
                        // records it under kick_app_id.
                        final String extraMsg = result.getExtraMsg();
                        addPushToken(new Callback() {
                            @Override
                            public void onSuccess() {
                                reportPushKick(2, extraMsg, true);
                            }

                            @Override
                            public void onFailure() {
                                reportPushKick(2, extraMsg, false);
                                handler.sendEmptyMessage(1);
                                validateTicket();
                            }
                        });

                    } else {
                        handler.sendEmptyMessage(1);
                        validateTicket();
                    }
                } else if (retCode == -17 || (retCode == 110 && subCode == 606)) {
                    addPushToken(new Callback() {
                        @Override
                        public void onSuccess() {
                            if (Apollo.a("isUsePushKickAndAddPush").b()) {
                                reportPushKick(1, null, true);
                            } else {
                                // Post-increment lets counts 0 through 4 pass, so push restarts
                                // five times at most. The event below is still recorded after that
                                // limit is reached.
                                if (retryCount++ < 5) {
                                    DPushManager.getInstance().startPush();
                                }
                                Map<String, Object> result = new HashMap<>();
                                result.put("token", LoginFacade.c());
                                result.put("phone", LoginFacade.b());
                                result.put("code", retCode);
                                OmegaSDK.trackEvent("push_retcode_exception", result);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (Apollo.a("isUsePushKickAndAddPush").b()) {
                                reportPushKick(1, null, false);
                            }
                            handler.sendEmptyMessage(2);
                        }
                    });
                }
            }
        };
        DPushManager.getInstance().registerReconnectionListener(connectionListener);
    }

    /**
     * 判断ticket是否有效
     */
    private void validateTicket() {
        // Records one_p_x_logout_bypush before the call. The no-argument callback records
        // one_p_x_logouterr_bypush, and the callback that takes a response string does nothing.
        // Exceptions are only printed.
        try {
            OmegaSDK.trackEvent("one_p_x_logout_bypush");
            LoginFacade.a(context, new com.didi.unifylogin.listener.LoginListeners.ValidateTicketListener() {
                @Override
                public void a() {
                    OmegaSDK.trackEvent("one_p_x_logouterr_bypush");
                }

                @Override
                public void a(String response) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A valid re-send restarts push before reporting. is_valid is reversed, 0 for valid and 1 for
     * not. The reason is 1 for the -17 / 110-606 path and 2 for the kick codes. The push client's
     * current IP and port go into the event.
     */
    private void reportPushKick(int type, String appId, boolean isValid) {
        if (isValid) {
            DPushManager.getInstance().startPush();
        }
        Map<String, Object> result = new HashMap<>();
        result.put("reason", type);
        result.put("token", LoginFacade.c());
        PushOption option = PushClient.getClient().getOption();
        result.put("ip", option.getIp());
        result.put("port", option.getPort());
        result.put("is_valid", isValid ? 0 : 1);
        if (!TextUtils.isEmpty(appId)) {
            result.put("kick_app_id", appId);
        }
        OmegaSDK.trackEvent("push_kick_and_addpush", result);
    }

    /**
     * Sends the value from LoginFacade.c() as "ticket", together with KFConst.APP_ID. The host is
     * the system property kf.rider.api.host, or KFConst.BASE_URL when that is not set. callback
     * may be null, and each branch checks for it.
     */
    private void addPushToken(final Callback callback) {
        String token = LoginFacade.c();
        String url = System.getProperty("kf.rider.api.host", KFConst.BASE_URL);
        AddPushService service = DDRpcServiceHelper.getRpcServiceFactory()
                .a(AddPushService.class, url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ticket", token);
        params.put("appid", KFConst.APP_ID);
        service.addPush(params, new RpcService.Callback<Result>() {
            @Override
            public void onSuccess(Result data) {
                handleResult(data);
            }

            @Override
            public void onFailure(IOException e) {
                logger.b("addPushToken onFailure , e = " + e);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            private void handleResult(Result data) {
                logger.b("addPushToken onSuccess , data = " + data);
                // Only errno 0 counts as success. A null reply or any other errno goes to
                // onFailure.
                if (data != null && data.errno == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    private void registerPushListener() {
        // The previous listener is removed first, so calling start again does not deliver each
        // message twice.
        if (pushListener != null) {
            DPushManager.getInstance().unregisterPush(pushListener);
        }
        pushListener = new DPushLisenter() {
            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }
            @Override
            public void pushBody(DPushBody body) {
                // Builds the string with the platform default charset, only for logging.
                logger.c("pushBody()-------------" + new String(body.getData()));
                Wire wire = new Wire();
                MsgCenterNotificationReq req;
                try {
                    // Decodes the protobuf payload with Wire. A payload that does not parse is
                    // logged and dropped.
                    req = wire.parseFrom(body.getData(), MsgCenterNotificationReq.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.c("error------------");
                    return;
                }
                if (context == null) {
                    return;
                }
                // After decoding, the message is only logged. Nothing else is done with it.
                logger.c("pushBody() called with: body = [" + req.type + req.msg + "]" + req.toString());
            }

            @Override
            public String topic() {
                // The topic is the numeric value of the message type, written as a decimal string.
                return PushMessageType.kPushMessageTypeMsgCenterNotificationReq.getValue() + "";
            }
        };
        DPushManager.getInstance().registerPush(pushListener);
    }

    private void registerLoginOutListener(Context context) {
        if (loginOutListenerRemover != null) {
            loginOutListenerRemover.run();
        }
        // Captures the context passed to this call. A later start with a new context replaces the
        // listener.
        com.didi.unifylogin.listener.LoginListeners.LoginOutListener loginOutListener = () -> onLoginOut(context);
        OneLoginFacade.c().a(loginOutListener);
        loginOutListenerRemover = new Runnable() {
            @Override
            public void run() {
                OneLoginFacade.c().b(loginOutListener);
            }
        };
    }

    private void onLoginOut(Context context) {
        logger.c("loginOut");
        resetPush(context);
    }

    private void registerLoginListener(Context context) {
        if (loginListenerRemover != null) {
            loginListenerRemover.run();
        }
        LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
            @Override
            public void a() {
                // Only a() is handled. b() does nothing.
                DPushHelper.this.onLogin(context);
            }

            @Override
            public void b() {
                // not used
            }
        };
        LoginFacade.a(loginListener);
        loginListenerRemover = new Runnable() {
            @Override
            public void run() {
                LoginFacade.b(loginListener);
            }
        };
    }

    public static DPushHelper getInstance() {
        return SingletonHolder.a(DPushHelper.class);
    }

    /**
     * Push restarts only when the ticket re-send succeeds. MiPush and MessageCenter are set up
     * straight away, without waiting for that result.
     */
    protected final void onLogin(Context context) {
        addPushToken(new Callback() {
            @Override
            public void onSuccess() {
                DPushManager.getInstance().startPush();
            }

            @Override
            public void onFailure() {
            }
        });
        registerMiPush(context);
        MessageCenter.b(context);
    }

    private void resetPush(Context context) {
        // When LoginFacade.f() is false after logout, registerMiPush sets the alias to the IMEI.
        registerMiPush(context);

    }

    /**
     * 注册小米消息推送
     */
    private void registerMiPush(Context context) {
        // Both keys come from the app's manifest meta-data. If either is missing, MiPush is not
        // registered at all.
        Object appId = getMetaData(context, "MI_PUSH_APPID");
        Object appKey = getMetaData(context, "MI_PUSH_APPKEY");
        if (appId == null || appKey == null) {
            return;
        }
        MiPushClient.registerPush(context, appId.toString(), appKey.toString());

        // When LoginFacade.f() is true, every existing alias is removed before the one from
        // LoginFacade.b() is set, so one alias is left. Otherwise the IMEI is added without
        // clearing the old aliases.
        if (LoginFacade.f()) {
            List<String> aliasList = MiPushClient.getAllAlias(context);
            if (aliasList != null && aliasList.size() > 0) {
                for (String alias : aliasList) {
                    MiPushClient.unsetAlias(context, alias, null);
                }
            }
            MiPushClient.setAlias(context, LoginFacade.b(), null);
        } else {
            MiPushClient.setAlias(context, SystemUtil.getIMEI(), null);
        }
    }

    private Object getMetaData(Context context, String key) {
        try {
            // Falls back to the package info returned by SystemUtils.a when the application info
            // has no meta-data. Any exception, such as a null bundle, gives null, and
            // registerMiPush then skips registration.
            Bundle meta = context.getApplicationInfo().metaData != null ? context.getApplicationInfo().metaData :
                    SystemUtils.a(context.getPackageManager(), WsgSecInfo.c(
                            context), 128).applicationInfo.metaData;
            return meta.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reply body of AddPushService, filled in by GsonDeserializer. errno 0 means success to
     * addPushToken.
     */
    class Result implements Serializable {
        public int errno;
        public String error;

        @Override
        public String toString() {
            return "Result{" + "errno=" + errno + "error='" + error + '\'' + '}';
        }
    }

    /**
     * POSTs to this path, with the parameter map serialized as the form field "q". The callback is
     * delivered on the main thread.
     */
    @Path(a = "/passport/login/v5/pushTicket")
    public interface AddPushService extends RpcService {
        @Post
        @Serialization(a = GsonFormSerializer.class)
        @Deserialization(a = GsonDeserializer.class)
        void addPush(@BodyParameter(a = "q") HashMap<String, Object> params, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<Result> callback);
    }
}
