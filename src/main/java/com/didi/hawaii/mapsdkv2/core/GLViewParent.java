/*
 * Parent callbacks a GL view uses to query parking-map mode and queue work on the render thread,
 * optionally getting a Future.
 */
package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface GLViewParent {
    boolean isParkingMap();

    boolean postToRenderThread(@NonNull RenderTask renderTask);

    <T> Future<T> postToRenderThread(@NonNull Callable<T> callable);
}
