package com.didichuxing.omega.motion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.didi.sdk.app.swarm.Activator;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.swarm.launcher.SwarmLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.FrameworkEvent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Motion analysis plugin job: launched as the app's SwarmTask does, the framework starts the motion plugin from its asset bundle, which with the "omega_motion" toggle on takes the toggle's timing and samples the accelerometer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotionActivatorTest {

    @Before
    @After
    public void reset() {
        ReflectionHelpers.setField(SwarmLauncher.getInstance(), "framework", null); // process-wide launcher
        Apollo.clear();
        MotionConfig.SENSOR_DURATION = MotionConfig.DEFAULT_SENSOR_DURATION;
        MotionConfig.REPORT_INTERVAL = MotionConfig.DEFAULT_REPORT_INTERVAL;
        MotionConfig.REPORT_WITHIN = MotionConfig.DEFAULT_REPORT_WITHIN;
    }

    @Test
    public void toggledPluginSamplesAccelerometer() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json", "{\"toggles\":["
                + "{\"name\":\"omega_motion\",\"allow\":1,\"experiment\":{\"name\":\"e\",\"params\":{\"duration\":600000,\"interval\":1200000,\"detail\":2}}}]}").commit();
        Apollo.initialize(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        List<Integer> events = new ArrayList<>();

        SwarmLauncher.getInstance().launch(app, new Activator(), Activator.ASSET_BUNDLES, e -> events.add(e.getType()));

        assertEquals(List.of(FrameworkEvent.STARTED), events);
        assertEquals(600000, MotionConfig.SENSOR_DURATION);
        assertEquals(1200000, MotionConfig.REPORT_INTERVAL);
        assertEquals(2, MotionConfig.REPORT_WITHIN);
        assertEquals(1, shadowOf(sensors).getListeners().size()); // the plugin listens to the accelerometer
    }
}
