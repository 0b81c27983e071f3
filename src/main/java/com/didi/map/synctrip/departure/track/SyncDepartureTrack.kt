/*
 * Reports user actions on the pickup-point change page as analytics events through
 * Omega.trackEvent. Each public method builds a fresh HashMap that starts with the shared page_id,
 * copies the id, name and coordinates of the old and/or new POI from base_info under old_/new_
 * prefixes, adds order and product ids and flags encoded as 0/1, then sends the map under its own
 * event name. The object keeps no mutable state, so the methods are independent and can be called
 * in any order. The private isSamePoiLocation fills is_original for the methods that compare two
 * POIs. A required POI that is null suppresses the event, while a missing base_info only drops
 * that POI's fields.
 */
package com.didi.map.synctrip.departure.track

import android.text.TextUtils
import com.didi.common.map.model.LatLng
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didichuxing.omega.sdk.Omega
import com.sdk.poibase.model.RpcPoi

object SyncDepartureTrack {

    const val BUTTON_CONTINUE = 1
    const val BUTTON_CANCEL = 1

    const val BUTTON_KNOW = 0
    const val BUTTON_SURE = 0

    /**
     *  拖动改
     */
    fun trackChangePagePointMove(oldPoi: RpcPoi?, newPoi: RpcPoi?
        , moveReason: String, adsorbType: String, orderId: String, productID: Int, isOutside: Int = 0, isHitTransferFence: Boolean = false){
        // Either POI being null sends no event at all, whereas a null base_info further down still
        // sends the event without those keys.
        if (oldPoi == null || newPoi == null) {
            return
        }
        // Every event in this object carries the same page_id, so events are grouped by that key
        // and told apart by the event name passed to trackEvent.
        val map = hashMapOf<String, Any>(Pair("page_id", "pickupchg_changepage"))
        // When base_info is null the old_poi_* keys are left out of the map entirely rather than
        // sent as empty values.
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            // Only the new POI contributes a srctag; the old side never reports one.
            map["new_srctag"] = newPoi.base_info.srctag
        }
        // This is false whenever either base_info is missing, so a POI without base_info always
        // counts as moved.
        val isSameLoc = isSamePoiLocation(oldPoi, newPoi)
        map["is_original"] = isSameLoc
        map["move_reason"] = moveReason
        map["adsorb_type"] = adsorbType
        map["order_id"] = orderId
        // isOutside is passed through as given; it defaults to 0 when the caller omits it.
        map["is_outside"] = isOutside //0没有越界，1越界了
        map["product_id"] = productID

        //是否命中围栏 0否 1是
        map["srctag_type"] = if (isHitTransferFence) 1 else 0

        // label_content is added only when extend_info, startTagRecommendInfo and its content are
        // all non-null; otherwise the key is absent. Each nested also shadows the outer it.
        newPoi.extend_info?.also {

            it.startTagRecommendInfo?.also {

                 val labelContent = it.content

                if (labelContent != null) {
                    map["label_content"] = labelContent
                }
            }
        }

        // This overload and the LatLng overload below share this event name, so both drag paths
        // report as one event with different fields.
        Omega.trackEvent("map_pickupchg_changepage_pointmove_ck", map)
    }

    /**
     *  拖动改，新位置为坐标
     */
    fun trackChangePagePointMove(oldPoi: RpcPoi?, latLng: LatLng?
        , moveReason: String, adsorbType: String, orderId: String, productID: Int, isOutside: Int = 0, isHitTransferFence: Boolean = false){
        // Only the old POI is required here; a null latLng still sends the event, just without new
        // coordinates.
        if (oldPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        // A bare coordinate has no id, name or srctag, so only new_poi_lat and new_poi_lng are
        // filled.
        latLng?.let {
            map["new_poi_lat"] = it.latitude
            map["new_poi_lng"] = it.longitude
        }
        // is_original is always false on this path because there is no new POI to compare, even if
        // the coordinate equals the old location.
        map["is_original"] = false
        map["move_reason"] = moveReason
        map["adsorb_type"] = adsorbType
        map["order_id"] = orderId
        map["is_outside"] = isOutside
        map["product_id"] = productID
        // Unlike the POI overload, this path never adds label_content.
        map["srctag_type"] = if (isHitTransferFence) 1 else 0

        Omega.trackEvent("map_pickupchg_changepage_pointmove_ck", map)
    }

    /**
     *  弹出提示面板
     */
    fun trackChangePageDialogGuideShow(oldPoi: RpcPoi?, orderId: String?){
        // With only one POI involved, this event uses unprefixed poi_* keys instead of old_/new_.
        if (oldPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["poi_id"] = it.poi_id
            map["poi_name"] = oldPoi.base_info.displayname
            map["poi_lng"] = oldPoi.base_info.lng
            map["poi_lat"] = oldPoi.base_info.lat
        }

        // orderId is nullable here and the map allows null values, so a null order id is stored
        // under order_id rather than skipped.
        map["order_id"] = orderId

        Omega.trackEvent("map_pickupchg_helppopups_sw", map)
    }

    /**
     *  提示面板按钮点击
     */
    fun trackChangePageDialogGuideButtonClick(oldPoi: RpcPoi?, orderId: String?){
        if (oldPoi == null) {
            return
        }
        // The payload is built exactly as in trackChangePageDialogGuideShow; only the event name
        // marks this as the click rather than the display.
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["poi_id"] = it.poi_id
            map["poi_name"] = oldPoi.base_info.displayname
            map["poi_lng"] = oldPoi.base_info.lng
            map["poi_lat"] = oldPoi.base_info.lat
        }

        map["order_id"] = orderId

        Omega.trackEvent("map_pickupchg_helppopups_ck", map)
    }

    /**
     * 修改起点确认弹窗展示
     */
    fun trackChangePageDialogModifyShow(oldPoi: RpcPoi?, newPoi: RpcPoi?, orderId: String, productID: Int){
        // Either POI being null suppresses the popup-display event.
        if (oldPoi == null || newPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            map["new_srctag"] = newPoi.base_info.srctag
        }

        val isSameLoc = isSamePoiLocation(oldPoi, newPoi)
        map["is_original"] = isSameLoc
        map["order_id"] = orderId
        // product_id is included here but not in the failure or quit popup events below.
        map["product_id"] = productID
        Omega.trackEvent("map_pickupchg_confirmpopup_sw", map)
    }

    /**
     * 修改起点弹窗，按钮点击
     */
    fun trackChangePageDialogModifyButtonClick(oldPoi: RpcPoi?, newPoi: RpcPoi?, result: Int, doNotShowAgain: Boolean, orderId: String, productID: Int){
        // Both POIs are required; a null one drops the click event.
        if (oldPoi == null || newPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            map["new_srctag"] = newPoi.base_info.srctag
        }

        val isSameLoc = isSamePoiLocation(oldPoi, newPoi)
        map["is_original"] = isSameLoc
        // result is forwarded as the raw Int the caller passes, with no mapping inside this
        // method.
        map["result"] = result
        map["order_id"] = orderId
        // doNotShowAgain is reported as 1 or 0 rather than as a Boolean.
        map["do_not_show_again"] = if (doNotShowAgain) 1 else 0
        map["product_id"] = productID

        Omega.trackEvent("map_pickupchg_confirmpopup_button_ck", map)

    }

    /**
     * 修改起点弹窗，不再显示
     */
    fun trackChangePageDialogModifyNotShowClick(doNotShowAgain: Boolean, orderId: String){

        // There is no null guard because no POI is involved; this event is always sent.
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))

        map["do_not_show_again"] = if (doNotShowAgain) 1 else 0
        map["order_id"] = orderId
        Omega.trackEvent("map_pickupchg_confirmpopup_dontshowag_ck", map)
    }

    /**
     * 修改起点失败弹窗展示
     */
    fun trackChangePageDialogFailShow(oldPoi: RpcPoi?, newPoi: RpcPoi?, orderId: String){
        // The failure popup carries both POIs and is_original but no product_id.
        if (oldPoi == null || newPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            map["new_srctag"] = newPoi.base_info.srctag
        }

        val isSameLoc = isSamePoiLocation(oldPoi, newPoi)
        map["is_original"] = isSameLoc
        map["order_id"] = orderId
        Omega.trackEvent("map_pickupchg_changefail_sw", map)
    }

    /**
     * 退出-选点弹窗展示
     */
    fun trackChangePageDialogQuitShow(oldPoi: RpcPoi?, newPoi: RpcPoi?, orderId: String){
        // Both POIs are required; the quit popup event is skipped if either is null.
        if (oldPoi == null || newPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            map["new_srctag"] = newPoi.base_info.srctag
        }

        val isSameLoc = isSamePoiLocation(oldPoi, newPoi)
        map["is_original"] = isSameLoc
        map["order_id"] = orderId
        Omega.trackEvent("map_pickupchg_quitpopup_sw", map)
    }

    /**
     * 退出-选点弹窗，按钮点击
     */
    fun trackChangePageDialogQuitButtonClick(oldPoi: RpcPoi?, newPoi: RpcPoi?, result: Int, doNotShowAgain: Boolean, orderId: String){
        if (oldPoi == null || newPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            map["new_srctag"] = newPoi.base_info.srctag
        }

        // As in trackChangePageDialogQuitShow, is_original compares the two POI locations.
        map["is_original"] = isSamePoiLocation(oldPoi, newPoi)
        // result is passed through unchanged from the caller.
        map["result"] = result
        // The Boolean is encoded as 1 or 0, the same as in trackChangePageDialogModifyButtonClick.
        map["do_not_show_again"] = if (doNotShowAgain) 1 else 0
        map["order_id"] = orderId
        Omega.trackEvent("map_pickupchg_quitpopup_button_ck", map)
    }

    /**
     * 退出-选点弹窗，不再显示
     */
    fun trackChangePageDialogQuitNotShowClick(doNotShowAgain: Boolean, orderId: String){

        // No POI is needed, so this event always fires.
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))

        map["do_not_show_again"] = if (doNotShowAgain) 1 else 0

        map["order_id"] = orderId

        Omega.trackEvent("map_pickupchg_quitpopup_dontshowag_ck", map)
    }

    /**
     * 进入改起点添加前事件统计
     */
    fun trackChangePageShow(rpcPoi: RpcPoi?, orderId: String, productID: Int){
        // Only the starting POI is reported, under old_ keys, and there is no is_original because
        // nothing is compared.
        if (rpcPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        rpcPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = rpcPoi.base_info.displayname
            map["old_poi_lng"] = rpcPoi.base_info.lng
            map["old_poi_lat"] = rpcPoi.base_info.lat
        }

        map["order_id"] = orderId

        map["product_id"] = productID

        Omega.trackEvent("map_pickupchg_changepage_sw", map)
    }

    /**
     * 退出改起点添加前事件统计
     */
    fun trackChangePageQuitClick(oldPoi: RpcPoi?, newPoi: RpcPoi?, orderId: String, productID: Int){
        // Both POIs are needed because the quit event records whether the point was moved via
        // is_original.
        if (oldPoi == null || newPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            map["new_srctag"] = newPoi.base_info.srctag
        }

        val isSameLoc = isSamePoiLocation(oldPoi, newPoi)
        map["is_original"] = isSameLoc

        map["order_id"] = orderId

        map["product_id"] = productID

        Omega.trackEvent("map_pickupchg_changepage_quit_ck", map)
    }

    /**
     * 地图重置数据上报
     */
    fun trackChangePageResetClick(rpcPoi: RpcPoi?, orderId: String, productID: Int){
        // A null POI drops the reset event; otherwise only the old_ fields, order and product are
        // sent.
        if (rpcPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        rpcPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = rpcPoi.base_info.displayname
            map["old_poi_lng"] = rpcPoi.base_info.lng
            map["old_poi_lat"] = rpcPoi.base_info.lat
        }

        map["order_id"] = orderId

        map["product_id"] = productID

        Omega.trackEvent("map_pickupchg_changepage_mapreset_ck", map)
    }

    /**
     * 起点是否一致
     */
    private fun isSamePoiLocation(poi: RpcPoi, curPoi: RpcPoi): Boolean {

        // Without coordinates on both sides the locations cannot be compared, so the result is
        // false rather than an error.
        if (poi.base_info == null || curPoi.base_info == null) {

            return false
        }

        // LatLng takes latitude first, so lat is read before lng here for both POIs.
        val latLng0 = LatLng(poi.base_info.lat, poi.base_info.lng)
        val latLng1 = LatLng(curPoi.base_info.lat, curPoi.base_info.lng)



        // Whether two points count as equal is decided by LatLngUtil.isSameLatLng.
        return LatLngUtil.isSameLatLng(latLng0, latLng1)
    }

    /**
     * Sends the confirm-click event for the change page, with both POIs, is_original, order,
     * product and an extra_info flag.
     */
    fun trackChangePageConfirmClick(oldPoi: RpcPoi?, newPoi: RpcPoi?, orderId: String, productID: Int){
        if (oldPoi == null || newPoi == null) {
            return
        }

        // This map is typed Any, like the first drag overload, while most other methods here use
        // Any?.
        val map = hashMapOf<String, Any>(Pair("page_id", "pickupchg_changepage"))

        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            map["new_srctag"] = newPoi.base_info.srctag
        }

        // extra_info defaults to the string "0" and is always sent by this method, unlike in
        // trackMapPickupChgInterceptSw where the key can be missing.
        var hasExtraInfo = "0"

        newPoi.extend_info?.also {

            it.startDescInfo?.also {

                val extraInfo = it.extraInfo

                // TextUtils.equals treats null as unequal to "1", so only an exact "1" yields "1".
                // For example, "1" becomes "1", while null or "01" becomes "0".
                hasExtraInfo = if (TextUtils.equals("1", extraInfo)) "1" else "0"
            }
        }

        map["extra_info"] = hasExtraInfo

        val isSameLoc = isSamePoiLocation(oldPoi, newPoi)

        map["is_original"] = isSameLoc

        map["order_id"] = orderId

        map["product_id"] = productID

        Omega.trackEvent("map_pickupchg_changepage_confirm_ck", map)
    }

    /**
     * 选点面板，提示图标拦截
     */
    fun trackMapPickupChgInterceptSw(oldPoi: RpcPoi?, newPoi: RpcPoi?, orderId: String, isHitForceTransferFence: Boolean){
        // Either POI being null drops the intercept-display event.
        if (oldPoi == null || newPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            map["new_srctag"] = newPoi.base_info.srctag
        }

        map["order_id"] = orderId

        // extra_info is added only when extend_info, clickAlert and a non-empty body all exist;
        // otherwise the key is absent.
        newPoi.extend_info?.also {

            it.clickAlert?.also {

                it.body?.also {
                    if (it.isNotEmpty()) {

                        // Joins at most the first two body entries with a newline. A null entry or
                        // null content becomes an empty string, so [A, B, C] gives "A\nB", [A]
                        // gives "A" and [null, B] gives "\nB".
                        val stringBuilder = StringBuilder()

                        if (it.size >= 1) {
                            stringBuilder.append(it[0]?.content ?: "")
                        }

                        if (it.size >= 2) {
                            stringBuilder.append("\n")
                            stringBuilder.append(it[1]?.content ?: "")
                        }
                        map["extra_info"] = stringBuilder.toString()
                    }
                }
            }
        }

        //是否命中强制围栏 0否 1是
        map["srctag_type"] = if (isHitForceTransferFence) 1 else 0

        // srctag_type here reflects the forced-fence flag, while the drag events put the
        // transfer-fence flag under the same key.
        Omega.trackEvent("map_pickupchg_intercept_sw", map)
    }

    /**
     * 选点面板，提示图标拦截按钮上报
     */
    fun trackMapPickupChgInterceptButtonCk(oldPoi: RpcPoi?, newPoi: RpcPoi?, orderId: String, isConfirm: Boolean, isHitForceTransferFence: Boolean){
        // Both POIs are required; if either is null the button click is not reported.
        if (oldPoi == null || newPoi == null) {
            return
        }
        val map = hashMapOf<String, Any?>(Pair("page_id", "pickupchg_changepage"))
        oldPoi.base_info?.let {
            map["old_poi_id"] = it.poi_id
            map["old_poi_name"] = oldPoi.base_info.displayname
            map["old_poi_lng"] = oldPoi.base_info.lng
            map["old_poi_lat"] = oldPoi.base_info.lat
        }
        newPoi.base_info?.let {
            map["new_poi_id"] = it.poi_id
            map["new_poi_name"] = newPoi.base_info.displayname
            map["new_poi_lat"] = newPoi.base_info.lat
            map["new_poi_lng"] = newPoi.base_info.lng
            map["new_srctag"] = newPoi.base_info.srctag
        }

        map["order_id"] = orderId
        // result is derived from isConfirm as 1 for confirm and 0 otherwise, instead of being
        // passed in as an Int like the popup button events.
        map["result"] = if (isConfirm) 1 else 0
        //是否命中强制围栏 0否 1是
        map["srctag_type"] = if (isHitForceTransferFence) 1 else 0

        // This event carries no extra_info, so the body text is reported only by the display event
        // trackMapPickupChgInterceptSw.
        Omega.trackEvent("map_pickupchg_intercept_button_ck", map)
    }
}
