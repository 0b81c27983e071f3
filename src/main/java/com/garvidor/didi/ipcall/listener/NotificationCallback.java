/*
 * Lets the host show or cancel a status-bar notification identified by an int type.
 */
package com.garvidor.didi.ipcall.listener;

/**
 * 显示手机通知栏callback
 */
public interface NotificationCallback {
	void showNotification(String title, String content, Class clazz, boolean autoCancel, int type);

	void cancelNotification(int type);
}
