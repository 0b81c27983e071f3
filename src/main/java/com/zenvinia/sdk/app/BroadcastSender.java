package com.zenvinia.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing in-app broadcast hub com.zenvinia.sdk.app.BroadcastSender: sends
 * intents inside the process and, once the home page calls register(), delivers them to every
 * DidiBroadcastReceiver service provider whose @IntentFilter matches, with the current business
 * context.
 */
public final class BroadcastSender implements IBroadcastSender {
    private static volatile BroadcastSender instance;

    private final Context context;
    private final LocalBroadcastManager manager;
    private final List<BroadcastReceiver> registered = new ArrayList<>();

    private BroadcastSender(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.manager = LocalBroadcastManager.getInstance(this.context);
    }

    public static BroadcastSender getInstance(Context context) {
        if (instance == null) {
            synchronized (BroadcastSender.class) {
                if (instance == null) {
                    instance = new BroadcastSender(context);
                }
            }
        }
        return instance;
    }

    /** Same as {@link #getInstance(Context)}. */
    public static BroadcastSender c(Context context) {
        return getInstance(context);
    }

    @Override
    public void send(Intent intent) {
        sendBroadcast(intent);
    }

    public void sendBroadcast(Intent intent) {
        if (intent != null) {
            manager.sendBroadcast(intent);
        }
    }

    /** Hooks up all receiver service providers; a second call does nothing until unregister(). */
    public synchronized void register() {
        if (!registered.isEmpty()) {
            return;
        }
        for (DidiBroadcastReceiver receiver : ServiceLoader.load(DidiBroadcastReceiver.class)) {
            IntentFilter spec = receiver.getClass().getAnnotation(IntentFilter.class);
            if (spec == null || spec.actions().length == 0) {
                continue;
            }
            android.content.IntentFilter filter = toFilter(spec);
            BroadcastReceiver bridge = new Bridge(receiver);
            manager.registerReceiver(bridge, filter);
            registered.add(bridge);
        }
    }

    public synchronized void unregister() {
        for (BroadcastReceiver receiver : registered) {
            manager.unregisterReceiver(receiver);
        }
        registered.clear();
    }

    private static android.content.IntentFilter toFilter(IntentFilter spec) {
        android.content.IntentFilter filter = new android.content.IntentFilter();
        for (String action : spec.actions()) {
            filter.addAction(action);
        }
        if (!TextUtils.isEmpty(spec.name())) {
            filter.addDataScheme(spec.name());
            // Data schemes match case-sensitively; senders write both spellings.
            if (!spec.name().equals(spec.name().toLowerCase())) {
                filter.addDataScheme(spec.name().toLowerCase());
            }
            DataAuthority authority = spec.authority();
            if (!TextUtils.isEmpty(authority.host())) {
                filter.addDataAuthority(authority.host(), authority.port() < 0 ? null : String.valueOf(authority.port()));
                for (DataPatternMatcherPart part : spec.paths()) {
                    for (String pattern : part.pattern()) {
                        filter.addDataPath(pattern, part.matchType());
                    }
                }
            }
        }
        return filter;
    }

    private static final class Bridge extends BroadcastReceiver {
        private final DidiBroadcastReceiver receiver;

        Bridge(DidiBroadcastReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            receiver.onReceive(BusinessContextManager.getInstance().getCurBusinessContext(), intent);
        }
    }
}
