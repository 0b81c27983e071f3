/*
 * Registers template classes for the bronzedoor framework through ITemplateSupplier, in two
 * tables: getAllTemplates pairs fixed string keys with template classes, and getMatchTemplates
 * pairs ComponentPrefixMatchRule instances with classes. Both methods build a new read-only map
 * with mapOf on each call, and the class holds no state. The classes come from the home and
 * onservice template packages. Several keys share one class, so a template class alone does not
 * tell which key selected it.
 */
package com.zenvinia.onecar.lorretro.bronzedoor

import com.didi.sdk.foundation.bronzedoor.template.ITemplateSupplier
import com.didi.sdk.foundation.bronzedoor.template.match.ComponentPrefixMatchRule
import com.didi.sdk.foundation.bronzedoor.template.match.ITemplateMatchRule
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeDynamicEmotionTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeEmotionTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeNewUserTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeNotLoginTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeOnlyImageTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeTaskGuideTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeVipTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.KFHomeLeftCommonTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.KFHomePageStopoverInfoTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.KFHomeRightCommonTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.UnCompletedOrderTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.BackSeatReminderTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.InserviceDynamicEmotionTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.KFChangeDriverEmotionTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.KFNpsQuestionListTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.KfMarketingBuoyTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.NewUserEmotionTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.OnServiceXpResourceTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.PassengerTaskV2Template
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.SmallEmotionCardTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.TripFeedBackTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.onservice.TripMessageTemplate

/**
 * Stateless, so separate instances return equal tables.
 */
class BronzeTemplateSupplier : ITemplateSupplier {
    override fun getAllTemplates(): Map<String, Class<*>> {
        // Each key must appear only once, because mapOf keeps the last value for a repeated key
        // and a second pair would silently replace the first. Sharing a class is allowed:
        // OnServiceXpResourceTemplate serves both pickup_xp_resource-normal_template and
        // running_xp_resource-normal_template, and HomeEmotionTemplate serves both default and
        // new_user_skin. Adding a template means adding one pair here. The key default is an
        // ordinary entry, and nothing in this class treats it specially.
        return mapOf(
            "new_marketing_bubble-normal_template" to KfMarketingBuoyTemplate::class.java, //浮窗
            "driver_card_top_big_template" to NewUserEmotionTemplate::class.java,
            "driver_card_top_small_template" to SmallEmotionCardTemplate::class.java,
            "pick_up_long_change_driver" to KFChangeDriverEmotionTemplate::class.java, // 派单
            "trip_message_card-normal_template" to TripMessageTemplate::class.java,
            "back_seat_remind-normal_template" to BackSeatReminderTemplate::class.java,
            "passenger_task-normal_template_v2" to PassengerTaskV2Template::class.java, //免费拿底部浮窗
            "pickup_xp_resource-normal_template" to OnServiceXpResourceTemplate::class.java, // xp双栏车端透出资源位（来电秀）
            "running_xp_resource-normal_template" to OnServiceXpResourceTemplate::class.java, // xp双栏车端透出资源位（来电秀）
            "running_order" to UnCompletedOrderTemplate::class.java, //未完结订单卡片
            "default" to HomeEmotionTemplate::class.java, //首页情绪旺卡片
            "new_user_skin" to HomeEmotionTemplate::class.java, //首页新情绪旺卡片
            "new_user_skin_v2" to HomeNewUserTemplate::class.java, //价值蓄水，不一样的新用户
            "user_login_guide" to HomeNotLoginTemplate::class.java, //游客态
            "user_task" to HomeTaskGuideTemplate::class.java, //常驻任务
            "kfmember_v2_skin" to HomeVipTemplate::class.java, //会员态
            "emotion_one_img" to HomeOnlyImageTemplate::class.java, //静态图
            "feedback_question_intrip-normal_template" to TripFeedBackTemplate::class.java, // n问n答(行程中行前)
            "nps_question_list_template" to KFNpsQuestionListTemplate::class.java, // nps问题选项卡片
            "home_page_stopover_info-normal_template" to KFHomePageStopoverInfoTemplate::class.java //首页经停信息
        )
    }

    override fun getMatchTemplates(): Map<ITemplateMatchRule, Class<*>> {
        // Each rule instance is its own map key, paired with one class. The four prefix strings
        // are emotion_card, emotion_communicate_card, home_right_top_common and
        // home_left_down_common. None of them starts with another; for example,
        // emotion_communicate_card does not begin with emotion_card.
        return mapOf(
            ComponentPrefixMatchRule("emotion_card") to HomeDynamicEmotionTemplate::class.java, //动效情绪卡
            ComponentPrefixMatchRule("emotion_communicate_card") to InserviceDynamicEmotionTemplate::class.java, // 行程中情绪卡
            ComponentPrefixMatchRule("home_right_top_common") to KFHomeRightCommonTemplate::class.java,
            ComponentPrefixMatchRule("home_left_down_common") to KFHomeLeftCommonTemplate::class.java
        )
    }
}
