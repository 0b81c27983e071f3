/*
 * Singleton entry point for launch calls. convertUrl returns code -2 at once for URLs not from
 * outside, parses the link, and then either reports code -3 when checkApollo returns true or hands
 * the work to UrlConvert. loadH5Res passes the request on to a new H5ResHandler.
 */
package com.didi.webx.core.launch

import android.os.Looper
import com.didi.webx.api.ILaunch
import com.didi.webx.core.checkApollo
import com.didi.webx.core.result
import com.didi.webx.entity.ConvertResult
import com.didi.webx.util.LogUtils
import com.didi.webx.util.trackLaunchEnd
import com.didi.webx.util.trackLaunchStart
import java.util.concurrent.atomic.AtomicBoolean

object Launch : ILaunch {

    var hasRequest = AtomicBoolean(false)

    override fun convertUrl(
        shortLink: String,
        isOutsideUrl: Boolean,
        extParams: MutableMap<String, Any>?,
        callback: (ConvertResult) -> Unit
    ) {
        LogUtils.fi("--> Launch cur thread: " + Looper.myLooper()?.thread?.name)
        LogUtils.fi("--> Launch convertLink shortLink=" + shortLink)
        // Only links opened from outside are converted; any other link ends here with code -2.
        if (!isOutsideUrl) {
            LogUtils.fi("--> Launch shortUrl is inside.")
            callback.result {
                code = -2
                errorMsg = "不需要转换，不是端外拉端的url"
            }
            return
        }

        //解析入参
        AnalysisParams().handle(shortLink)

        //检查apollo配置，已关闭则直接打点结束。
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            // Both start and end are tracked so the launch is still recorded even though no
            // conversion runs.
            trackLaunchStart(1, url = shortLink, params = extParams)
            trackLaunchEnd("", shortLink, params = extParams)
            callback.result {
                code = -3
                errorMsg = "apollo已关闭webx所有功能"
            }
            return
        }

        //开始拉端转换
        UrlConvert().convert(shortLink, callback, extParams)
    }

    override fun loadH5Res(shortUrl: String, extParams: MutableMap<String, Any>?) {
        // Returns before loading finishes; the result is delivered through ListenerManager, not
        // returned.
        H5ResHandler().handle(shortUrl, extParams)
    }
}
