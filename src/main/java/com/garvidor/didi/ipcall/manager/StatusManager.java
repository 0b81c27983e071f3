/*
 * Routes a NotifyStatus to IPCallStatusManager when isIPCall is true and to
 * VideoReviewStatusManger otherwise; VideoReviewManager passes its inSession flag as isIPCall.
 */
package com.garvidor.didi.ipcall.manager;

/**
 * Dispatches notification status to the IP call or video review handler
 */
public class StatusManager {

	public static StatusManager getInstance() {
		return Holder.instance;
	}

	public final void updateStatus(NotifyStatus status, boolean isIPCall) {
		if (isIPCall) {
			IPCallStatusManager ipCallStatusManager = IPCallStatusManager.getInstance();
			ipCallStatusManager.updateStatus(status);
		} else {
			VideoReviewStatusManger videoReviewStatusManger = VideoReviewStatusManger.getInstance();
			videoReviewStatusManger.updateNotification(status);
		}

	}

	private static class Holder {
		private static StatusManager instance = new StatusManager();
	}
}
