/*
 * Builds the car circle repository. It asks NetworkParameter for an RPC service of the car circle
 * interface at a fixed base URL, then wraps it. Each call constructs a new repository.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceCarCircle
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository

class CarCircleServiceLocator: UserExpCarCircleServiceLocator() {

    override  fun getCarCircleServiceLocator(context: Context): UserExpCarCircleRepository {
        val rpcService = NetworkParameter.getCarCircleRpcService(
            context, RpcServiceCarCircle::class.java,"https://carcircle.example/"
        )
        return UserExpCarCircleRepository(rpcService)
    }

}
