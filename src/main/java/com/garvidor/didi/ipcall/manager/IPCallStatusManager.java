/*
 * Shows or cancels the IP call's status-bar notification through the host's NotificationCallback,
 * always with type 2. Title and text depend on IPCallCore's role. Nothing happens unless
 * IPCallCore has both a context and a notification callback.
 */
package com.garvidor.didi.ipcall.manager;

import com.zenvinia.rider.R;
import com.garvidor.didi.ipcall.ui.IPCallActivity;

/**
 * informs the system status bar
 */

class IPCallStatusManager {
	/**
	 * Last status applied; written only when that guard passes.
	 */
	private NotifyStatus status;

	public static IPCallStatusManager getInstance() {
		return Holder.instance;
	}

	public final void updateStatus(NotifyStatus status) {
		if (IPCallCore.getInstance().getContext() != null && IPCallCore.getInstance().getNotificationCallback() != null) {
			this.status = status;
			// Roles 0 and 1 get their own titles; any other role, 2 included, keeps the generic
			// one.
			int titleRes = R.string.push_notification_title;
			if (IPCallCore.getInstance().getRole() == 0) {
				titleRes = R.string.push_notification_title_for_driver;
			} else if (IPCallCore.getInstance().getRole() == 1) {
				titleRes = R.string.push_notification_title_for_passenger;
			}

			switch (this.status) {
				case WAIT_OPEN: {
					// Example: role 2 shows the generic title with the flower_pig waiting text,
					// while role 3 gets both defaults.
					int contentRes = R.string.ip_call_notification_wait_open;
					if (IPCallCore.getInstance().getRole() == 0) {
						contentRes = R.string.ip_call_notification_wait_open_for_driver;
					} else if (IPCallCore.getInstance().getRole() == 1) {
						contentRes = R.string.ip_call_notification_wait_open_for_passenger;
					} else if (IPCallCore.getInstance().getRole() == 2) {
						contentRes = R.string.ip_call_notification_wait_open_for_driver_flower_pig;
					}

					// Tapping opens IPCallActivity; the shared type 2 is what REMOVE_NOTIFY
					// cancels.
					IPCallCore.getInstance().getNotificationCallback().showNotification(IPCallCore.getInstance().getContext().getString(titleRes), IPCallCore.getInstance().getContext().getString(contentRes), IPCallActivity.class, true, 2);
					break;
				}
				case DID_NOT_ANSWER:
					// Without a host activity class to open, nothing is shown for DID_NOT_ANSWER.
					if (IPCallCore.getInstance().getActivityClass() != null) {
						int contentRes = IPCallCore.getInstance().getRole() != 2
								? R.string.ip_call_notification_did_not_answer
								: R.string.ip_call_notification_did_not_answer_flower_pig;
						String content = IPCallCore.getInstance().getContext().getString(contentRes);
						IPCallCore.getInstance().getNotificationCallback().showNotification(IPCallCore.getInstance().getContext().getString(titleRes), content, IPCallCore.getInstance().getActivityClass(), true, 2);
					}
					break;
				case REMOVE_NOTIFY:
					IPCallCore.getInstance().getNotificationCallback().cancelNotification(2);
					break;
				default:
					break;
			}
		}
	}

	private static class Holder {
		private static IPCallStatusManager instance = new IPCallStatusManager();
	}
}
