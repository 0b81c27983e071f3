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

	/**
	 * The video review manager passes string resource ids here, posted on the main thread.
	 */
	void onStatusChanged(int status);

	void onTerminated();
}
