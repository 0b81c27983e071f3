package com.didi.casper.core.business

/**
 * Feed 请求模型，通过 toMap 组装为请求参数。
 *
 * @property appVersionCode 版本号（不写入 toMap 结果）；
 * @property appVersionName 版本名；
 * @property extensions 扩展字段：最后合并，可覆盖/新增默认字段。
 */
class CACasperFeedRequestModel {
    var appVersionCode: Int = 0
    var appVersionName: String = ""
    var extensions: MutableMap<String, Any> = mutableMapOf()

    fun toMap(): MutableMap<String, Any> {
        val result = mutableMapOf<String, Any>()
        // The same version name is sent under both keys.
        result["appversion"] = appVersionName
        result["app_version"] = appVersionName
        // Merged last, so extensions keys appversion or app_version override appVersionName.
        result.putAll(extensions)
        return result
    }
}
