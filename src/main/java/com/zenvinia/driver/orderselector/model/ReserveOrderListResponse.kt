/*
 * Models the JSON reply for a paged list of reserve orders and readies it for display. Gson fills
 * ReserveOrderListResponse, whose Data adds three check objects to the page fields it inherits
 * from OrderInfo. Callers run OrderInfo.resolve first. It numbers the sort types, ends paging on
 * short pages, and links each strived group's orders into a chain with a head order.
 * mergeOrderList then puts the first group's head at the top of the plain order list. Fields on
 * ReserveOrder that have no SerializedName (the parsed label, title, price and tags, the
 * gravities, the group flag) stay at their defaults until code assigns them.
 */
package com.zenvinia.driver.orderselector.model

import android.text.Spannable
import android.text.Spanned
import com.didi.sdk.business.api.BusinessInfoService
import com.didi.sdk.foundation.net.BaseNetResponse
import com.google.gson.annotations.SerializedName
import com.zenvinia.driver.broadorder.model.BroadOrder
import com.zenvinia.driver.carstatus.model.SetOnlineStatusResponse
import com.zenvinia.driver.orderselector.OrderSelectorConstants
import com.zenvinia.driver.orderserving.model.NOrderInfo
import java.io.Serializable

/**
 * Top-level reply. Equality and hash look only at data, so anything inherited from BaseNetResponse
 * plays no part in them.
 */
data class ReserveOrderListResponse(
    @SerializedName("data") val data: Data? = null
) : BaseNetResponse() {

    override fun toString(): String {
        return "ReserveOrderListResponse(data=$data)"
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is ReserveOrderListResponse -> data == other.data
        else -> false
    }

    /**
     * A null data hashes to 0, which agrees with equals treating two replies with null data as
     * equal.
     */
    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    /**
     * Page payload made of OrderInfo plus three check objects that Gson maps into private fields.
     * Its equals, hashCode and toString use only these three fields. Two Data instances with
     * different order lists but the same checks therefore compare equal and hash alike.
     */
    class Data : OrderInfo() {

        @SerializedName("closed")
        private var disallowInfo: OrderSelectorDisableInfo? = null

        @SerializedName("set_online_check")
        private var startOffInterceptInfo: SetOnlineStatusResponse? = null

        @SerializedName("speed_check")
        private var speedInterceptInfo: OrderSelectorSpeedInterceptInfo? = null

        override fun toString(): String {
            return "Data(disallowInfo=$disallowInfo, startOffInterceptInfo=$startOffInterceptInfo, speedInterceptInfo=$speedInterceptInfo)"
        }

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is Data -> disallowInfo == other.disallowInfo && startOffInterceptInfo == other.startOffInterceptInfo && speedInterceptInfo == other.speedInterceptInfo
                else -> false
            }
        }

        override fun hashCode(): Int {
            var result = disallowInfo?.hashCode() ?: 0
            result = 31 * result + (startOffInterceptInfo?.hashCode() ?: 0)
            result = 31 * result + (speedInterceptInfo?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Paging and list data shared by Data. Gson accepts any of the three names on orderList when
     * reading and uses booking_order_list when writing. hasNextFlag defaults to 1, so a reply
     * without has_next counts as having more pages until resolve runs.
     */
    open class OrderInfo(
        @SerializedName("total_num") var totalNum: Int = 0,
        @SerializedName("has_next") var hasNextFlag: Int = 1,
        @SerializedName("sort_type_set") var sortTypeList: ArrayList<OrderSelectorSortType>? = arrayListOf(),
        @SerializedName("extra_info") var extraInfo: ExtraInfo? = null,
        @SerializedName(
            value = "booking_order_list",
            alternate = ["order_list", "unstrived_order_list"]
        ) var orderList: MutableList<ReserveOrder>? = null,
        @SerializedName("strived_orders") var strivedOrderInfo: List<StrivedOrderInfo>? = null,
        @SerializedName("for_sale") var purchaseInfo: PurchaseInfo? = null
    ) {
        fun resolve(): OrderInfo {
            // Each sort type is handed its position in the list; for example, the third entry
            // receives index 2.
            sortTypeList?.forEachIndexed { index, orderSelectorSortType ->
                orderSelectorSortType.resolve(index)
            }
            // Pages with fewer than five orders end paging whatever the server sent. With 3 orders
            // hasNextFlag becomes 0; with 5 or more the received value is kept. A null list counts
            // as 0 orders and so also ends paging.
            if ((orderList?.size ?: 0) < 5) {
                hasNextFlag = 0 // 没有更多了
            }
            // This must run before mergeOrderList, because headOrder is only ever set inside
            // linkGroupOrders.
            strivedOrderInfo?.forEach {
                it.linkGroupOrders()
            }
            // Returning this lets a caller chain resolve().mergeOrderList() on the same object.
            return this
        }

        /**
         * Places the head order of the first strived group at index 0 of the order list. The order
         * that was first before is flagged isShowGroupTitle so a group title appears there. With
         * no strived group, or a group without a head, the list is left as it was, apart from
         * being created.
         */
        fun mergeOrderList(): OrderInfo {
            // The also-block stores the new empty list back into orderList, so the insert below
            // changes the field itself when the reply had no list.
            val list = (orderList ?: arrayListOf<ReserveOrder>().also { orderList = it})
            strivedOrderInfo?.getOrNull(0)?.headOrder?.also {
                // The flag goes on the old first order before the insert shifts that order to
                // index 1. For example, with [x, y] the result is [head, x, y] and x carries the
                // flag.
                if (list.isNotEmpty()) {
                    list[0].isShowGroupTitle = true
                }
                list.add(0, it)
            }
            return this
        }

        /**
         * Only the exact value 1 means more pages; 0 or any other number reads as the end.
         */
        fun hasNext() = hasNextFlag == 1

    }

    /**
     * One order row; the constructor fields come from JSON. The carLevel default reads
     * BusinessInfoService's businessRegion each time the constructor runs without that argument.
     * The contact fields (phone, IM key, avatars) take no part in equals or hashCode.
     */
    open class ReserveOrder(
        @SerializedName("from_distance") val fromDistance: String? = null,
        @SerializedName("to_distance") val toDistance: String? = null,
        @SerializedName("top_label") var label: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("seat_num") val seatCount: Int = 0,
        @SerializedName("tag_list") val tags: ArrayList<Tag>? = null,
        @SerializedName("travel_id") var travelId: String? = null,
        // 司机与乘客通话控制字段
        @SerializedName("phone_ctrl") val phoneCtrl: NOrderInfo.ContactBtnControlInfo? = null,
        @SerializedName("drvBindData") val drvBindData: String? = null,
        @SerializedName("phone") val phone: String? = null,
        // 司机与乘客消息控制字段
        @SerializedName("im_ctrl") val imCtrl: NOrderInfo.ContactBtnControlInfo? = null,
        @SerializedName("im_key") val imSecretKey: String? = null,
        @SerializedName("im_driver_head_url") val driverAvatarUrl: String? = "",
        @SerializedName("passenger_id") val passengerId: Long? = 0L,
        @SerializedName("passenger_nickname") val psgNickname: String? = "",
        @SerializedName("passenger_headpic") val psgAvatarUrl: String? = "",
        @SerializedName("sid") val sid: Int? = 0,
        @SerializedName("business_id") val businessId: Int? = 0,
        @SerializedName("strive_car_level") val carLevel: String? = BusinessInfoService.getInstance().businessRegion,
        @SerializedName("order_status") val orderStatus: Int = 0,
        @SerializedName("fee_detail") val feeDetailPageUrl: String? = "",
        @SerializedName("area") val area: Int? = 0,
    ) : BroadOrder("") {

        // Set by mergeOrderList on the row that follows an inserted group head. Because equals and
        // hashCode include it, setting it changes the row's equality and hash.
        var isShowGroupTitle = false

        // Cached gravities for the two distance texts, null until cacheDistanceGravity stores a
        // value.
        var fromDistanceGravity: Int? = null
        var toDistanceGravity: Int? = null

        // Has no JSON mapping and stays null until assigned.
        var maxAddressWidth: Int? = null

        /**
         * 解析后的顶部标签
         */
        var labelParsed: Spanned? = null

        /**
         * 解析后的标题
         */
        var titleParsed: String? = null

        // Like labelParsed and titleParsed, this has no JSON mapping and stays null until
        // assigned.
        var priceParsed: Spannable? = null

        var tagsParsed: List<Tag>? = null

        /**
         * 是否已抢到
         */
        fun hasStrived(): Boolean {
            // Any positive order_status counts as taken; the default 0 and any negative value do
            // not.
            return orderStatus > 0
        }

        // Stores the gravity in the from or to slot and returns the same value. A caller can thus
        // cache a gravity and apply it in one expression.
        fun cacheDistanceGravity(gravity: Int, isFromDistance: Boolean): Int {
            if (isFromDistance) {
                this.fromDistanceGravity = gravity
            } else {
                this.toDistanceGravity = gravity
            }
            return gravity
        }

        // The javaClass check means a plain ReserveOrder never equals a subclass instance such as
        // StrivedReserveOrder, even when the ids match. Only ids, distances, label, tags, travel
        // id, status and the group-title flag are compared.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ReserveOrder

            if (mOid != other.mOid) return false
            if (mPushToken != other.mPushToken) return false
            if (fromDistance != other.fromDistance) return false
            if (toDistance != other.toDistance) return false
            if (label != other.label) return false
            if (tags != other.tags) return false
            if (travelId != other.travelId) return false
            if (orderStatus != other.orderStatus) return false
            if (isShowGroupTitle != other.isShowGroupTitle) return false

            return true
        }

        // Hashes exactly the fields that equals compares, in the same order, so equal orders give
        // equal hashes. A null push token or text field adds 0.
        override fun hashCode(): Int {
            var result = mOid.hashCode()
            result = 31 * result + (mPushToken?.hashCode() ?: 0) // 避免null指针
            result = 31 * result + (fromDistance?.hashCode() ?: 0)
            result = 31 * result + (toDistance?.hashCode() ?: 0)
            result = 31 * result + (label?.hashCode() ?: 0)
            result = 31 * result + (tags?.hashCode() ?: 0)
            result = 31 * result + (travelId?.hashCode() ?: 0)
            result = 31 * result + orderStatus
            result = 31 * result + isShowGroupTitle.hashCode()
            return result
        }

        // A label chip. Equality and hash use text and style only. tagStyle is not mapped from
        // JSON and is ignored by both.
        class Tag(@SerializedName("txt") val text: String? = null) {

            @SerializedName("style")
            val style: Int = 0

            var tagStyle: OrderSelectorConstants.ReserveOrderTagStyle? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Tag) return false

                if (text != other.text) return false
                if (style != other.style) return false

                return true
            }

            override fun hashCode(): Int {
                var result = text?.hashCode() ?: 0
                result = 31 * result + style
                return result
            }

            override fun toString(): String {
                return "Tag(text=$text, style=$style)"
            }
        }
    }

    /**
     * One group of orders already taken, with the group's title, description, total price and
     * link. Gson fills the private fields; linkGroupOrders turns them into a chain and exposes its
     * first order as headOrder.
     */
    class StrivedOrderInfo {

        @SerializedName(value = "title")
        private var title: String? = null

        @SerializedName(value = "desc")
        private var desc: String? = null

        @SerializedName(value = "total_price")
        private var totalPrice: String? = null

        @SerializedName(value = "link_info")
        private var moreEntrance: MoreEntrance? = null

        @SerializedName("order_list")
        private var orders: ArrayList<StrivedReserveOrder>? = null

        var headOrder: StrivedReserveOrder? = null
            private set

        /**
         * Chains the orders through next and joins their oids with commas. The first order then
         * receives the group title, total price, link and joined ids, and becomes headOrder.
         * Example: orders a, b, c give a.next = b, b.next = c, c.next = null and concatOids
         * "a,b,c".
         */
        fun linkGroupOrders() {
            // With no order list the method returns at once, and headOrder stays null.
            val list = orders ?: return
            val sb = StringBuilder()
            if (list.size > 1) {
                list.forEachIndexed { index, strivedReserveOrder ->
                    if (index < list.size - 1) {
                        strivedReserveOrder.next = list[index + 1]
                    }
                    sb.append(strivedReserveOrder.mOid).append(",")
                }
            } else {
                // One order yields its oid plus a comma. An empty list yields a lone comma, so the
                // deleteCharAt below still has a character to remove.
                sb.append(list.getOrNull(0)?.mOid ?: "").append(",")
            }
            // Both branches end with a comma, so this removes it: "a," becomes "a", and ","
            // becomes an empty string.
            sb.deleteCharAt(sb.length - 1) // 去掉最后一个“，”逗号
            // An empty list leaves headOrder null, so mergeOrderList adds nothing for this group.
            if (list.isNotEmpty()) {
                list[0].also {
                    it.groupTitle = title
                    it.groupPrice = totalPrice
                    it.moreEntrance = moreEntrance
                    it.concatOids = sb.toString()
                    headOrder = it
                }
            }
        }

        override fun toString(): String {
            return "StrivedOrderInfo(title=$title, desc=$desc, totalPrice=$totalPrice, moreEntrance=$moreEntrance, orders=$orders)"
        }

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other is StrivedOrderInfo -> title == other.title && desc == other.desc && totalPrice == other.totalPrice && moreEntrance == other.moreEntrance && orders == other.orders
            else -> false
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (desc?.hashCode() ?: 0)
            result = 31 * result + (totalPrice?.hashCode() ?: 0)
            result = 31 * result + (moreEntrance?.hashCode() ?: 0)
            result = 31 * result + (orders?.hashCode() ?: 0)
            return result
        }

        /**
         * Text and target of the group's link. Both are declared non-null with empty-string
         * defaults.
         */
        class MoreEntrance(
            @SerializedName("txt") val text: String = "",
            @SerializedName("url") val jumpUrl: String = ""
        ) {
            override fun toString(): String {
                return "MoreEntrance(text=$text, jumpUrl=$jumpUrl)"
            }

            override fun equals(other: Any?): Boolean = when {
                this === other -> true
                other is MoreEntrance -> text == other.text && jumpUrl == other.jumpUrl
                else -> false
            }

            override fun hashCode(): Int {
                var result = text.hashCode()
                result = 31 * result + jumpUrl.hashCode()
                return result
            }
        }

        /**
         * A taken order that also carries group display data. groupTitle, groupPrice, next and
         * moreEntrance have no SerializedName; linkGroupOrders sets next on every order but the
         * last, and the other three only on the head.
         */
        data class StrivedReserveOrder(
            @SerializedName("status_desc")
            val statusText: String? = null,
            @SerializedName("recommend")
            val recommendInfo: RecommendInfo? = null,
            var groupTitle: String? = null,
            var groupPrice: String? = null,
            var next: StrivedReserveOrder? = null,
            var moreEntrance: MoreEntrance? = null,
        ) : ReserveOrder() {

            /**
             * The comma-joined oids of the whole group, set only on the head order.
             */
            var concatOids: String? = null

            /**
             * Unlike OrderInfo.hasNext, this reports a chain successor. The last order and a lone
             * order return false.
             */
            fun hasNext(): Boolean {
                return next != null
            }

            /**
             * Compares only the fields declared in this class, not the inherited ids. Because next
             * is compared with equals, the comparison walks the rest of the chain.
             */
            override fun equals(other: Any?): Boolean = when {
                this === other -> true
                other is StrivedReserveOrder -> statusText == other.statusText
                        && recommendInfo == other.recommendInfo
                        && groupTitle == other.groupTitle
                        && groupPrice == other.groupPrice
                        && next == other.next
                        && moreEntrance == other.moreEntrance
                else -> false
            }

            /**
             * Hashing next recurses down the chain, so the head's hash depends on every later
             * order in it.
             */
            override fun hashCode(): Int {
                var result = statusText?.hashCode() ?: 0
                result = 31 * result + (recommendInfo?.hashCode() ?: 0)
                result = 31 * result + (groupTitle?.hashCode() ?: 0)
                result = 31 * result + (groupPrice?.hashCode() ?: 0)
                result = 31 * result + (next?.hashCode() ?: 0)
                result = 31 * result + (moreEntrance?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "StrivedReserveOrder(statusText=$statusText, recommendInfo=$recommendInfo, groupTitle=$groupTitle, groupPrice=$groupPrice, next=$next, moreEntrance=$moreEntrance)"
            }

            /**
             * Recommendation icon and text, set by Gson into private fields. Equality and hash use
             * both fields.
             */
            class RecommendInfo {
                @SerializedName("icon_url")
                private var iconUrl: String? = null

                @SerializedName("txt")
                private var text: String? = null

                override fun toString(): String {
                    return "RecommendInfo(iconUrl=$iconUrl, text=$text)"
                }

                override fun equals(other: Any?): Boolean = when {
                    this === other -> true
                    other is RecommendInfo -> iconUrl == other.iconUrl && text == other.text
                    else -> false
                }

                override fun hashCode(): Int {
                    var result = iconUrl?.hashCode() ?: 0
                    result = 31 * result + (text?.hashCode() ?: 0)
                    return result
                }
            }
        }
    }

    /**
     * Banner and button data for the for_sale block. All six fields are private, filled by Gson,
     * and used here only by toString, equals and hashCode.
     */
    class PurchaseInfo {
        @SerializedName(value = "image_url")
        private var bannerImgUrl: String? = null

        @SerializedName(value = "link_url")
        private var bannerJumpUrl: String? = null

        @SerializedName(value = "button_txt")
        private var btnText: String? = null

        @SerializedName(value = "button_desc")
        private var btnDesc: String? = null

        @SerializedName(value = "button_url")
        private var btnBgUrl: String? = null

        @SerializedName(value = "button_link")
        private var btnJumpUrl: String? = null

        override fun toString(): String {
            return "PurchaseInfo(bannerImgUrl=$bannerImgUrl, bannerJumpUrl=$bannerJumpUrl, btnText=$btnText, btnDesc=$btnDesc, btnBgUrl=$btnBgUrl, btnJumpUrl=$btnJumpUrl)"
        }

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other is PurchaseInfo -> {
                bannerImgUrl == other.bannerImgUrl
                        && bannerJumpUrl == other.bannerJumpUrl
                        && btnText == other.btnText
                        && btnDesc == other.btnDesc
                        && btnBgUrl == other.btnBgUrl
                        && btnJumpUrl == other.btnJumpUrl
            }
            else -> false
        }

        override fun hashCode(): Int {
            var result = bannerImgUrl?.hashCode() ?: 0
            result = 31 * result + (bannerJumpUrl?.hashCode() ?: 0)
            result = 31 * result + (btnText?.hashCode() ?: 0)
            result = 31 * result + (btnDesc?.hashCode() ?: 0)
            result = 31 * result + (btnBgUrl?.hashCode() ?: 0)
            result = 31 * result + (btnJumpUrl?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Refresh timing, sort choice, new-order count and search settings. The nested types are
     * Serializable too, because Java serialization of an ExtraInfo requires every non-null field
     * it holds to be serializable.
     */
    data class ExtraInfo(
        // 下一次请求刷新列表的时机控制，默认 30s
        @SerializedName("auto_refresh_time") var autoRefreshDurationInSeconds: Long = 30,
        // 接口返回的当前正在请求的数据的排序方式
        @SerializedName("sort_type") var selectedSortType: Int = 0,
        // 新订单个数
        @SerializedName("fresh_order_num") var orderCount: Int = 0,
        // 搜索条件设置
        @SerializedName("search_setting") var searchSettings: SearchSettings? = null,
        @SerializedName("effective_right_info") var effectiveRightInfo: EffectiveRightInfo? = null
    ) : Serializable {

        /**
         * Holds one text field; equality and hash follow it, and a null text hashes to 0.
         */
        class EffectiveRightInfo : Serializable {
            @SerializedName("txt")
            private var txt: String? = null

            override fun toString(): String {
                return "EffectiveRightInfo(txt=$txt)"
            }

            override fun equals(other: Any?): Boolean = when {
                this === other -> true
                other is EffectiveRightInfo -> txt == other.txt
                else -> false
            }

            override fun hashCode(): Int {
                return txt?.hashCode() ?: 0
            }
        }

        override fun toString(): String {
            return "ExtraInfo(autoRefreshDurationInSeconds=$autoRefreshDurationInSeconds, selectedSortType=$selectedSortType, orderCount=$orderCount, searchSettings=$searchSettings, effectiveRightInfo=$effectiveRightInfo)"
        }

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other is ExtraInfo -> {
                autoRefreshDurationInSeconds == other.autoRefreshDurationInSeconds
                        && selectedSortType == other.selectedSortType
                        && orderCount == other.orderCount
                        && searchSettings == other.searchSettings
                        && effectiveRightInfo == other.effectiveRightInfo
            }
            else -> false
        }

        override fun hashCode(): Int {
            var result = autoRefreshDurationInSeconds.hashCode()
            result = 31 * result + selectedSortType.hashCode()
            result = 31 * result + orderCount.hashCode()
            result = 31 * result + (searchSettings?.hashCode() ?: 0)
            result = 31 * result + (effectiveRightInfo?.hashCode() ?: 0)
            return result
        }

        /**
         * Time window, chosen time, start and end points, and limit for the search filter.
         * Equality covers all seven fields, including the private bounds.
         */
        class SearchSettings : Serializable {

            /**
             * 允许筛选的起始时间，秒时间戳
             */
            @SerializedName("start_time")
            private var startTimeInSeconds: Long = 0

            /**
             * 允许筛选的结束时间时间，秒时间戳
             */
            @SerializedName("end_time")
            private var endTimeInSeconds: Long = 0

            /**
             * 筛选时选择的时间，秒时间戳
             */
            @SerializedName("time")
            var selectedTimeInSeconds: Long = 0
                /**
                 * Only reflection such as Gson writes this from outside; other code can read it
                 * directly or through selectedTime.
                 */
                private set

            /** The chosen time, in seconds, as the order-list request sends it. */
            val selectedTime: Long
                get() = selectedTimeInSeconds

            /**
             * 筛选时选择的起点
             */
            @SerializedName("start_point")
            var fromPoi: Poi? = null

            /**
             * 筛选时选择的终点
             */
            @SerializedName("end_point")
            var toPoi: Poi? = null

            /**
             * 提示Toast
             */
            @SerializedName("tips")
            var tipsToast: String? = null
                /**
                 * Read-only from outside and filled from JSON.
                 */
                private set

            /**
             * 起终点距离限制，默认3000
             */
            @SerializedName("start_dest_limit_distance")
            var distanceLimit: Int? = 3000
                /**
                 * The 3000 default applies only when the key is missing. An explicit JSON null
                 * leaves the value null, which hashCode maps to 0.
                 */
                private set

            override fun equals(other: Any?): Boolean = when {
                this === other -> true
                other is SearchSettings -> {
                    startTimeInSeconds == other.startTimeInSeconds
                            && endTimeInSeconds == other.endTimeInSeconds
                            && selectedTimeInSeconds == other.selectedTimeInSeconds
                            && fromPoi == other.fromPoi
                            && toPoi == other.toPoi
                            && tipsToast == other.tipsToast
                            && distanceLimit == other.distanceLimit
                }
                else -> false
            }

            override fun hashCode(): Int {
                var result = startTimeInSeconds.hashCode()
                result = 31 * result + endTimeInSeconds.hashCode()
                result = 31 * result + selectedTimeInSeconds.hashCode()
                result = 31 * result + (fromPoi?.hashCode() ?: 0)
                result = 31 * result + (toPoi?.hashCode() ?: 0)
                result = 31 * result + (tipsToast?.hashCode() ?: 0)
                result = 31 * result + (distanceLimit?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "SearchSettings(startTimeInSeconds=$startTimeInSeconds, endTimeInSeconds=$endTimeInSeconds, selectedTimeInSeconds=$selectedTimeInSeconds, fromPoi=$fromPoi, toPoi=$toPoi, tipsToast=$tipsToast, distanceLimit=$distanceLimit)"
            }

            /**
             * A search point with coordinates, name and city id. The coordinates default to 0.0
             * when absent.
             */
            class Poi(
                @SerializedName("lat")
                val latitude: Double = 0.0,
                @SerializedName("lng")
                val longitude: Double = 0.0,
                @SerializedName("name")
                val name: String? = null,
                @SerializedName("city_id")
                val cityId: String? = null
            ) : Serializable {
                override fun toString(): String {
                    return "Poi(latitude=$latitude, longitude=$longitude, name=$name, cityId=$cityId)"
                }

                /**
                 * The doubles are compared with compareTo, matching Double.hashCode below: NaN
                 * equals NaN, and 0.0 differs from -0.0.
                 */
                override fun equals(other: Any?): Boolean = when {
                    this === other -> true
                    other is Poi -> {
                        latitude.compareTo(other.latitude) == 0
                                && longitude.compareTo(other.longitude) == 0
                                && name == other.name
                                && cityId == other.cityId
                    }
                    else -> false
                }

                override fun hashCode(): Int {
                    var result = latitude.hashCode()
                    result = 31 * result + longitude.hashCode()
                    result = 31 * result + (name?.hashCode() ?: 0)
                    result = 31 * result + (cityId?.hashCode() ?: 0)
                    return result
                }
            }
        }
    }
}
