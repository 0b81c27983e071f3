/*
 * Holds the position and conversion models for one click and routes execute. Http short URLs that
 * pass the operation protocol check go through AppendParam. Any other URL starts an ExecuteClick,
 * which is guarded by Operation.hasRequest. onStart has to be set through setOnStartListener
 * before execute, and cancelRequest only reaches an ExecuteClick that this request started.
 */
package com.didi.webx.core.operation

import androidx.annotation.Keep
import com.didi.webx.core.checkWebxOperationProtocol
import com.didi.webx.entity.ConvertModel
import com.didi.webx.entity.ConvertResult
import com.didi.webx.entity.XposModel
import com.didi.webx.util.LogUtils

@Keep
class OperationClickRequest @Keep private constructor(
    var xposModel: XposModel?,
    var convertModel: ConvertModel?
) {

    companion object {
        fun build(xposModel: XposModel?, convertModel: ConvertModel?) =
            OperationClickRequest(xposModel, convertModel)
    }

    /**
     * Set only on the ExecuteClick branch of execute, so on the AppendParam branch it stays null
     * and cancelRequest does nothing.
     */
    private var executeClick: ExecuteClick? = null

    var onStart: (() -> Unit)? = null

    //取消数据转换请求
    @Keep
    fun cancelRequest() {
        executeClick?.cancelConvert()
    }

    @JvmOverloads
    @Keep
    fun execute(onEnd: ((result: ConvertResult) -> Unit)? = null): OperationClickRequest {
        val url = convertModel?.shortUrl
        if (checkWebxOperationProtocol(url) && url?.startsWith("http") == true) {
            AppendParam.build(this).apply {
                start(onEnd)
            }

        } else {
            // compareAndSet(true, true) succeeds only when the flag is already true, so it works
            // as a read; when it is false, the flag is set below and the click proceeds.
            if (Operation.hasRequest.compareAndSet(
                    true,
                    true
                )
            ) {
                LogUtils.fi("--> Operation.hasRequest = true, return.")
            } else {
                Operation.hasRequest.set(true)
                executeClick = ExecuteClick.build(this)
                executeClick?.start(onEnd)
            }
        }


        return this
    }

    @Keep
    fun setOnStartListener(onStart: (() -> Unit)?): OperationClickRequest {
        this.onStart = onStart
        return this
    }


}
