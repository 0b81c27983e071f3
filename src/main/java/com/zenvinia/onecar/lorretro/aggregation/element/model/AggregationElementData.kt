/*
 * Sealed set of card data types for the aggregation page, each holding a tab id, its item list and
 * an optional header or footer. Because the class is sealed, a when over it can cover all four
 * cases without an else branch.
 */
package com.zenvinia.onecar.lorretro.aggregation.element.model

import com.zenvinia.onecar.base.element.IElementData
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationBanner
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationCategory
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationFeeds
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationFooter
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationHeader
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationRecommend

/**
 * 聚合页卡片数据基类
 */
sealed class AggregationElementData : IElementData {

    /**
     * Pairs its categories with a nullable footer, like the recommend data.
     */
    data class CategoryElementData(
        val tabId: Int,
        val categories: List<AggregationCategory>,
        val footer: AggregationFooter?
    ) : AggregationElementData()

    /**
     * Pairs its banners with a nullable header, like the feeds data.
     */
    data class BannerElementData(
        val tabId: Int,
        val header: AggregationHeader?,
        val banners: List<AggregationBanner>
    ) : AggregationElementData()

    data class RecommendElementData(
        val tabId: Int,
        val recommends: List<AggregationRecommend>,
        val footer: AggregationFooter?
    ) : AggregationElementData()

    data class FeedsElementData(
        val tabId: Int,
        val header: AggregationHeader?,
        val feeds: List<AggregationFeeds>
    ) : AggregationElementData()
}
