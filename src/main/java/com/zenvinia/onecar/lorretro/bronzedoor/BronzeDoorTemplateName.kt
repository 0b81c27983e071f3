/*
 * Holds template-name strings. Many of them are a component name, a hyphen and a variant: for
 * example, TripPriceInfo is "trip_price_info" plus "-normal_template". Others are bare names with
 * no prefix, such as the emotion skins and HomeRunningOrder. BronzeDoorHelper registers the
 * universal template under TripPriceInfo.
 */
package com.zenvinia.onecar.lorretro.bronzedoor

object BronzeDoorTemplateName {

    //首页氛围

    const val HomeNewUserEmotion = "new_user_skin_v2"

    /**
     * Its v2 counterpart is HomeNewUserEmotion, "new_user_skin_v2".
     */
    const val HomeNewUserActivity = "new_user_skin"

    const val HomeVipEmotion = "kfmember_v2_skin"

    const val HomeOnlyImageEmotion = "emotion_one_img"

    /**
     * A bare generic value, with no component prefix.
     */
    const val HomeEmotionCard = "default"

    const val HomeNotLoginEmotion = "user_login_guide"

    const val HomeTaskGuideEmotion = "user_task"

    //司机卡片顶部大模版
    const val NewUserEmotion = "driver_card_top_big_template"

    //司机卡片顶部小模版
    const val SmallEmotion = "driver_card_top_small_template"

    //换司机配置
    const val TripChangeDriver = "pick_up_long_change_driver"

    //等待接驾蓝牙authtemplate
    const val WaitPickUpBlueTooth = "wait_pick_up_dialogue-bluetooth_auth_template"

    //减免费用
    const val WaitPickUpReduceFee = "wait_pick_up_dialogue-reduce_fee_template"

    //好车
    const val WaitPickUpGoodCar = "wait_pick_up_dialogue-good_car_template"

    //盲盒
    const val WaitPickUpMysteryBox = "wait_pick_up_dialogue-mystery_box_template"

    //途经点组件
    const val HomePageStopoverInfoTemplate = "home_page_stopover_info-normal_template"

    //leftdowncommon
    const val HomeLeftDownCommon = "home_left_down_common"

    //home_right_top_common
    const val HomeRightTopCommon = "home_right_top_common"

    const val PassengerTaskV2 = "passenger_task-normal_template_v2"

    //出行助手
    const val TripMessageCard = "trip_message_card-normal_template"

    // 行程价格信息模版
    const val TripPriceInfo = "trip_price_info-normal_template"

    /**
     * The prefix matches TripXpResourceComp's value "running_xp_resource", not the "trip" spelling
     * in the constant's name.
     */
    const val TripXpResource = "running_xp_resource-normal_template"

    const val HomeRunningOrder = "running_order"

    //推荐目的地一键样式
    const val HomeDestinationRecommendDestNew = "destination_recommend_dest-one_click_template"

    //推荐目的地老样式
    const val HomeDestinationRecommendDestOld = "destination_recommend_dest-normal_template"


    //营销氛围
    const val MapBanner = "map_banner-subsidy_template"

    //营销气泡
    const val MarketingBubble = "new_marketing_bubble-normal_template"

    //盲盒
    const val MysteryBoxTemplate = "mystery_box_template";

    /**
     * Shares the "-normal_template" variant with TripXpResource but belongs to the pickup
     * component.
     */
    const val PickupXpResource = "pickup_xp_resource-normal_template"

    //nps模版
    const val NpsQuestionList = "nps_question_list_template";

    /**
     * BackSeatReminderComp's value "back_seat_remind" followed by "-normal_template".
     */
    const val BackSeatReminder = "back_seat_remind-normal_template"

    //行中在途评价
    const val TripFeedback = "feedback_question_intrip-normal_template"
}
