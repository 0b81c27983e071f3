/*
 * Collects AllServicesFunction delegates into a list as the base class's delegate loading reports
 * them. Each delegate's id is logged when it is added. Loading starts in the constructor, so the
 * list is filled while the object is being built.
 */
package com.zenvinia.sdk.app.delegate;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.zenvinia.sdk.spi.AbstractDelegateManager;

import java.util.LinkedList;

public class AllServicesDelegateHelper extends AbstractDelegateManager<AllServicesFunction> {

    private LinkedList<AllServicesFunction> functions = new LinkedList<>();
    private static Logger logger = LoggerFactory.a("AllServicesDelegateHelper");

    public AllServicesDelegateHelper(){
        loadDelegateInstances(AllServicesFunction.class, new AbstractDelegateManager.DelegateListener() {
            @Override
            public void onDelegate(Object delegate, String id) {
                // Casts each reported delegate to the interface type that was requested from
                // loadDelegateInstances.
                addFunction(id, (AllServicesFunction) delegate);
            }

            private void addFunction(String id, AllServicesFunction delegate) {
                // No id check is made, so a delegate reported twice appears twice in the list.
                functions.add(delegate);
                logger.a("onDelegate id = " + id);
            }
        });
    }
}
