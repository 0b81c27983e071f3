package com.didi.commoninterfacelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.didi.greatwall.frame.component.convert.ComponentParamsConvert;
import com.didi.unifylogin.api.ILoginActionApi;
import com.didi.unifylogin.api.LoginActionApi;

import org.junit.Test;

import java.util.Iterator;

/** SPI lookup job: providers registered for an interface are found, the first one cached. */
public class ServiceProviderManagerTest {

    @Test
    public void findsAndCachesTheRegisteredProvider() {
        ServiceProviderManager manager = ServiceProviderManager.getInstance();
        ILoginActionApi api = manager.getService(ILoginActionApi.class);
        assertTrue(api instanceof LoginActionApi);
        assertSame(api, manager.getComponent(ILoginActionApi.class));
        assertNull(manager.getService(Runnable.class));
    }

    @Test
    public void iteratorYieldsEveryProvider() {
        Iterator<ComponentParamsConvert> it = ServiceProviderManager.getInstance().getServiceIterator(ComponentParamsConvert.class);
        int count = 0;
        while (it.hasNext()) {
            it.next();
            count++;
        }
        assertEquals(4, count);
    }
}
