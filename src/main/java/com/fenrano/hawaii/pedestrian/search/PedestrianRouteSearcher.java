package com.fenrano.hawaii.pedestrian.search;

import android.os.Handler;
import android.os.Looper;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.fenrano.hawaii.pedestrian.base.INaviContext;
import com.fenrano.hawaii.pedestrian.base.IRoute;
import com.fenrano.hawaii.pedestrian.base.NaviRouteWrapper;
import com.fenrano.hawaii.pedestrian.jni.HelperNative;
import com.fenrano.hawaii.pedestrian.jni.PoiListNative;
import com.fenrano.hawaii.pedestrian.jni.PoiNative;
import com.fenrano.hawaii.pedestrian.jni.RouteSearcherNative;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviInfo;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviRouteList;
import com.fenrano.hawaii.pedestrian.jni.swig.SearchCallback;
import com.fenrano.hawaii.pedestrian.jni.swig.SearchRequest;
import com.fenrano.hawaii.pedestrian.jni.swig.SearchResponse;
import com.fenrano.hawaii.pedestrian.jni.swig.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Walking route search through the native searcher. The callback is called on the main thread;
 * after cancel nothing more is delivered.
 */
class PedestrianRouteSearcher implements IPedestrianRouteSearcher {
    private final INaviContext context;
    private final NaviPoi startPoi;
    private final NaviPoi endPoi;
    private final List<NaviPoi> wayPoints;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RouteSearcherNative searcher;
    private volatile boolean canceled;
    private volatile int generation;

    PedestrianRouteSearcher(INaviContext context, NaviPoi startPoi, NaviPoi endPoi, List<NaviPoi> wayPoints) {
        this.context = context;
        this.startPoi = startPoi;
        this.endPoi = endPoi;
        this.wayPoints = wayPoints;
    }

    @Override
    public synchronized void enqueue(final Callback callback) {
        canceled = false;
        final int gen = generation;
        NaviInfo naviInfo = new NaviInfo();
        if (startPoi != null) {
            naviInfo.setStartPoint(new PoiNative(startPoi));
        }
        if (endPoi != null) {
            naviInfo.setEndPoint(new PoiNative(endPoi));
        }
        naviInfo.setPassPoints(new PoiListNative(wayPoints));
        SearchCallback searchCallback = new SearchCallback() {
            @Override
            public void onBegin(final int retryNum) {
                post(gen, () -> callback.onBegin(retryNum));
            }

            @Override
            public void onRetry(final int retryNum) {
                post(gen, () -> callback.onRetry(retryNum));
            }

            @Override
            public void onFinish(SearchRequest req, SearchResponse resp) {
                final Request request = new RequestImpl();
                final Response response = new ResponseImpl(resp);
                post(gen, () -> callback.onFinish(request, response));
            }
        };
        UserInfo userInfo = context.getUserInfo() instanceof UserInfo ? (UserInfo) context.getUserInfo() : new UserInfo();
        searcher = new RouteSearcherNative(new HelperNative(), searchCallback, userInfo, naviInfo);
        searcher.execute();
    }

    private void post(final int gen, Runnable runnable) {
        mainHandler.post(() -> {
            if (!canceled && gen == generation) {
                runnable.run();
            }
        });
    }

    @Override
    public synchronized void cancel() {
        canceled = true;
        generation++;
        if (searcher != null) {
            searcher.cancel();
            searcher = null;
        }
    }

    static class RequestImpl implements Request {
    }

    /**
     * The response's fields, copied out of the native response when it arrives.
     */
    static class ResponseImpl implements Response {
        private final int showType;
        private final List<IRoute> routes = new ArrayList<>();
        private final boolean retry;
        private final boolean lastResponse;
        private final String errorCode;
        private final String errorMessage;

        ResponseImpl(SearchResponse resp) {
            showType = resp.getShowType();
            retry = resp.getIsRetry();
            lastResponse = resp.getIsLastResponse();
            errorCode = resp.getErrorCode();
            errorMessage = resp.getErrorMessage();
            NaviRouteList list = resp.getRoutes();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    routes.add(new NaviRouteWrapper(list.get(i)));
                }
            }
        }

        @Override
        public int getShowType() {
            return showType;
        }

        @Override
        public List<IRoute> getRoutes() {
            return Collections.unmodifiableList(routes);
        }

        @Override
        public boolean isRetry() {
            return retry;
        }

        @Override
        public boolean isLastResponse() {
            return lastResponse;
        }

        @Override
        public String getErrorCode() {
            return errorCode;
        }

        @Override
        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
