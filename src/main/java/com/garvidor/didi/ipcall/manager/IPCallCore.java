/*
 * Holds the call layer's process-wide settings: the application context, role and request hook
 * from init, plus notification, top-activity, activity-class and output hooks read by the
 * managers. init must run before any manager needs a context; until then getContext returns null
 * and they return early. Two managers capture the context once, when they are built.
 */
package com.garvidor.didi.ipcall.manager;

import android.content.Context;

import com.garvidor.didi.ipcall.listener.NetworkRequestCallback;
import com.garvidor.didi.ipcall.listener.NotificationCallback;
import com.garvidor.didi.ipcall.listener.OutputCallback;
import com.garvidor.didi.ipcall.listener.TopActivityCallback;

//语音单例，持有上下文与各类回调
public final class IPCallCore {
	/**
	 * Created eagerly at class load, so getInstance never returns null.
	 */
	private static volatile IPCallCore instance = new IPCallCore();
	private Context context;
	private NotificationCallback notificationCallback;
	/**
	 * Chooses notification texts in IPCallStatusManager: 0, 1 and 2 pick their own variants.
	 */
	private int role;
	private TopActivityCallback topActivityCallback;
	private Class activityClass;
	private NetworkRequestCallback networkRequestCallback;
	private OutputCallback outputCallback;

	private IPCallCore() {
	}

	public static IPCallCore getInstance() {
		return instance;
	}

	/** The host's start hands in its context, its role and how the server is asked. */
	public final void init(Context context, int role, NetworkRequestCallback networkRequestCallback) {
		// A null context throws here; keeping only the application context avoids holding an
		// Activity.
		this.context = context.getApplicationContext();
		this.role = role;
		this.networkRequestCallback = networkRequestCallback;
	}

	public final Context getContext() {
		return this.context;
	}

	public final int getRole() {
		return this.role;
	}

	public final Class getActivityClass() {
		return this.activityClass;
	}

	public final NotificationCallback getNotificationCallback() {
		return this.notificationCallback;
	}

	public final TopActivityCallback getTopActivityCallback() {
		return this.topActivityCallback;
	}

	public final NetworkRequestCallback getNetworkRequestCallback() {
		return this.networkRequestCallback;
	}

	public final OutputCallback getOutputCallback() {
		return this.outputCallback;
	}
}
