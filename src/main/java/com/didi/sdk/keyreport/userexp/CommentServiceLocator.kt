/*
 * Builds the comment repository. It requests an RPC service of the comment interface at a fixed
 * base URL from NetworkParameter and wraps it. Each call constructs a new repository.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceComment
import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository

class CommentServiceLocator: UserExpCommentServiceLocator() {

    override  fun getCommentServiceLocator(context: Context):UserExpCommentRepository {

        val rpcService = NetworkParameter.getCommentRpcService(
            context, RpcServiceComment::class.java,"https://comment.example/")
        return  UserExpCommentRepository(rpcService)

    }

}
