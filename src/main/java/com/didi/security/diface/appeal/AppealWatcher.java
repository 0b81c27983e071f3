/*
 * Listens on the Otto event bus for appeal outcomes and turns the H5 page's results into a final
 * SDK exit. The native cancel and done events only detach the watcher. The H5 cancel and done
 * events call quitSdk on the controller of the current business strategy, which is cast to
 * DiFaceBusinessStrategy. Every handler ends by unregistering this object, so whichever event
 * arrives first ends the watch.
 */
package com.didi.security.diface.appeal;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.appeal.event.AppealCanceledEvent;
import com.didi.security.diface.appeal.event.AppealDoneEvent;
import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didichuxing.dfbasesdk.ottoevent.H5AppealCancelEvent;
import com.didichuxing.dfbasesdk.ottoevent.H5AppealDoneEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.squareup.otto.Subscribe;

public class AppealWatcher {

    /**
     * The register flag is not read, and this constructor does nothing.
     */
    public AppealWatcher(boolean register) {
    }

    @Subscribe
    public void onCancel(AppealCanceledEvent event) {

        BusUtils.unregister(this);
    }

    @Subscribe
    public void onDone(AppealDoneEvent event) {
        // 目前无操作，只等H5回调
        BusUtils.unregister(this);
    }

    // 如果H5中途取消，则退出SDK
    @Subscribe
    public void onH5Cancel(H5AppealCancelEvent event) {
        ((DiFaceBusinessStrategy) OneSdkManager.getBusinessStrategy()).getController()
                .quitSdk(OneSdkError.FACE_APPEAL_DENY, null);
        BusUtils.unregister(this);
    }

    // 如果H5回调，退出SDK
    @Subscribe
    public void onH5Done(H5AppealDoneEvent event) {
        BusinessStrategy businessStrategy = OneSdkManager.getBusinessStrategy();
        // Status 1 maps to FACE_APPEAL_SUS and 2 to FACE_APPEAL_DOING; any other value, such as 0
        // or 3, exits with FACE_APPEAL_FAIL.
        if (event.getStatus() == 1) {
            ((DiFaceBusinessStrategy) businessStrategy).getController().quitSdk(OneSdkError.FACE_APPEAL_SUS, null);
        } else if (event.getStatus() == 2) {
            ((DiFaceBusinessStrategy) businessStrategy).getController().quitSdk(OneSdkError.FACE_APPEAL_DOING, null);
        } else {
            ((DiFaceBusinessStrategy) businessStrategy).getController().quitSdk(OneSdkError.FACE_APPEAL_FAIL, null);
        }
        BusUtils.unregister(this);
    }
}
