/*
 * Builds the user participation repository. It requests an event vote RPC service at a fixed base
 * URL through getRpcService1 and wraps it. Each call constructs a new repository.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceEventVote
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository

class DefaultServiceLocator: UserParticipationServiceLocator() {

    override  fun getUserParticipationServiceLocator(context: Context):UserEXPRepository{

        val rpcService = NetworkParameter.getRpcService1(
            context, RpcServiceEventVote::class.java,"https://mappoi.example")
        return  UserEXPRepository(rpcService)
    }



}
