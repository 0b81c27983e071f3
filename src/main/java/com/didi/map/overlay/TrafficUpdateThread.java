/*
 * Runs a loop that fetches traffic data for the tiles in view and hands it to the native map. Each
 * pass projects the map's geographic bounds to tile coordinates and lets the native handle pick up
 * to 32 tiles and write their records into a byte buffer. It then parses those records, builds a
 * request string and downloads it. The bytes and the same buffer go back to native, which returns
 * the next refresh interval. Between passes the thread waits on its own monitor, 500 ms the first
 * time and then that interval. cancel or an interrupt ends the loop and releases the finish latch.
 */
package com.didi.map.overlay;

import android.graphics.Rect;
import android.os.SystemClock;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.Check;
import com.didi.map.MapApolloHawaii;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.base.impl.MapRenderer;
import com.didi.map.core.download.MapDownloadExecutor;
import com.didi.util.NavLog;
import com.didichuxing.omega.sdk.Omega;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 路况的更新线程，默认为每隔一段时间刷新一次
 * 如果需要立即更新则调用对应的接口，如果MapCore需要更新数据了通过notify触发更新。
 *
 */
public class TrafficUpdateThread extends Thread {

    private class TilePoint {
        public int x;
        public int y;
    }

    /**
     * Filled by parseTiles from one 64-byte native record.
     */
    public static class TileInfo {
        public int x;
        public int y;
        public int level;
        public Rect bounds;
        public String tileKey;
    }

    /**
     * 当前MapCore对象，底图接口
     */
    private WeakReference<MapRenderer> mapRef = null;

    /**
     * 是否暂停更新
     */
    private volatile boolean paused = false;

    /**
     * 是否结束更新
     */
    private volatile boolean cancelled = false;

    /**
     * 刷新间隔时间，毫秒
     */
    private int refreshIntervalMs = 30 * 1000; // 默认为30秒一刷新

    /**
     * 最后一次刷新时间，初始化时设为-1
     */
    private long lastRefreshTime = -1;
    /**
     * 下载路况的对象
     */
    private WeakReference<MapDownloadExecutor> downloadExecutorRef = null;
    /**
     * Makes the first wait 500 ms rather than the full interval, and keeps the begin and end log
     * lines off for the first pass.
     */
    private boolean firstRefresh = true;
    private List<Object> results;
    /**
     * Shared with TrafficManager, which waits on it in awaitFinished; it is counted down when the
     * loop ends.
     */
    private final CountDownLatch finishLatch;

    public TrafficUpdateThread(MapRenderer mapCore, MapDownloadExecutor downloadExecutor, CountDownLatch latch) {
        super("dmap-traffic");// 路径更新线程
        mapRef = new WeakReference<MapRenderer>(mapCore);
        downloadExecutorRef = new WeakReference<MapDownloadExecutor>(
                downloadExecutor);
        this.results = new ArrayList<Object>();
        this.finishLatch = latch;
    }

    /**
     * 将经纬度转化为瓦片坐标
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return 瓦片坐标
     */
    private TilePoint toTilePoint(double longitude, double latitude) {
        // Mercator projection to a 2^28-unit grid over 360 degrees: the log term is the projected
        // latitude in degrees, with 3.1415926 as pi and 6.2831852 as twice it.
        double lat_dg = latitude;
        double intervalY = 0;
        double z2 = Math.sin(lat_dg * 3.1415926 / 180);
        intervalY = Math.log((1 + z2) / (1 - z2)) * 180 / 6.2831852;
        double inty = 180 - intervalY;
        inty = (inty / 360.0) * (1 << 14) * (1 << 14);
        TilePoint ret = new TilePoint();
        // Adding 0.5 before the cast rounds to nearest. For example, longitude 0 gives 180 / 360 *
        // 268435456 = 134217728, and latitude 0 gives z2 = 0, log(1) = 0, so y = 134217728 as
        // well.
        ret.x = (int) ((longitude + 180) / 360.0 * (1 << 14) * (1 << 14) + 0.5);
        ret.y = (int) (inty + 0.5);
        return ret;
    }

    /**
     * 根据请求的瓦片坐标信息生成交通流的请求参数。
     *
     * @param tiles 瓦片坐标信息
     * @return 交通流的请求参数
     */
    private String buildRequestParams(TileInfo[] tiles) {
        String param = null;

        // With no tiles the result is null, which updateTraffic treats as nothing to fetch.
        if (tiles == null || tiles.length == 0) {
            return param;
        }

        final String prex = "&op=mult_vevtor_tile&tiles=";
        final String semicolon = ";";
        final String comma = ",";
        int tl = tiles.length;
        param = new String();
        for (int i = 0; i < tl; i++) {
            int tx = tiles[i].x;
            int ty = tiles[i].y;
            int tz = tiles[i].level;
            String tileKey = tiles[i].tileKey;
            // An empty key is sent as 0 so each entry keeps four comma-separated fields.
            if (tileKey != null && tileKey.length() <= 0) {
                tileKey = "0";
            }
            // Only the first entry gets the prefix; for example, tiles (1,2,3,k) and (4,5,6,m)
            // give the prefix followed by 1,2,3,k;4,5,6,m;
            if (param.length() <= 0) {
                param = prex + tx + comma + ty + comma + tz + comma + tileKey
                        + semicolon;
            } else {
                param = param + tx + comma + ty + comma + tz + comma + tileKey
                        + semicolon;
            }
        }
        return param;
    }


    private void logIf(boolean shouldLog, String msg) {
        if (shouldLog) {
            HWLog.info(1, "dmap-traffic", msg);
        }
    }

    private byte[] download(String url) throws Exception {
        MapDownloadExecutor downloadExecutor = downloadExecutorRef.get();
        if (downloadExecutor == null) {
            return null;
        }
        return downloadExecutor.download(url);
    }

    /**
     * 根据地图显示区域，计算出需要更新的瓦片信息。
     *
     * @param limit 传给底层的数量参数
     * @param tileBuffer 瓦片信息缓存
     * @return 需要更新的瓦片信息
     */
    private TileInfo[] parseTiles(int limit, byte[] tileBuffer) {

        int tileCount = 0;
        if (mapRef == null) {
            return null;
        }

        MapRenderer mapCore = mapRef.get();
        TileInfo[] tiles = null;
        if (mapCore != null) {
            int level = mapCore.getMapController().getScaleLevel();
            // The native traffic bound takes one level below the controller's scale level.
            level = level - 1;
            Rect mapBound = mapCore.getMapController().getGeoBound();
            double longDown = mapBound.left / 1E6f;
            double latDown = mapBound.bottom / 1E6f;
            double longUp = mapBound.right / 1E6f;
            double latUp = mapBound.top / 1E6f;

            TilePoint tileDown = toTilePoint(longDown, latDown);
            TilePoint tileUp = toTilePoint(longUp, latUp);


            // Min and max are needed because the bottom latitude projects to the larger y value.
            int minx = Math.min(tileDown.x, tileUp.x);
            int miny = Math.min(tileDown.y, tileUp.y);
            int maxx = Math.max(tileDown.x, tileUp.x);
            int maxy = Math.max(tileDown.y, tileUp.y);
            mapCore.getNativeMapHandle().setTrafficBound(level, minx, miny, maxx, maxy);
            // The native side writes up to limit tile records into tileBuffer and returns how many
            // it wrote; if the map is gone the count stays 0 and an empty array is returned.
            tileCount = mapCore.getNativeMapHandle().getTileDownloadArr(limit, tileBuffer);
            NavLog.d("debug", "3333 getTileDownloadArr num=" + tileCount);

        }
        tiles = new TileInfo[tileCount];
        int ind = 0, pos = 0;
        byte[] intbuffer = new byte[4];
        Arrays.fill(intbuffer, (byte) 0);
        // Each record is 64 bytes: seven 4-byte ints for x, y, level and the bounds left, top,
        // right and bottom, then 33 bytes of key text and 3 bytes skipped. For example, record 2
        // starts at byte 128.
        for (ind = 0, pos = 0; ind < tileCount; ind++) {
            tiles[ind] = new TileInfo();
            System.arraycopy(tileBuffer, pos, intbuffer, 0, 4);
            tiles[ind].x = MapSerializeUtil.readInt(intbuffer);
            pos = pos + 4;
            System.arraycopy(tileBuffer, pos, intbuffer, 0, 4);
            tiles[ind].y = MapSerializeUtil.readInt(intbuffer);
            pos = pos + 4;
            System.arraycopy(tileBuffer, pos, intbuffer, 0, 4);
            tiles[ind].level = MapSerializeUtil.readInt(intbuffer);
            pos = pos + 4;
            System.arraycopy(tileBuffer, pos, intbuffer, 0, 4);
            tiles[ind].bounds = new Rect();
            tiles[ind].bounds.left = MapSerializeUtil.readInt(intbuffer);
            pos = pos + 4;
            System.arraycopy(tileBuffer, pos, intbuffer, 0, 4);
            tiles[ind].bounds.top = MapSerializeUtil.readInt(intbuffer);
            pos = pos + 4;
            System.arraycopy(tileBuffer, pos, intbuffer, 0, 4);
            tiles[ind].bounds.right = MapSerializeUtil.readInt(intbuffer);
            pos = pos + 4;
            System.arraycopy(tileBuffer, pos, intbuffer, 0, 4);
            tiles[ind].bounds.bottom = MapSerializeUtil.readInt(intbuffer);
            pos = pos + 4;

            {
                byte[] c = new byte[33];
                System.arraycopy(tileBuffer, pos, c, 0, 33);
                pos = pos + 33 + 3;
                String tileKeyStr = new String();
                tileKeyStr = MapSerializeUtil.readUtf8String(c);

                tiles[ind].tileKey = tileKeyStr;
            }
        }

        return tiles;

    }


    private void refreshTraffic() {
        if (mapRef == null) {
            return;
        }
        String begin = currentTimeString();
        updateTraffic();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long last = lastRefreshTime;
        Check.reportSuccess("底图路况更新");
    }

    private void updateTraffic() {
        int MAX_SIZE = 15616;
        // Passed again to refreshTrafficData below, so the native side receives the same tile
        // records it wrote.
        byte[] tileBuffer = new byte[MAX_SIZE];
        TileInfo[] tiles = parseTiles(32, tileBuffer);
        String param = buildRequestParams(tiles);

        if (param == null || param.length() == 0) {
            return;
        }
        try {
            String begin = currentTimeString();

            byte[] data = download(param);

            if (data == null || data.length <= 0) {
                return;
            }
            String end = currentTimeString();

            MapRenderer mapCore = mapRef.get();
            if (mapCore != null) {
                refreshIntervalMs = mapCore.getNativeMapHandle().refreshTrafficData(data,
                        data.length, tileBuffer, tiles.length);
                HWLog.debug(1, "hw", "refreshTraffic:" + data.length
                        + " mRefreshGap:" + refreshIntervalMs);
            }

            HWLog.debug(1, "hw", " mRefreshGap:" + refreshIntervalMs);
            // Clamped to 3..120 before converting to ms; for example, 200 becomes 120000 ms and 0
            // becomes 3000 ms. If the map was gone, the old millisecond value, such as 30000,
            // clamps to 120 and yields 120000 ms.
            refreshIntervalMs = Math.min(120, Math.max(refreshIntervalMs, 3));
            refreshIntervalMs = refreshIntervalMs * 1000;
            String end2 = currentTimeString();

        } catch (Exception e) {
            Check.reportFailure("底图路况更新");

            e.printStackTrace();
        }
    }

    private String currentTimeString() {
        SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
        return s.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 暂停路况更新刷新，调用此函数后，如果要重新启动，必须调用@resume函数
     */
    public final void pause() {
        // The loop still wakes on each interval but skips the refresh while paused.
        paused = true;
    }

    /**
     * 继续路况更新，需要配合@pause函数调用
     */
    public final void resumeTraffic() {
        paused = false;
    }

    /**
     * 停止路况更新，不可恢复
     */
    public final void cancel() {
        // The interrupt ends a wait in run at once rather than after the interval.
        cancelled = true;
        this.interrupt();
    }

    @Override
    public void run() {
        super.run();
        Thread.currentThread().setName("HAWAII SDK BaseMap TrafficUpdateService"
                + Thread.currentThread().getName());
        while (!cancelled) {
            //方案：优先响应notify,如果没有notify,超时后自动刷新
            if (!paused) {
                // Stops for good once the weakly held map renderer has been collected.
                if (mapRef.get() == null) {
                    break;
                }
                logIf(!firstRefresh, "refresh traffic begin");
                refreshTraffic();
                logIf(!firstRefresh, "refresh traffic end and wait time ="
                        + refreshIntervalMs);
                MapRenderer renderer = mapRef.get();
                if (null != renderer) {
                    renderer.requestUpdate();
                }
            }
            if (cancelled) {
                break;
            }
            try {
                // Waiting on this thread's monitor is what lets TrafficManager's notify calls end
                // the wait early, so a map change or stable event triggers the next refresh at
                // once.
                synchronized (this) {
                    if (firstRefresh) {
                        this.wait(500);
                        firstRefresh = false;
                    } else {
                        this.wait(refreshIntervalMs);
                    }
                }
            } catch (InterruptedException e) {
                finishLatch.countDown();
                e.printStackTrace();
                break;
            }
        }
        // Counts down only if the interrupt path has not already done so.
        if (finishLatch.getCount() > 0) {
            finishLatch.countDown();
        }
    }

    @Override
    public synchronized void start() {
        super.start();
        // When MapApolloHawaii.isTrafficInterrupt() is true, every other TrafficUpdateThread in
        // the caller's thread group is interrupted so that only this one keeps running. The array
        // is sized at twice the active count to leave room for threads started meanwhile, since
        // enumerate drops any that do not fit.
        if (MapApolloHawaii.isTrafficInterrupt()) {
            ThreadGroup threadGroup;
            Thread[] threads =new Thread[
                    (threadGroup = Thread.currentThread()
                            .getThreadGroup()).activeCount() * 2];
            threadGroup.enumerate(threads);
            for (Thread thread : threads) {
                if (thread instanceof TrafficUpdateThread) {
                    if (thread != this) {
                        thread.interrupt();
                        Omega.trackEvent("hawaii_traffic_thread_interrupt");
                    }
                }
            }
        }
    }
}
