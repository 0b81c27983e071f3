package com.didi.casper.core.business

/**
 * Preview 请求模型。
 *
 * 只做参数透传，不对 key/value 做校验。
 *
 * @property cityId 城市 ID（默认 1）；
 * @property extensioins 扩展字段：最后合并，可补充/覆盖默认字段。
 */
class CACasperPreviewRequestModel {
    var cityId: Int = 1
    var extensioins: MutableMap<String, Any> = mutableMapOf()

    fun toMap(): MutableMap<String, Any> {
        val result = mutableMapOf<String, Any>()
        result["city_id"] = cityId
        // Merged last, so an extensioins city_id entry overrides cityId.
        result.putAll(extensioins)
        return result
    }
}
