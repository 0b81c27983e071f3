/*
 * Receives the stages of one data request, each tagged with that request's RequestEnv, plus the
 * loaded data of type T.
 */
package com.zenvinia.driver.orderselector.view.list

import com.zenvinia.driver.orderselector.model.RequestEnv

interface FetchDataCallback<T> {

    fun onStart(env: RequestEnv)

    fun onDataLoaded(env: RequestEnv, data: T)

    fun onError(env: RequestEnv)

    fun onEmpty(env: RequestEnv)

    fun onFinish(env: RequestEnv)
}
