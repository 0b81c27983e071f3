package com.didi.map.setting.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.extra.ISettingStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Map settings storage job: settings saved for a driver come back from local storage, the TTS type persists, and each bizType keeps one extra storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapSettingManagerTest {

    @Test
    public void savedSettingsComeBackPerDriver() {
        MapSettingManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        MapSettingManager manager = MapSettingManager.getInstance(app);
        manager.setDriverInfo("1001", 1, null, null, 0, null);

        MapSettingData data = manager.getMapSettingDataFromMemory();
        boolean traffic = !data.traffic;
        data.traffic = traffic;
        data.viewModel = 2;
        // save() writes locally, then pushes to the server (none answers here)
        manager.save(data);

        MapSettingData stored = manager.getMapSettingDataFromLocal("1001");
        assertEquals(traffic, stored.traffic);
        assertEquals(2, stored.viewModel);
        assertFalse(stored.isUploadSuccess);

        assertTrue(manager.setNavTTSBroadcastType(1));
        assertEquals(1, manager.getNavTTSBroadcastType());
        assertEquals("brief", manager.getNavTTSBroadcastTypeString(manager.getNavTTSBroadcastType()));
    }

    @Test
    public void extraStorageIsKeptPerBizType() {
        MapSettingManager.instance = null;
        MapSettingManager manager = MapSettingManager.getInstance(RuntimeEnvironment.getApplication());
        ISettingStorage first = manager.getExtraStorage(30023);
        assertSame(first, manager.getExtraStorage(30023));
        assertTrue(first != manager.getExtraStorage(258));
    }
}
