package com.didi.drn.download.pkg.model

import android.content.Context
import androidx.annotation.Keep
import com.didi.drn.download.pkg.trace.BundleTraceContext

/**
 *  desc : 责任链请求模型类
 */
@Keep
data class ChainRequest(
    // 上下文
    var context: Context? = null,
    // 根目录路径
    var rootPath: String = "",
    // zip包名
    var zipFileName: String = "",
    // aesZip包名
    var aesZipFileName: String = "",
    // 临时文件路径
    var tempFilePath: String = "",
    // 后缀名
    var suffixName: String = "",
    // 是否是内置bundle
    var isAssetBundle: Boolean = false,
    // 下载配置
    var downloadModel: DownloadModel = DownloadModel(),
    // 追踪上下文
    var traceContext: BundleTraceContext = BundleTraceContext(),
)
