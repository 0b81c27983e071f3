package com.didi.drn.business.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.drn.api.DRNMessenger;
import com.facebook.drn.api.ErrorViewDelegate;
import com.facebook.react.bridge.WritableMap;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * DRN 的回调，开发者可以监听相关生命周期
 * 包括 DRN 页面加载结果
 */
public interface DRNDelegate extends Serializable {

    /**
     * 用框架拿到传过来的参数
     *
     * @param args args json 参数
     */
    default void fetchArguments(JSONObject args) {

    }

    /**
     * 用框架拿到初始化属性
     *
     * @return 初始化属性
     */
    @Nullable
    default WritableMap fetchInitialProperties() {
        return null;
    }

    /**
     * 获取onSuccess结果
     *
     * @param result 加载结果
     */
    @Deprecated
    default void onSuccess(LoadResult result) {
    }

    /**
     * 获取onError结果
     *
     * @param result 加载结果
     * @return BizProcessResponse
     */
    @Deprecated
    @Nullable
    default BizProcessResponse onError(LoadResult result) {
        // The default gives no business response to the error.
        return null;
    }


    /**
     * 获取最新的onError结果，默认转交给 onError
     *
     * @param result 加载结果
     * @return BizProcessResponse
     */
    @Nullable
    default BizProcessResponse onDRNError(DRNLoadResult result) {
        // Only success, message and code are copied into the LoadResult, so url and data do not
        // reach onError. A null result is passed on as null.
        return onError(result != null ? new LoadResult().setSuccess(result.isSuccess()).setErrorMsg(result.getErrorMsg()).setErrorCode(result.getErrorCode()) : null);
    }

    /**
     * 获取最新的onRenderSuccess结果，默认转交给 onSuccess
     *
     * @param result 加载结果
     */
    default void onDRNRenderSuccess(DRNLoadResult result) {
        // Unlike onDRNError, a null result skips onSuccess entirely.
        if (result != null) {
            onSuccess(new LoadResult().setSuccess(result.isSuccess()).setErrorMsg(result.getErrorMsg()).setErrorCode(result.getErrorCode()));
        }
    }

    /**
     * 提供方法给业务监听生命周期
     *
     * @param activity activity
     */
    default void onResume(@Nullable Activity activity) {
    }

    /**
     * 提供方法给业务监听生命周期
     *
     * @param activity activity
     */
    default void onPause(@Nullable Activity activity) {
    }

    /**
     * 提供方法给业务监听生命周期
     *
     * @param activity activity
     */
    default void onDestroy(@Nullable Activity activity) {
    }

    /**
     * 业务可实现本接口指定DRN页面的屏幕方向，默认为 DRNScreenOrientation.DEFAULT
     */
    default DRNScreenOrientation getDRNScreenOrientation() {
        // Used unless an implementation overrides it.
        return DRNScreenOrientation.DEFAULT;
    }

    /**
     * 定制化加载页
     *
     * @param ctx 上下文
     * @return View
     */
    @Nullable
    default View provideCustomLoadingView(@Nullable Context ctx) {
        // Falls back to the older fetchLoadingViewDelegate, so existing implementations of it keep
        // working.
        return fetchLoadingViewDelegate(ctx);
    }

    /**
     * 定制化error页
     *
     * @return ErrorViewDelegate
     */
    @Nullable
    default ErrorViewDelegate provideCustomErrorView() {
        // Falls back to the older fetchErrorViewDelegate, so existing implementations of it keep
        // working.
        return fetchErrorViewDelegate();
    }

    /**
     * DRN messenger 就绪回调
     *
     * @param messenger DRN messenger
     */
    default void onMessengerReady(DRNMessenger messenger) {
        // Forwards to the older fetchMessenger, so its implementations still receive the
        // messenger.
        fetchMessenger(messenger);
    }


    /**
     * activity回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent
     */
    default void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    /**
     * onCreate 回调
     *
     * @param savedInstanceState savedInstanceState
     */
    default void onCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 已废弃
     *
     * @param messenger messenger
     */
    @Deprecated
    default void fetchMessenger(DRNMessenger messenger) {
    }

    /**
     * 已废弃
     *
     * @return ErrorViewDelegate
     */
    @Nullable
    @Deprecated
    default ErrorViewDelegate fetchErrorViewDelegate() {
        return null;
    }

    /**
     * 默认加载页
     *
     * @param context context
     * @return View
     */
    @Nullable
    default View fetchLoadingViewDelegate(@Nullable Context context) {
        return null;
    }

    /**
     * activity回调
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    default void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

}
