/*
 * Host-side sink for what the call layer outputs: logs, messages, toasts, tips, loading dialogs,
 * sounds, notification updates, and status or ending events. Callers here fetch it from IPCallCore
 * and check it for null before each use.
 */
package com.garvidor.didi.ipcall.listener;

import android.content.Context;

/**
 * 数据输出给外层的
 */

public interface OutputCallback {
	void log(String message);

	void showMessage(String message);

	void updateNotification(final int type);

	void playSound(String musicName, final PlayStateListener listener);

	void showTip(String tip);

	void notifyMessage(Context context, boolean status, String content);

	void onStatusChanged(int status);

	void onTerminated();

	void showToast(String message);

	void showLoading(Context context, boolean cancelable, String message);

	void dismissLoading();

	void showCallTip(Context context, boolean status, String tip);

	void onPermissionDenied(String message);

	void onCallClosed(String reason);

	void onCallStateChanged();
}
