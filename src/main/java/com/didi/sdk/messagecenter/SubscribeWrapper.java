/*
 * Collects the message classes and the optional transformer for one subscription request, then on
 * consumeWith turns each class into Subscription records and adds them to the shared store. For
 * each class, an interpreter from InterpreterFactory supplies topics, a name and a priority.
 * matches decides whether the class is registered at all, and a class with topics gets one
 * subscription per non-empty topic. ofType and transform must be called before consumeWith,
 * because only the state at that moment is used.
 */
package com.didi.sdk.messagecenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.interfaces.ITransformer;
import com.didi.sdk.messagecenter.interpreter.IInterpreter;
import com.didi.sdk.messagecenter.interpreter.InterpreterFactory;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;
import com.didi.sdk.messagecenter.util.MCUtils;
import com.didi.sdk.push.manager.DPushType;

import java.util.HashSet;
import java.util.Set;

class SubscribeWrapper implements ISubscribe.ISubscribeWrapper {

    /**
     * A set, so naming the same class twice in ofType registers it only once.
     */
    private Set<Class<? extends PushMessage>> eventTypes = new HashSet<>();

    private Object subscriber;

    /**
     * Optional and null until transform is called; it is used only for subscriptions that have
     * topics.
     */
    private ITransformer transformer;

    private IStore store;

    public SubscribeWrapper(@NonNull Object subscriber, IStore store) {
        this.subscriber = subscriber;
        this.store = store;
    }

    @Override
    public final ISubscribe.ISubscribeWrapper ofType(Class<? extends PushMessage> clazz) {
        eventTypes.add(clazz);

        return this;
    }

    @Override
    public final ISubscribe.ISubscribeWrapper transform(ITransformer transformer) {
        this.transformer = transformer;

        return this;
    }

    @Override
    public final void consumeWith(IHandler handler) {
        dispatch(handler);
    }

    private void dispatch(IHandler handler) {
        // With no class or no handler, the request registers nothing and raises no error.
        if (eventTypes.isEmpty()) {
            return;
        }
        if (handler == null) {
            return;
        }

        IInterpreter interpreter = null;
        for (Class<? extends PushMessage> eventType : eventTypes) {
            // Each type gets the interpreter the factory picks for it.
            interpreter = InterpreterFactory.create(eventType);

            Set<String> topics = interpreter.getTopics(eventType);
            String name = interpreter.getName2(eventType);
            int priority = interpreter.getPriority(eventType);

            // A class that fails matches is skipped silently, while the remaining classes are
            // still registered.
            if (!matches(topics, name, priority)) {
                continue;
            }

            if (topics != null && !topics.isEmpty()) {
                for (String topic : topics) {
                    // Empty topic strings in the set are skipped rather than registered.
                    if (TextUtils.isEmpty(topic)) {
                        continue;
                    }

                    Subscription subscription = new Subscription(subscriber, topic, priority, name, transformer, handler, eventType);
                    store.add(subscriber, subscription);
                }
            } else {
                // Reached only when matches accepted a class without topics, which happens for a
                // supported push name with priority 0 or below; the subscription gets an empty
                // topic and no transformer, even if one was set.
                Subscription subscription = new Subscription(subscriber, "", priority, name, null,
                                                             handler, eventType);
                store.add(subscriber, subscription);
            }
        }
    }

    /**
     * Decision order: a missing name rejects; a positive priority requires topics; the
     * TENCENT_PUSH name requires topics; otherwise a name MCUtils accepts passes even without
     * topics, and any other name is rejected. For example, a set name with priority 5 and no
     * topics gives false, while a supported name with priority 0 and no topics gives true.
     */
    private boolean matches(Set<String> topics, String name, int priority) {
        boolean hasName = !TextUtils.isEmpty(name);
        boolean hasTopics = topics != null && !topics.isEmpty();
        boolean hasPriority = priority > 0;

        if (!hasName) {
            return false;
        }

        if (hasPriority) {
            return hasTopics;
        }

        if (TextUtils.equals(name, DPushType.TENCENT_PUSH.getName())) {
            return hasTopics;
        }

        if (MCUtils.isSupportedPushName(name)) {
            return hasName;
        }

        return false;
    }
}
