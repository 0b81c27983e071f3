/*
 * Registers ahead of time which methods of three classes receive which EventBus event types, so
 * EventBus can look them up in this table instead of scanning those classes by reflection. The
 * static block fills the shared map once at class load, and getSubscriberInfo then answers lookups
 * from it by exact class.
 */
package com.didi.map.sdk.assistant.event;

import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class MyEventBusIndex implements SubscriberInfoIndex {
    public static final HashMap<Class<?>, SubscriberInfo> subscriberInfos;

    static {
        subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

        // Each name must match a method on that class taking exactly the listed event type.
        // SimpleSubscriberInfo resolves the method by name at registration, so renaming a
        // subscriber method without updating its entry here makes registration fail. The true flag
        // lets EventBus also walk superclass information.
        subscriberInfos.put(BaseOrangePresenter.class, new SimpleSubscriberInfo(BaseOrangePresenter.class, true,
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onAssistantAccountEvent", com.didi.map.sdk.assistant.event.inner.AssistantAccountEvent.class),
        }));

        subscriberInfos.put(NaviAssistManager.class, new SimpleSubscriberInfo(NaviAssistManager.class, true,
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("actionExecuteResult", com.didi.map.sdk.assistant.event.ActionExecEvent.class),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("needRestart", com.didi.map.sdk.assistant.event.RestartEvent.class),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("needMultiTurn", com.didi.map.sdk.assistant.event.MultiTurnEvent.class),
        }));

        subscriberInfos.put(VoiceManager.class, new SimpleSubscriberInfo(VoiceManager.class, true,
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onMultiTurnFinishEvent", com.didi.map.sdk.assistant.event.inner.MultiTurnFinishEvent.class),
        }));

    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class, so an unlisted class, including a subclass of a listed one,
        // gets null. EventBus then falls back to its own reflective search for that class level.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
