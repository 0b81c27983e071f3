/*
 * Turns render calls into marker animations, with one DownGradeSlidingAnimator per driver id. Each
 * render, under the instance lock, registers unseen drivers by starting an animator from the
 * marker's current position and rotation. It then hands each driver's copied points to that
 * driver's animator: as a jump to the last point when the strategy is SKIP, or as queued steps
 * that split the call's duration evenly. clear stops and forgets every animator; destroy does the
 * same and makes later renders return at once.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.api;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim.DownGradeSlidingAnimator;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim.ISlidingAnimator;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim.MarkerInfo;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim.SlidingMeta;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.Driver;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.DriverCollection;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.RenderParams;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.RenderStrategy;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinate;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinateList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarSlidingRenderImpl implements CarSlidingRender {

    private DidiMap map;
    /**
     * Built from this instance's hash code, so marker ids, and the thread names made from them,
     * carry this renderer's identity.
     */
    private String keyPrefix;
    private SlidingDataWrapper wrapper = new SlidingDataWrapper();
    /**
     * volatile so isDestroy can read it without taking the lock.
     */
    private volatile boolean destroyed;

    CarSlidingRenderImpl(DidiMap map) {
        this.map = map;
        this.keyPrefix = hashCode() + "_";
    }

    @Override
    public final void render(Marker marker, RenderParams params) {
        synchronized (this) {
            if (destroyed || marker == null || params == null) {
                return;
            }

            DriverCollection drivers = params.getDrivers();
            if (null == drivers || drivers.size() <= 0) {
                return;
            }

            for (Driver driver : drivers) {
                if (driver == null) {
                    continue;
                }

                VectorCoordinateList vectorCoordinateList = driver.getCoordinateList();
                if (vectorCoordinateList == null || vectorCoordinateList.isEmpty()) {
                    continue;
                }

                // copy数据
                VectorCoordinateList copyDataList = new VectorCoordinateList();
                copyDataList.addAll(vectorCoordinateList);

                String driverId = driver.getId();
                // 如果数组中没有Driver则添加Driver并初始化动画
                boolean startSliding = !wrapper.drivers.contains(driver);
                boolean fixCarHeader = params.isFixCarHeader();
                long oneLoopDuration = params.getDuration();

                if (startSliding) {

                    VectorCoordinate initPoint = null;
                    if (marker != null && marker.getPosition() != null) {
                        initPoint = new VectorCoordinate(marker.getPosition().latitude, marker.getPosition().longitude, marker.getRotation(), params.getCoordinateExtra());
                    }
                    // A marker without a position cannot seed the first step, so the driver is
                    // skipped and tried again on the next render.
                    if (initPoint != null) {
                        // 启动动画
                        wrapper.drivers.add(driver);
                        float rotation = marker.getRotation();
                        // Every driver in this call is animated on the same marker that was passed
                        // in.
                        startSliding(driverId, marker, initPoint, fixCarHeader, new SlidingMeta(initPoint, fixCarHeader, rotation, 0));
                    } else {
                        continue;
                    }

                } else {
                    int index = wrapper.drivers.indexOf(driver);
                    // A known driver's stored entry is replaced by the new object; its animator is
                    // kept.
                    wrapper.drivers.set(index, driver);
                }

                // 传入新的metas
                dispatchMetas(driver, oneLoopDuration, fixCarHeader, RenderStrategy.SKIP.equals(params.getStrategy()), copyDataList);
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (this) {
            clearAll();
        }
    }

    @Override
    public final void destroy() {
        synchronized (this) {
            destroyed = true;
            clearAll();
        }
    }

    @Override
    public final boolean isDestroy() {
        return destroyed;
    }

    private String keyFor(String driverId) {
        return keyPrefix + driverId;
    }

    private void clearAll() {
        // Nothing to stop when no driver or animator is held.
        if (wrapper == null || wrapper.isEmpty()) {
            return;
        }
        wrapper.drivers.clear();

        Iterator<String> itr = wrapper.animators.keySet().iterator();
        while (itr.hasNext()) {
            String driverId = itr.next();
            ISlidingAnimator animator = wrapper.animators.get(driverId);
            // stop only posts a message, so the animator winds down on its own thread after this
            // returns.
            animator.stop();
            itr.remove();
        }

    }

    private void startSliding(String driverId, Marker marker, VectorCoordinate initPoint, boolean fixCarHeader, SlidingMeta initMeta) {
        double lat = initPoint.getLatitude();
        double lng = initPoint.getLongitude();
        float rotation = initPoint.getRotation();
        ISlidingAnimator animator = new DownGradeSlidingAnimator(map, marker);
        String key = keyFor(driverId);
        LatLng latLng = new LatLng(lat, lng);
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.id = key;
        markerInfo.position = latLng;
        // The starting rotation is recorded only when the car heading is kept; otherwise it is 0.
        markerInfo.rotation = fixCarHeader ? rotation : 0;
        animator.start(markerInfo, initMeta);
        // Keyed by the raw driver id, not the prefixed key, which only names the marker info.
        wrapper.animators.put(driverId, animator);
    }

    private void dispatchMetas(Driver driver, long oneLoopDuration, boolean fixCarHeader, boolean jumpTo, VectorCoordinateList copyDataList) {
        if (null != copyDataList && !copyDataList.isEmpty()) {
            // SKIP drops any queued steps and places the marker straight at the newest point.
            if (jumpTo) {
                VectorCoordinate lastPoint = copyDataList.get(copyDataList.size() - 1);
                String driverId = driver.getId();
                ISlidingAnimator animator = wrapper.animators.get(driverId);
                int perDuration = (int) oneLoopDuration / copyDataList.size();
                float rotation = lastPoint.getRotation();
                if (animator != null) {
                    animator.jumpTo(new SlidingMeta(lastPoint, fixCarHeader, rotation, perDuration), false);
                }
            } else {
                List<SlidingMeta> metas = new ArrayList<>();
                for (VectorCoordinate vc : copyDataList) {
                    // The long duration is cast to int before dividing; for example, 1000 ms over
                    // 4 points gives each step 250 ms.
                    int perDuration = (int) oneLoopDuration / copyDataList.size();
                    float rotation = vc.getRotation();
                    metas.add(new SlidingMeta(vc, fixCarHeader, rotation, perDuration));
                }
                String driverId = driver.getId();
                ISlidingAnimator animator = wrapper.animators.get(driverId);
                if (animator != null) {
                    animator.addMetas(metas);
                }
            }
        }
    }

    class SlidingDataWrapper {
        /**
         * Drivers seen so far, and their animators by id; clearAll empties both.
         */
        DriverCollection drivers = new DriverCollection();
        Map<String, ISlidingAnimator> animators = new HashMap<>();

        final boolean isEmpty() {
            return drivers.isEmpty() && animators.isEmpty();
        }
    }
}
