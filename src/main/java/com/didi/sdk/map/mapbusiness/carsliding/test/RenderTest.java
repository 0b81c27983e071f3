/*
 * Feeds simulated driver positions into a car-sliding renderer, one batch per renderDrivers call.
 * In random mode it places ten drivers at points drawn from a fixed pool, with random headings. In
 * route mode it sends one driver along one of four fixed four-point routes, with ascending
 * timestamps and with timestamp and distance filters attached. The step counter ties the calls
 * together: it picks the driver id range or the route, and it advances after each batch. The
 * handler field lets a timer task post these calls onto its thread.
 */
package com.didi.sdk.map.mapbusiness.carsliding.test;

import android.os.Handler;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mapbusiness.carsliding.api.CarSlidingRender;
import com.didi.sdk.map.mapbusiness.carsliding.filter.DistanceFilter;
import com.didi.sdk.map.mapbusiness.carsliding.filter.TimestampFilter;
import com.didi.sdk.map.mapbusiness.carsliding.model.Driver;
import com.didi.sdk.map.mapbusiness.carsliding.model.DriverCollection;
import com.didi.sdk.map.mapbusiness.carsliding.model.RenderParams;
import com.didi.sdk.map.mapbusiness.carsliding.model.RenderStrategy;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinate;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinateList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RenderTest {

    private static final String TAG = "RenderTest";

    /**
     * Fourteen fixed points; nextInt(length) draws from the whole pool, so two drivers in one
     * batch can land on the same point.
     */
    private static final LatLng[] RANDOM_POINTS = new LatLng[]{
            new LatLng(40.045714, 116.307659),
            new LatLng(40.046714, 116.301659),
            new LatLng(40.035714, 116.311659),
            new LatLng(40.040000, 116.319000),
            new LatLng(40.043714, 116.308659),
            new LatLng(40.03999, 116.31253543),
            new LatLng(40.041000, 116.314329),
            new LatLng(40.031452, 116.305213),
            new LatLng(40.049631, 116.313343),
            new LatLng(40.031653, 116.304444),
            new LatLng(40.050211, 116.311659),
            new LatLng(40.029865, 116.319892),
            new LatLng(40.034793, 116.343543),
            new LatLng(40.051234, 116.308542)

    };

    private static final LatLng[] ROUTE_ONE = new LatLng[]{
            new LatLng(40.056198, 116.303072),
            new LatLng(40.054030, 116.304703),
            new LatLng(40.050548, 116.306419),
            new LatLng(40.043321, 116.310711)
    };

    private static final LatLng[] ROUTE_TWO = new LatLng[]{
            new LatLng(40.037538, 116.315775),
            new LatLng(40.035829, 116.308737),
            new LatLng(40.034055, 116.301527),
            new LatLng(40.033792, 116.291742)
    };

    private static final LatLng[] ROUTE_THREE = new LatLng[]{
            new LatLng(40.034055, 116.287279),
            new LatLng(40.036224, 116.287278),
            new LatLng(40.040101, 116.286764),
            new LatLng(40.046934, 116.286678)
    };

    private static final LatLng[] ROUTE_FOUR = new LatLng[]{
            new LatLng(40.051796, 116.286163),
            new LatLng(40.052388, 116.289167),
            new LatLng(40.053110, 116.293116),
            new LatLng(40.055081, 116.299896)
    };

    /**
     * Filled once in the static block, and the insertion order maps index 0 to 3 onto ROUTE_ONE
     * through ROUTE_FOUR, which step % 4 relies on.
     */
    private static List<LatLng[]> routes = new ArrayList<LatLng[]>();


    static {
        routes.add(ROUTE_ONE);
        routes.add(ROUTE_TWO);
        routes.add(ROUTE_THREE);
        routes.add(ROUTE_FOUR);
    }

    /**
     * Starts at zero and grows by one per call, shifting the driver ids in random mode and
     * choosing the route in route mode.
     */
    private int step;

    private CarSlidingRender renderer;

    /**
     * Package-private so the timer task can post renderDrivers onto this handler's thread.
     */
    Handler handler;

    final void renderDrivers(boolean randomPoints) {

        if (randomPoints) {
            // 通过随机点仿真

            DriverCollection drivers = new DriverCollection();
            RenderParams.Builder builder = new RenderParams.Builder();

            Random random = new Random();
            // Ids run from step to step + 9, so step 3 gives drivers 3 to 12, and consecutive
            // calls share nine ids.
            for (int i = step; i < step + 10; i++) {

                LatLng randomPointLatLng = RANDOM_POINTS[random.nextInt(RANDOM_POINTS.length)];
                VectorCoordinateList coords = new VectorCoordinateList();

                double lat = randomPointLatLng.latitude;
                double lng = randomPointLatLng.longitude;
                // nextInt(360) yields a whole-degree heading from 0 to 359.
                float direction = new Random().nextInt(360);
                // Every coordinate in random mode carries timestamp zero.
                long timestamp = 0;


                coords.add(new VectorCoordinate(lat, lng, direction, timestamp));

                Driver driver = new Driver(i + "");
                driver.a(coords);
                drivers.add(driver);
            }

            builder.a(drivers);
            builder.a(5000L);
            builder.a(RenderStrategy.SLIDE);
            builder.a(true, true);
            builder.a(true);
            RenderParams params = builder.a();

            renderer.a(params);

        } else {
            // 通过效果模拟点仿真
            RenderParams.Builder builder = new RenderParams.Builder();

            DriverCollection drivers = new DriverCollection();
            VectorCoordinateList coords = new VectorCoordinateList();

            // Cycles through the four routes: step 5 gives index 1, which is ROUTE_TWO.
            int idx = step % 4;
            LatLng[] pathLatLngs = routes.get(idx);
            for (int i = 0; i < pathLatLngs.length; i++) {
                LatLng path = pathLatLngs[i];

                double lat = path.latitude;
                double lng = path.longitude;
                float direction = new Random().nextInt(360);
                // Adding the index keeps timestamps strictly ascending along the path, even when
                // all four points are built within the same millisecond.
                long timestamp = System.currentTimeMillis() + i;

                coords.add(new VectorCoordinate(lat, lng, direction, timestamp));
            }

            //模拟数据都取一样的id，以便可以做效果过滤
            Driver driver = new Driver("unique_id");
            driver.a(coords);
            drivers.add(driver);

            builder.a(drivers);
            builder.a(5000L);
            builder.a(RenderStrategy.SLIDE);
            builder.a(true, true);
            builder.a(true);
            builder.a(new TimestampFilter());
            builder.a(new DistanceFilter(10d));
            RenderParams params = builder.a();

            renderer.a(params);
        }
        // Advanced on both branches, after the batch has been handed to the renderer.
        step++;
    }


}
