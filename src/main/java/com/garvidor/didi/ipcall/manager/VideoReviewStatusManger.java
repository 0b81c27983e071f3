/*
 * Turns a notification status into a call on the core's notification callback, picking the title
 * by role and the body text and target screen by status. Every path returns early unless the core
 * has both a context and a callback. All three handled cases use notification id 1, and
 * REMOVE_NOTIFY cancels that id.
 */
package com.garvidor.didi.ipcall.manager;

import com.zenvinia.rider.R;
import com.garvidor.didi.ipcall.ui.DriverVideoReviewActivity;

class VideoReviewStatusManger {

    private static class Holder {
        private static VideoReviewStatusManger instance = new VideoReviewStatusManger();}

    public static VideoReviewStatusManger getInstance() {
        return Holder.instance;}

    private NotifyStatus status;

    VideoReviewStatusManger() {
    }

    public final void updateNotification(NotifyStatus status) {
        if (IPCallCore.getInstance().getContext() == null || null == IPCallCore.getInstance()
                .getNotificationCallback()) {
            return;
        }
        // The status is stored only after the guard passes, so a call skipped for a missing
        // context or callback leaves the previous value in place.
        this.status = status;
        // Roles other than 0 or 1 keep this generic title; for example, role 2 shows
        // push_notification_title.
        int titleId = R.string.push_notification_title;

        // role 0: driver, role 1: passenger
        if (IPCallCore.getInstance().getRole() == 0) {
            titleId = R.string.push_notification_title_for_driver;
        } else if (IPCallCore.getInstance().getRole() == 1) {
            titleId = R.string.push_notification_title_for_passenger;
        }

        switch (this.status) {
            case WAIT_OPEN:
                IPCallCore.getInstance().getNotificationCallback().showNotification(IPCallCore.getInstance().getContext().getString(titleId),
                        IPCallCore.getInstance().getContext().getString(R.string.video_review_notification_wait_open), DriverVideoReviewActivity.class,
                        true, 1);
                break;
            case DID_NOT_ANSWER:
                // Without an activity class from the core, the did-not-answer notice is dropped
                // with no fallback, while WAIT_OPEN always targets DriverVideoReviewActivity.
                if (IPCallCore.getInstance().getActivityClass() != null) {
                    IPCallCore.getInstance().getNotificationCallback().showNotification(IPCallCore.getInstance().getContext().getString(titleId),
                            IPCallCore.getInstance().getContext()
                                    .getString(R.string.video_review_notification_did_not_answer), IPCallCore
                                    .getInstance().getActivityClass(), true,
                            1);
                }
                break;
            case REMOVE_NOTIFY:
                IPCallCore.getInstance().getNotificationCallback().cancelNotification(1);
                break;
            default:
                break;
        }
    }

}
