package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * @description 子包下载请求响应
 * **/
@Keep
data class SubPackageResponse(var bundleName: String = "",
                              var bundleVersion: String = "",
                              var buildVersion: Long = 0L, //打包版本
                              var subPackageList: List<SubPackageInfo>? = null) //子包列表
