/*
 * Reports exposures and builds click requests for operation slots. show exits early when
 * checkApollo() is true, or when resName, elementName and componentId are all empty. click only
 * builds an OperationClickRequest that the caller must execute.
 */
package com.didi.webx.core.operation

import com.didi.webx.api.IOperation
import com.didi.webx.core.checkApollo
import com.didi.webx.entity.ConvertModel
import com.didi.webx.entity.XposModel
import com.didi.webx.util.LogUtils
import com.didi.webx.util.trackOperationShow
import java.util.concurrent.atomic.AtomicBoolean

object Operation : IOperation {

    /**
     * Read and set by OperationClickRequest.execute before it starts an ExecuteClick, so a second
     * non-http click is dropped while the flag stays true.
     */
    var hasRequest = AtomicBoolean(false)
    override fun show(xposModel: XposModel) {
        if(checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            return
        }
        // A null xpos makes componentId null, which does not equal 0, so a model without xpos is
        // not rejected here.
        if (xposModel.xpos?.resName.isNullOrEmpty() && xposModel.xpos?.elementName.isNullOrEmpty() && xposModel.xpos?.componentId == 0) {
            LogUtils.fi("--> Operation#trackShow中， resName、elementName、componentId不能同时为空")
            return
        }
        trackOperationShow(xposModel)
    }

    override fun click(xposModel: XposModel?, convertModel: ConvertModel?): OperationClickRequest =
        OperationClickRequest.build(xposModel, convertModel)

    override fun addUrlParams(url: String): String {
        return DialogAppendParam.build(url).getUrlAppendParam()
    }
}
