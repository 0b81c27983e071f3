package com.sdk.poibase.data.storage.favorites;

/**
 * FavoriteDBProxy.notifyCallback invokes this on the main looper thread.
 */
public interface IFavoriteDBCallback<T> {

    /**
     * 数据库操作结果回调
     *
     * @param code 错误码，0为成功
     **/
    void onComplete(int code, T data);

}
