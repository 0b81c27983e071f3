/*
 * Records navigation routes and trajectories to files in per-session folders under the app's files
 * directory. It also replays a route, a trajectory or a single point sent by broadcast as
 * simulated GPS fixes. The constructor creates the record directory and one shared background
 * HandlerThread. It then registers a receiver, unless both the OS and the target SDK are 34 or
 * higher. The static save methods build a path from the session id and sequence value and queue
 * the write on that thread. recordDir and recordHandler are null until a recorder has been
 * constructed. release() undoes the receiver registration.
 */
package com.didi.hawiinav.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.route.search.NaviData;
import com.didi.hawiinav.route.search.RouteParser;
import com.didi.map.common.utils.NetSeqUtils;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didi.safety.onesdk.util.AppStateListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NaviRecorder {

    /**
     * Static, so every construction reassigns it and both save methods resolve their session
     * folders against the latest value.
     */
    public static File recordDir;
    /**
     * Reassigned by every save call, so sessionDir and sessionPath describe the folder of the most
     * recent save.
     */
    public static File sessionDir;
    public static String sessionPath;
    /**
     * Produces names such as yyyyMMdd_HH-mm-ss, which sort by time. It is used only inside
     * saveRoutePBData, on the caller's thread.
     */
    public static final SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HH-mm-ss");

    /**
     * Created by the first constructor and reused by later instances. File writes run here one at
     * a time, in the order they were posted.
     */
    public static HandlerThread recordThread;
    public static Handler recordHandler;

    /**
     * Bound to the looper of the thread that constructs the recorder, and drives the
     * one-point-per-second trajectory replay.
     */
    public final Handler replayHandler = new Handler();
    public final NavigationWrapper_V2 navigation;
    public final Context context;
    public BroadcastReceiver receiver = null;

    /**
     * Raw list of LatLng points being replayed; pointIndex is the next one to emit.
     */
    public ArrayList routePoints;
    public int pointIndex;

    public NaviRecorder(Context context, NavigationWrapper_V2 navigation) {
        HWLog.i("NaviRecorder", "NaviRecorder init");
        this.context = context;
        this.navigation = navigation;
        // mkdir creates only the final folder, which works because getFilesDir() already exists.
        recordDir = new File(context.getFilesDir().getPath(), "navi_record");
        if (!recordDir.exists()) {
            recordDir.mkdir();
        }
        // The null check makes the thread start once per process, so all instances share one write
        // queue.
        if (recordThread == null) {
            recordThread = new HandlerThread("navi_data_recorder");
            recordThread.start();
            recordHandler = new Handler(recordThread.getLooper());
        }

        // On API 34 and above with target 34 and above, the method returns before registering. The
        // receiver stays null, no broadcast replay is possible, and release() does nothing.
        if (Build.VERSION.SDK_INT >= 34 && context.getApplicationInfo().targetSdkVersion >= 34) {
            HWLog.i("NaviRecorder", "registerReceiver failed osVer=" + Build.VERSION.SDK_INT +" targetVer="+context.getApplicationInfo().targetSdkVersion);
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hawaii.navi.record");
        receiver = new BroadcastReceiver() {
            public final void onReceive(Context context, Intent intent) {
                NaviData naviData;
                // The three extras are handled independently and in order, so one intent can load
                // a route, start a trajectory and inject a point.
                if (intent.getAction().equals("com.hawaii.navi.record")) {
                    String routePath = intent.getStringExtra("route_data");
                    if (!TextUtils.isEmpty(routePath)) {
                        HWLog.i("NaviRecorder", "route:" + routePath);
                        try {
                            FileInputStream routeData = new FileInputStream(routePath);
                            try {
                                // The buffer is sized from available() and filled by a single read
                                // call.
                                int len = routeData.available();
                                byte[] data = new byte[len];
                                routeData.read(data);
                                HWLog.i("NaviRecorder", "route_data_size:" + len);
                                // Only the first parsed route is applied. An empty route list
                                // leaves the current route unchanged.
                                naviData = new RouteParser(data).getNaviData(0, null, null);
                                if (naviData.routes.size() > 0) {
                                    navigation.changeNavRoute(naviData.routes.get(0));
                                }

                                routeData.close();
                            } catch (Throwable th) {
                                try {
                                    routeData.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                        } catch (IOException e) {
                            // read failures are silently ignored
                        }
                    }

                    String trajPath = intent.getStringExtra("traj_data");
                    if (!TextUtils.isEmpty(trajPath)) {
                        HWLog.i("NaviRecorder", "traj:" + trajPath);
                        // Lines are rejoined with the platform separator, so a trailing separator
                        // ends up in the last segment after splitting.
                        StringBuilder builder = new StringBuilder();
                        try {
                            BufferedReader reader = new BufferedReader(new FileReader(trajPath));
                            while (true) {
                                try {
                                    String line = reader.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    builder.append(line).append(System.lineSeparator());
                                } catch (Throwable th3) {
                                    try {
                                        reader.close();
                                    } catch (Throwable th4) {
                                        th3.addSuppressed(th4);
                                    }
                                    throw th3;
                                }
                            }
                            reader.close();
                        } catch (IOException e2) {
                            // read failures are silently ignored
                        }

                        String trajData = builder.toString();
                        HWLog.i("NaviRecorder", "traj_data:" + trajData);
                        // Expects the "lng,lat;" layout written by saveRouteTrajectory. For
                        // example, "116.3,39.9;116.4,40.0;\n" yields two points, and the final
                        // "\n" piece has no comma and is skipped.
                        String[] points = trajData.split(";");
                        ArrayList<LatLng> trajPoints = new ArrayList<>();
                        for (String point : points) {
                            if (point.contains(",")) {

                                String[] lngLat = point.split(",");
                                // Field 1 is latitude and field 0 is longitude, because the file
                                // stores longitude first.
                                LatLng trajPoint = new LatLng(Double.valueOf(lngLat[1]), Double.valueOf(lngLat[0]));
                                trajPoints.add(trajPoint);
                            }
                        }
                        // Replaces the point list, resets the index and cancels any pending replay
                        // task, so only one replay chain runs at a time.
                        routePoints = trajPoints;
                        pointIndex = 0;
                        replayHandler.removeCallbacksAndMessages(null);
                        Runnable replayTask = new Runnable() {
                            @Override
                            public void run() {
                                // The chain stops by not reposting once every point has been
                                // emitted; an empty list emits nothing.
                                if (pointIndex >= routePoints.size()) {
                                    return;
                                }
                                mockLocation(NaviRecorder.this, (LatLng) routePoints.get(pointIndex));
                                pointIndex++;
                                // Reposting itself gives one simulated fix per second, so ten
                                // points take about ten seconds after the first delay.
                                replayHandler.postDelayed(this, 1000);
                            }
                        };
                        replayHandler.postDelayed(replayTask, 1000);
                    }

                    String pointData = intent.getStringExtra("point_data");
                    if (!TextUtils.isEmpty(pointData)) {
                        HWLog.i("NaviRecorder", "point_data:" + pointData);
                        // A single "lng,lat" pair, with the same order as the trajectory format,
                        // injected once with no timer.
                        if (pointData.contains(",")) {
                            String[] point = pointData.split(",");
                            LatLng latlng = new LatLng(Double.valueOf(point[1]), Double.valueOf(point[0]));
                            mockLocation(NaviRecorder.this, latlng);
                        }
                    }

                }
            }
        };
        AppStateListener.registerReceiverWithPermission(context, receiver, filter,
                context.getPackageName() + ".permission.INTERNAL_BROADCAST", null);
    }

    /**
     * Builds a "gps" Location with a fixed speed of 10 m/s, stamps it with HWSystem.currentTime(),
     * and pushes it into the NaviLocationManager singleton as a simulated fix.
     */
    public static void mockLocation(NaviRecorder naviRecorder, LatLng latlng) {
        Location mock = new Location("gps");
        mock.setLatitude(latlng.latitude);
        mock.setLongitude(latlng.longitude);
        mock.setSpeed(10f);
        DIDILocation location = DIDILocation.convert2DidiLocation(mock, "gps", 0, HWSystem.currentTime());
        NaviLocationManager.getInstance().simulateLocation(location);
    }

    public static void saveRoutePBData(final byte[] data) {
        // Recording is gated by the ApolloHawaii switch; when it is off, nothing is written and
        // the session fields are left as they were.
        if (!ApolloHawaii.enableNaviRecord()) {
            return;
        }
        Date saveTime = new Date();
        String timeFormat = timeFormatter.format(saveTime);
        String sessionId = NetSeqUtils.getSessionId();
        String seqNumber = NetSeqUtils.seqValue();
        sessionDir = new File(recordDir, "session_" +  sessionId);
        if (!sessionDir.exists()) {
            sessionDir.mkdir();
        }
        sessionPath = sessionDir.getAbsolutePath();
        StringBuilder builder = new StringBuilder();
        // Path layout is <session folder>/<seq>_route_<timestamp>, so files from one session share
        // a folder and sort by sequence value.
        builder.append(sessionPath).append("/").append(seqNumber).append("_route_").append(timeFormat);
        final String path = builder.toString();
        // The array is captured by reference and written later on the record thread, so its
        // contents at run time are what gets saved.
        recordHandler.post(new Runnable() {
            public void run() {
                try {
                    FileOutputStream output = new FileOutputStream(path);
                    try {
                        output.write(data);

                        output.close();
                    } catch (Throwable th) {
                        try {
                            output.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (Exception e) {
                    HWLog.i("NaviRecorder", "save error " + Log.getStackTraceString(e));
                }
            }
        });
    }

    public static void saveRouteTrajectory(String time, List<LatLng> trajPoints) {
        if (!ApolloHawaii.enableNaviRecord()) {
            return;
        }
        ArrayList<LatLng> densePoints = new ArrayList<>();
        // Densifies the polyline by linear interpolation in latitude/longitude. step = ceil(length
        // / 2), where length is the value from TransformUtil.distanceBetween. A segment of length
        // 5 gives step 3, which inserts points at ratios 1/3 and 2/3; a length of 2 or less
        // inserts nothing.
        for (int i = 0; i < trajPoints.size() - 1; ++i) {
            LatLng point = trajPoints.get(i);
            LatLng nextPoint = trajPoints.get(i + 1);
            densePoints.add(point);
            double length = TransformUtil.distanceBetween(point, nextPoint);
            int step = (int) Math.ceil(length / 2);
            for (int j = 1; j < step; ++j) {
                double ratio = (1.0 * j) / step;
                double insertLat = (1 - ratio) * point.latitude + ratio * nextPoint.latitude;
                double insertLng = (1 - ratio) * point.longitude + ratio * nextPoint.longitude;
                LatLng insertPoint = new LatLng(insertLat, insertLng);
                densePoints.add(insertPoint);
            }
        }
        // Adds the final original point, which the loop never appends itself. trajPoints must be
        // non-empty, or this index is -1.
        densePoints.add(trajPoints.get(trajPoints.size() - 1));
        String sessionId = NetSeqUtils.getSessionId();
        String seqNumber = NetSeqUtils.seqValue();
        sessionDir = new File(recordDir, "session_" +  sessionId);
        if (!sessionDir.exists()) {
            sessionDir.mkdir();
        }
        sessionPath = sessionDir.getAbsolutePath();
        StringBuilder builder = new StringBuilder();
        // The caller's time string goes into the file name verbatim, after the sequence value and
        // "_traj_".
        builder.append(sessionPath).append("/").append(seqNumber).append("_traj_").append(time);
        final String path = builder.toString();
        // Writes "lng,lat;" per point, the same layout the broadcast receiver parses for replay.
        StringBuffer buffer = new StringBuffer();
        for (LatLng point : densePoints) {
            buffer.append(point.longitude);
            buffer.append(",");
            buffer.append(point.latitude);
            buffer.append(";");
        }
        final String trajData = buffer.toString();
        recordHandler.post(new Runnable() {
            public void run() {
                try {
                    FileWriter fileWriter = new FileWriter(path);
                    try {
                        fileWriter.write(trajData);
                        // The trailing separator becomes a comma-less segment on reading and is
                        // skipped by the parser.
                        fileWriter.write(System.lineSeparator());

                        fileWriter.close();
                    } catch (Throwable th) {
                        try {
                            fileWriter.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (Exception e) {
                    HWLog.i("NaviRecorder", "save error " + Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Unregisters only if registration happened; clearing the field makes a second call a no-op.
     */
    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
