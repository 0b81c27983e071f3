/*
 * Sets up the in-app messaging engine and routes incoming pushes to it. initIM builds an IMContext
 * and an IMAssister only while they are null, until release() clears them, and hands both to
 * IMEngine.h(context).j. The IMContext answers from login state, ApolloUtil experiment values and
 * order components. When the assister's a(listener) runs, the listener is kept in the static
 * notifyListener, the three DPushLisenter fields are registered with DPushManager, and IMMsg
 * messages are subscribed with messageHandler. Each of these paths turns its payload into a String
 * and passes it to notifyListener.a with a numeric code, dropping it while no listener is set.
 */
package com.zenvinia.sdk.util.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.didi.beatles.im.access.IMAssister;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.IMNotificationRemindInterface;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.beatles.im.api.url.IMApiUrlLorreTro;
import com.didi.beatles.im.omega.IMTraceUtil;
import com.didi.beatles.im.utils.IMLog;
import com.didi.one.login.CoreLoginFacade;
import com.didi.payment.sign.R;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.model.MsgGateMessage;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.util.SystemUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.util.ApolloUtil;
import com.zenvinia.sdk.util.LogUtil;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 初始化消息推送
 */
public class OneMessageInit {

    /**
     * Holds the application context rather than the passed one, so this static field does not keep
     * an activity alive.
     */
    public static Context appContext;

    /**
     * These two are built by initIM only while null and are nulled by release(), so repeated
     * initIM calls reuse the same instances.
     */
    public static IMContext imContext;
    public static IMAssister imAssister;
    /**
     * Set when the assister's a(listener) runs; until then every push path checks it, finds null
     * and drops its payload.
     */
    public static IMNotifyLister notifyListener;

    /**
     * Fallback retention in days, used when the experiment value is missing or not a number.
     */
    public static final String defaultMsgDays = "180";
    /**
     * 获取消息保留的起始时间（当前时间减去配置的天数）
     * @return
     */
    public static long getMsgCutoffTime() {
        long days = 0;
        String daysStr = ApolloUtil.getApolloExperimentStringValue("kftravel_im_common_expressions",
                "last_few_days_msg", defaultMsgDays);
        try {
            // A null, empty or non-numeric value throws NumberFormatException, which is caught
            // below and replaced by 180.
            days = Long.parseLong(daysStr);
        } catch (Exception e) {
            SystemUtils.i(Log.ERROR, "OneMessageInit", e.toString(), null);
            days = Long.parseLong(defaultMsgDays);
        }

        // days is a long, so the whole product is computed in long and cannot overflow int; e.g.
        // 180 days gives 180 * 86,400,000 = 15,552,000,000 ms before now.
        return System.currentTimeMillis() - days * 24 * 60 * 60 * 1000;
    }

    /**
     * Handles IMMsg messages once the assister subscribes it. A null message, null content or
     * zero-length content is ignored; the rest becomes a String in the platform default charset
     * and goes to the listener with code 104.
     */
    public static final IHandler<IMMsg> messageHandler = new IHandler<IMMsg>() {
        @Override
        public void handle(IMMsg message) {
            if (message != null && message.content != null &&
                    message.content.length != 0) {
                String s = new String(message.content);
                if (notifyListener != null) {
                    notifyListener.a(104, s);
                }
            }

        }
    };

    /**
     * Empty subclass whose annotation carries topic 4096; wrapper.a(IMMsg.class) subscribes by
     * this type, and messageHandler is typed to it.
     */
    @Subscriber(topicInt = 4096)
    public static class IMMsg extends
            MsgGateMessage<Message> {
    }

    /**
     * Registered in the assister's a(listener). It passes code 104, the same code messageHandler
     * uses, so both paths reach the listener alike.
     */
    public static final DPushLisenter tencentPushListener = new DPushLisenter() {

        @Override
        public String topic() {
            return "4096";
        }

        @Override
        public DPushType a() {
            return DPushType.TENCENT_PUSH;
        }

        @Override
        public void b(final DPushBody dPushBody) {
            // An empty payload gives an empty String, which is dropped before the listener is
            // called.
            String s = new String(dPushBody.a);
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (notifyListener != null) {
                notifyListener.a(104, s);
            }
        }
    };

    /**
     * Shares topic "259" with xiaomiPushListener; the two differ only in push type and in the code
     * they pass on, 102 here and 103 there.
     */
    public static final DPushLisenter geiTuiPushListener = new DPushLisenter() {
        @Override
        public String topic() {
            return "259";
        }

        @Override
        public DPushType a() {
            return DPushType.GEITUI_PUSH;
        }

        @Override
        public void b(final DPushBody dPushBody) {
            String s = new String(dPushBody.a);
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (notifyListener != null) {
                notifyListener.a(102, s);
            }
        }
    };

    public static final DPushLisenter xiaomiPushListener = new DPushLisenter() {
        @Override
        public String topic() {
            return "259";
        }

        @Override
        public DPushType a() {
            return DPushType.XIAOMI_PUSH;
        }

        @Override
        public void b(final DPushBody dPushBody) {
            String s = new String(dPushBody.a);
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (notifyListener != null) {
                notifyListener.a(103, s);
            }
        }
    };
    /** Starts the messaging engine for the signed-in user (same as {@link #initIM(Context)}). */
    public static void init(Context context) {
        // A null context is ignored, so initIM never dereferences one.
        if (context != null) {
            initIM(context);
        }
    }

    /** Forgets the messaging state of the user who signed out; the next init builds it anew. */
    public static void release() {
        // Clearing both lets the next initIM build new instances; notifyListener and the push
        // listeners already registered are left as they are.
        imContext = null;
        imAssister = null;
    }

    public static void initIM(final Context context) {
        // Only the application context is stored; the IMContext's c() and l() overrides still
        // capture the context passed in.
        appContext = context.getApplicationContext();

        // Built once; later calls keep the first instance together with the context it captured.
        if (imContext == null) {
            imContext = new IMContext() {
                @Override
                public boolean p() {
                    return true;
                }

                @Override
                public boolean n() {
                    return ActivityLifecycleManager.getInstance().isAppActive();
                }


                @Override
                public boolean q() {
                    // True only when the experiment value use_decor_view is exactly 1; the default
                    // 0 and any other number give false.
                    return ApolloUtil.getApolloExperimentIntValue(
                            "kf_im_push_float_style", "use_decor_view", 0) == 1 ? true : false;
                }

                @Override
                public long k() {
                    try {
                        Context loginContext = CoreLoginFacade.context;
                        // A null or non-numeric uid makes parseLong throw NumberFormatException,
                        // which is handled below by returning 0.
                        long uid = Long.parseLong(OneLoginFacade.b.getUid());
                        // A uid of 0 while m() is true is traced with error code 9 and still
                        // returned.
                        if (uid == 0L && m()) {
                            IMTraceUtil.CodeErrorParam param = new IMTraceUtil.CodeErrorParam();
                            param.b(9);
                            param.a("LoginFacade return uid is 0");
                            param.d();
                        }
                        return uid;
                    } catch (NumberFormatException e) {
                        // Parse failures are traced only while m() is true; either way the method
                        // falls through to return 0.
                        if (m()) {
                            IMTraceUtil.CodeErrorParam param = new IMTraceUtil.CodeErrorParam();
                            param.b(9);
                            param.a(e.getMessage());
                            param.d();
                        }
                    }
                    return 0;
                }

                @Override
                public String j() {
                    Context loginContext = CoreLoginFacade.context;
                    return OneLoginFacade.b.getToken();
                }

                @Override
                public boolean o(String oid) {
                    // Looks up the order component registered under the order id; with none found,
                    // the order counts as finished (true).
                    OneOrderStoreInterface storeInterface = ComponentLoadUtil.getComponentByKey
                            (OneOrderStoreInterface.class, oid);
                    if (storeInterface != null) {
                        return storeInterface.isOrderFinish();
                    }
                    return true;
                }

                @Override
                public long f(String oid) {
                    // Creation time from the order component, or 0 when no component is registered
                    // for the id.
                    OneOrderStoreInterface storeInterface = ComponentLoadUtil.getComponentByKey
                            (OneOrderStoreInterface.class, oid);
                    if (storeInterface != null) {
                        return storeInterface.getOrderCreateTime();
                    }
                    return 0;
                }

                @Override
                public String c() {
                    context.getApplicationContext();
                    return SystemUtil.getIMEI();
                }

                @Override
                public String l() {
                    return SystemUtil.getVersionName(context);
                }

                @Override
                public long g() {
                    return 1153220574232174858L;
                }

                @Override
                public int b() {
                    return Integer.parseInt("101");
                }

                @Override
                public boolean m() {
                    Context loginContext = CoreLoginFacade.context;
                    return OneLoginFacade.b.d();
                }

                @Override
                public int a() {
                    return R.style.GlobalActivityTheme;
                }

                @Override
                public IMBusinessConfig r() {
                    IMBusinessConfig config = new IMBusinessConfig();
                    config.m = true;
                    return config;
                }

                @Override
                public IMApiUrlLorreTro d() {
                    return new IMApiUrlLorreTro();
                }

                @Override
                public ArrayList<String> i(int kind) {
                    Context applicationContext = OneMessageInit.appContext;
                    // The key is built from kind, e.g. kind 3 reads
                    // "push_scene_3_quick_reply_list". An empty value falls back to
                    // "push_scene_default", and null is returned when both are empty.
                    String configStr = ApolloUtil.getApolloExperimentStringValue("kftravel_im_common_expressions",
                            "push_scene_" + kind + "_quick_reply_list", "");

                    LogUtil.d("OneMessageInit","QuickReplayListForPush config = "
                            + configStr);
                    if (TextUtils.isEmpty(configStr)) {
                        configStr = ApolloUtil.getApolloExperimentStringValue("kftravel_im_common_expressions",
                                "push_scene_default", "");
                        if (TextUtils.isEmpty(configStr)) {
                            return null;
                        }
                    }
                    ArrayList<String> list = null;
                    try {
                        // The value must be a JSON array. For example, ["On my way","","OK"] gives
                        // [On my way, OK], because empty entries are skipped. An empty array
                        // returns null, while an array holding only empty strings returns an empty
                        // list.
                        JSONArray jsonArray = new JSONArray(configStr);
                        int size = jsonArray.length();
                        if (size == 0) {
                            return null;
                        }
                        list = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            String s = jsonArray.optString(i);
                            if (!TextUtils.isEmpty(s)) {
                                list.add(s);
                            }
                        }
                    } catch (Exception e) {

                    }

                    // Malformed JSON is caught above and leaves list null, so callers get null for
                    // it, just as for missing config.
                    return list;
                }

                @Override
                public ArrayList<String> h(int kind) {
                    Context applicationContext = OneMessageInit.appContext;
                    // Same parsing as i(kind), but the keys look like "2_quick_reply_list" with
                    // "default" as the fallback key; only JSONException is caught here.
                    String configStr = ApolloUtil.getApolloExperimentStringValue("kftravel_im_common_expressions",
                            kind + "_quick_reply_list", "");

                    LogUtil.d("OneMessageInit","QuickReplayList config = "
                            + configStr);
                    if (TextUtils.isEmpty(configStr)) {
                        configStr = ApolloUtil.getApolloExperimentStringValue("kftravel_im_common_expressions",
                                "default", "");
                        if (TextUtils.isEmpty(configStr)) {
                            return null;
                        }
                    }
                    ArrayList<String> list = null;
                    try {
                        JSONArray jsonArray = new JSONArray(configStr);
                        int size = jsonArray.length();
                        if (size == 0) {
                            return null;
                        }
                        list = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            String s = jsonArray.optString(i);
                            if (!TextUtils.isEmpty(s)) {
                                list.add(s);
                            }
                        }
                    } catch (JSONException e) {

                    }

                    return list;
                }

                @Nullable
                @Override
                public IMNotificationRemindInterface e() {
                    // Null when no IMNotificationRemindInterface component is registered, hence
                    // @Nullable.
                    return ComponentLoadUtil.getComponent(IMNotificationRemindInterface.class);
                }
            };
        }

        // Like imContext, this is created once and kept until release().
        if (imAssister == null) {
            imAssister = new IMAssister() {

                @Override
                public void a(IMNotifyLister listener) {
                    // Stored before registration, so pushes that arrive right after the listeners
                    // are registered already find a listener.
                    notifyListener = listener;
                    // Each run of a(listener) repeats the three DPushManager registrations and the
                    // MessageCenter subscription of IMMsg with messageHandler.
                    DPushManager.c().d(tencentPushListener);
                    DPushManager.c().d(xiaomiPushListener);
                    DPushManager.c().d(geiTuiPushListener);
                    ISubscribe.ISubscribeWrapper wrapper = MessageCenter.b(this);
                    wrapper.a(IMMsg.class);
                    wrapper.b(messageHandler);
                }
            };
        }
        // The engine gets both objects only after they exist. The icon is registered after the
        // engine call, so if that call throws, the icon step is skipped and the exception is
        // caught.
        try {
            IMEngine.h(context).j(
                    imContext, imAssister);
            registerNotificationIcon(context);
        } catch (Exception e) {

        }
    }

    /**
     * Puts the small notification icon resource into engine.c under "im_notification_icon_id",
     * creating the map on first use; a resource id of 0 only logs.
     */
    public static void registerNotificationIcon(final Context context) {
        IMEngine engine = IMEngine.h(context);
        int iconResId = com.zenvinia.passenger.sdk.R.drawable.ic_notification_smallicon;
        if (!TextUtils.isEmpty("im_notification_icon_id") && iconResId != 0) {
            if (engine.c == null) {
                engine.c = new HashMap<>();
            }
            engine.c.put("im_notification_icon_id", iconResId);
        } else {
            IMLog.c("IMEngine",
                    "registerIMResource failed while key = im_notification_icon_id  resourceId = " + iconResId);
        }
    }
}
