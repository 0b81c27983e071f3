package com.didi.sdk.map.common.minibus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mini bus destination pin job: a new destination moves the camera, animated only when the caller asks. (The map engine is recorded.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniBusDestinationControllerTest {

    private static Object engine(Class<?> type, List<String> log) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            log.add(m.getName());
            Class<?> t = m.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == long.class) return 0L;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            return t.isInterface() ? engine(t, log) : null;
        });
    }

    @Test
    public void callerAnimateDecidesTheCameraMove() {
        List<String> calls = new ArrayList<>();
        Map map = new Map((IMapDelegate) engine(IMapDelegate.class, calls), null);
        MiniBusDestinationController controller = new MiniBusDestinationController(new CommonSelectorParamConfig.Builder(
                RuntimeEnvironment.getApplication(), map, 0, "", "destination_confirm_mode").build());

        controller.changeDestinationLocation(new LatLng(30.1, 120.1), "gcj02", null, true, true, false, null);
        assertTrue(calls.contains("animateCamera"));
        calls.clear();
        controller.changeDestinationLocation(new LatLng(30.2, 120.2), "gcj02", null, false, true, true, null);
        assertFalse(calls.contains("animateCamera"));
        assertTrue(calls.contains("moveCamera"));
    }
}
