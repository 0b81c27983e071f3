/*
 * Issues the four life-aggregation requests (tab, go-home content, to-play content, weather)
 * through one lazily built RPC service. Each fetch method builds a parameter map, passes it
 * through buildParams with the context, and gives the service a callback made from the caller's
 * listener and the response class the result is mapped into. Only the tab request adds the last
 * known coordinates; the others send just the city id.
 */
package com.zenvinia.onecar.lorretro.net.aggregation

import android.content.Context
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.zenvinia.onecar.lorretro.aggregation.model.response.AggregationHomeResponse
import com.zenvinia.onecar.lorretro.aggregation.model.response.AggregationPlayResponse
import com.zenvinia.onecar.lorretro.aggregation.model.response.AggregationTabResponse
import com.zenvinia.onecar.lorretro.aggregation.weather.LifeWeatherResponse
import com.zenvinia.onecar.lorretro.net.LorreTroHost
import com.zenvinia.onecar.lorretro.utils.SingletonHolder
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.RPCServiceWrapper
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class AggregationLifeRequest(val mContext: Context) : BaseRequest() {

    /**
     * The companion takes the constructor reference as the factory for a shared instance created
     * from a Context.
     */
    companion object :
        SingletonHolder<AggregationLifeRequest, Context>(::AggregationLifeRequest)

    /**
     * The service is built on the first fetch call. Kotlin's default lazy locking stops two
     * concurrent first calls from each creating one. The API host is read only at that moment, so
     * a later host change is not seen by this instance.
     */
    private val mApiService: IAggregationLifeService by lazy {
        val rpcServiceFactory = RpcServiceFactory(mContext)
        val rpcService = rpcServiceFactory.newRpcService(
            IAggregationLifeService::class.java,
            LorreTroHost.getApiHost()
        )
        RPCServiceWrapper.wrap(mContext, rpcService)
    }

    fun fetchAggregationTab(listener: ResponseListener<AggregationTabResponse>) {
        val locationManager =
            DIDILocationManager.getInstance(mContext)
        // This can be null before any location fix. In that case lat and lng still go into the
        // map, as null values rather than being left out.
        val location = locationManager.lastLocation
        val params = buildParams(mContext, mapOf("city_id" to getCityId(), "lat" to location?.latitude, "lng" to location?.longitude))
        mApiService.getAggregationTab(params,createClassCallback(listener, AggregationTabResponse::class.java))
    }

    fun fetchGoHomeContent(listener: ResponseListener<AggregationHomeResponse>) {
        val params = buildParams(mContext, mapOf("city_id" to getCityId()))
        mApiService.getGoHomeContent(params,createClassCallback(listener, AggregationHomeResponse::class.java))
    }

    fun fetchToPlayContent(listener: ResponseListener<AggregationPlayResponse>) {
        val params = buildParams(mContext, mapOf("city_id" to getCityId()))
        mApiService.getToPlayContent(params,createClassCallback(listener, AggregationPlayResponse::class.java))
    }

    fun fetchWeather(listener: ResponseListener<LifeWeatherResponse>) {
        val params = buildParams(mContext, mapOf("city_id" to getCityId()))
        mApiService.getWeather(params,createClassCallback(listener, LifeWeatherResponse::class.java))
    }
}
