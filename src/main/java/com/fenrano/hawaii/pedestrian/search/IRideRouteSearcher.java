/*
 * Declares the riding route search contract: enqueue starts a search whose Callback hears onBegin
 * and onRetry with the attempt number, then onFinish with a Response holding routes or an error,
 * flagged as retry or last.
 */
package com.fenrano.hawaii.pedestrian.search;

import com.fenrano.hawaii.pedestrian.base.IRoute;

import java.util.List;

/**
 * 骑行路径规划模块核心类
 */
public interface IRideRouteSearcher {

    void enqueue(Callback callback);

    void cancel();

    interface Callback {
        void onBegin(int retryNum);

        void onRetry(int retryNum);

        void onFinish(Request request, Response response);
    }

    interface Request {
    }

    interface Response {

        int getShowType();

        List<IRoute> getRoutes();

        boolean isRetry();

        boolean isLastResponse();

        String getErrorCode();

        String getErrorMessage();
    }

}
