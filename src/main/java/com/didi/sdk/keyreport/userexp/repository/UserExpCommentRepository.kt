/*
 * Sends comment-config and comment-list fetches to the injected RpcServiceComment. The caller's
 * parameter map and callback pass through unchanged, and results come back only through that
 * callback.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceComment
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult
import com.didichuxing.foundation.rpc.RpcService

class UserExpCommentRepository(private val rpcServiceComment: RpcServiceComment) : IUserExpCommentRepository {

    override fun fetchCommentConfig(params: HashMap<String, Any>,
                                    callBack: RpcService.Callback<ExpCommentConfig>) {
        rpcServiceComment.fetchCommentConfig(params, callBack)
    }

    /**
     * Calls the service's fetchExpCommentList, whose name differs from this method's, and does not
     * change the parameters.
     */
    override fun fetchCommentList(params: HashMap<String, Any>,
                                  callBack: RpcService.Callback<ExpCommentResult>) {
        rpcServiceComment.fetchExpCommentList(params, callBack)
    }

}
