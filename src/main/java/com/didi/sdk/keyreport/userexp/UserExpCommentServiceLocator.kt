package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository

/**
 * Declares how to obtain the comment repository for a context. Its companion lazily creates one
 * CommentServiceLocator and returns that same instance on every later call.
 */
abstract class UserExpCommentServiceLocator {

    abstract fun getCommentServiceLocator(context: Context):UserExpCommentRepository

    companion object {
        private var instance: UserExpCommentServiceLocator? = null

        fun instance(): UserExpCommentServiceLocator {
            if (instance == null) {
                instance = CommentServiceLocator()
            }
            return instance!!
        }
    }
}
