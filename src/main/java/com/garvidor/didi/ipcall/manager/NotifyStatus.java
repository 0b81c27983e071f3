/*
 * Notification states the status managers act on: waiting to open, removed, not answered.
 */
package com.garvidor.didi.ipcall.manager;

/**
 * 状态
 */
public enum NotifyStatus {
	WAIT_OPEN,
	REMOVE_NOTIFY,
	DID_NOT_ANSWER
}
