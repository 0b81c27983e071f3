/*
 * Forwards event-vote detail requests to the injected RpcServiceEventVote. The caller's parameter
 * map and callback go through unchanged, and the result comes back through that callback because
 * the method returns nothing.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceEventVote
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didichuxing.foundation.rpc.RpcService

class UserEXPRepository(private val rpcServiceEventVote: RpcServiceEventVote) : IUserEXPRepository {


    override fun fetchEventVoteDetail(params: HashMap<String, Any>,
                                      callBack: RpcService.Callback<EventVoteDetail>) {
        rpcServiceEventVote.fetchEventVoteDetail(params, callBack)
    }

}
