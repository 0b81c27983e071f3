/*
 * Collects the application delegates found by the SPI loader and tags each with a BizInfo named by
 * its provider alias. On request it calls onCreate on each one, in discovery order, passing the
 * stored Application.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;

import com.didi.sdk.home.model.BizInfo;
import com.didi.sdk.util.LogTimer;

import java.util.LinkedHashSet;
import java.util.Set;

public class ApplicationDelegateManager extends AbstractDelegateManager<ApplicationDelegate> {

    private Application application;
    /**
     * A LinkedHashSet keeps discovery order for dispatch and drops a delegate that is equal to one
     * already held.
     */
    private Set<ApplicationDelegate> delegates = new LinkedHashSet<>();
    private LogTimer.ElapsedTime elapsedTime = new LogTimer.ElapsedTime();

    ApplicationDelegateManager(Application application) {

        this.application = application;

        loadProviders(ApplicationDelegate.class, new DelegateListener<ApplicationDelegate>() {

            @Override
            public void onDelegateLoaded(String name, ApplicationDelegate delegate) {
                addDelegate(name, delegate);
            }

            private void addDelegate(String name, ApplicationDelegate delegate) {

                delegates.add(delegate);
                // Each delegate gets a fresh BizInfo that carries only its provider alias as the
                // name.
                BizInfo bizInfo = new BizInfo();
                bizInfo.setName(name);
                delegate.setBizInfo(bizInfo);
            }
        });
    }

    public final void dispatchOnCreate() {

        for (ApplicationDelegate delegate : delegates) {

            delegate.onCreate(application);
        }
    }
}
