/*
 * Runs only in the main process: it builds a delegate manager, which loads every SPI application
 * delegate, dispatches onCreate to them, and then starts the deferred tasks.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;

import androidx.annotation.Keep;

import com.didi.sdk.app.initialize.idle.DefferTaskManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

@Keep
public class EndApplicationDelegate extends ApplicationDelegate {

    private Logger logger = LoggerFactory.getLogger("NLogger");
    private ApplicationDelegateManager delegateManager;

    @Override
    public void onCreate(Application application) {
        // Other processes skip both the delegate dispatch and the deferred task setup.
        if (!isMainProcess(application)) {
            return;
        }

        logger.info("EndApplicationDelegate onCreate");

        // The manager is built here, so providers are discovered at this call rather than earlier.
        delegateManager = new ApplicationDelegateManager(application);
        delegateManager.dispatchOnCreate();
        // The start's last step: the deferred tasks run now or when the main thread is idle.
        DefferTaskManager.INSTANCE.init(application);
    }
}
