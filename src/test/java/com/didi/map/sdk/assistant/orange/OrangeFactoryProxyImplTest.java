package com.didi.map.sdk.assistant.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.didi.map.sdk.assistant.orangeproxy.IOrangeAssistantPresenterProxy;
import com.didi.map.sdk.assistant.orangeproxy.OrangeFactoryProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Assistant presenter factory (SPI) job: the host's OrangeFactoryProxy finds OrangeFactoryProxyImpl and its proxy reports the presenter state and the microphone permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrangeFactoryProxyImplTest {

    @Test
    public void hostGetsProxyThatReportsStateAndMicPermission() {
        OrangeFactoryProxy.factoryProvider = null;
        Application app = RuntimeEnvironment.getApplication();

        // a non-Activity context gets the empty presenter, wrapped as is
        IOrangeAssistantPresenterProxy proxy = OrangeFactoryProxy.makePresenter(app, "navi_page", null);

        assertTrue(OrangeFactoryProxy.factoryProvider instanceof OrangeFactoryProxyImpl);
        OrangeFactoryProxyImpl.IOrangeAssistantPresenterProxyImpl impl =
                (OrangeFactoryProxyImpl.IOrangeAssistantPresenterProxyImpl) proxy;
        assertTrue(impl.presenter instanceof EmptyOrangePresenter);
        assertEquals(0, proxy.getCurrentState());
        assertFalse(proxy.isInitFinish());

        assertFalse(proxy.isRecordAudioEnable());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(proxy.isRecordAudioEnable());
    }
}
