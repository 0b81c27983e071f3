/*
 * Names the server-driven components on the BronzeDoor pages as plain string keys. Several values
 * are the prefix of a template name in BronzeDoorTemplateName: for example, TripPriceComp
 * "trip_price_info" begins TripPriceInfo "trip_price_info-normal_template".
 */
package com.zenvinia.onecar.lorretro.bronzedoor

object BronzeDoorComponentName {
    const val HomeTopPopComp = "homepage_pop_window"

    //通栏列表
    const val HomeDiversionTabListComp = "diversion_tab_list"

    const val HomeEmotionComp = "emotion_card"
    //home_right_top_common区域
    const val HomeRightCommonViewComp = "home_right_top_common"

    //home_left_down_common区域组件
    const val HomeLeftCommonViewComp = "home_left_down_common"
    const val HomeDestinationPromotionComp = "destination_promotion"
    const val HomeDestinationRecommendDestComp = "destination_recommend_dest"

    const val HomeMarketingResourceComp = "home_market_resource"
    /**
     * Same string as BronzeDoorTemplateName.HomeRunningOrder, which has no variant suffix after a
     * hyphen.
     */
    const val HomeRunningOrderComp = "running_order"
    const val NewKingKongDiversionComp = "resource_position_list"

    /**
     * sidebar引导
     */
    const val HomeSideBarGuideComp = "sidebar_show"

    /**
     * 营销气泡
     */
    const val MarketingBubbleComp = "new_marketing_bubble"
    const val HomePageStopoverInfoComp = "home_page_stopover_info"

    /**
     * nps问卷
     */
    const val NpsQuestionListComp = "nps_question_list"

    //list形式的资源位
    const val DiversionPositionComp = "diversion_position_list"

    // 首页更换手机号提醒
    const val HomeChangePhoneNumComp = "change_phone_remind"

    const val BackSeatReminderComp = "back_seat_remind"

    /**
     * BronzeDoorHelper.initBronzeDoor binds this name to the TripPriceInfo template through the
     * KEY_COMPONENT_NAME extra.
     */
    const val TripPriceComp = "trip_price_info"

    const val TripMapResourceComp = "trip_map_resource"

    const val TripFloatResourceComp = "trip_float_resource"

    const val TripXpResourceComp = "running_xp_resource"

    const val PickupXpResourceComp = "pickup_xp_resource"

    const val TripMessageComp = "trip_message_card"

    //行程金刚位，list形式
    const val KingKongPositionComp = "king_kong_position_list"

    //行中天气
    const val WeatherComp = "weather"

    //在途评价组件
    const val TripFeedbackComp = "feedback_question_intrip"

    // 行中页营销氛围
    const val TripMarketResource = "trip_market_resource"

    /**
     * Also registered as a universal template in initBronzeDoor. MapBanner adds the
     * "-subsidy_template" variant to it.
     */
    const val MapBannerComp = "map_banner"

    /**
     * This is the prefix of all four WaitPickUp* template names, and the same string is registered
     * as a universal template in initBronzeDoor.
     */
    const val WaitPickUpComp = "wait_pick_up_dialogue"

    const val ActivityCoverLayerComp = "activity_cover_layer"

    const val EmotionCommunicateComp = "emotion_communicate_card"

    const val MysteryBoxComp = "mystery_box"

    /**
     * The template PassengerTaskV2 places the v2 after the variant
     * ("passenger_task-normal_template_v2"), so it does not start with this string.
     */
    const val PassengerTaskV2Comp = "passenger_task_v2"

    //开通城市
    const val HomeOpenCityComp = "open_city"
}
