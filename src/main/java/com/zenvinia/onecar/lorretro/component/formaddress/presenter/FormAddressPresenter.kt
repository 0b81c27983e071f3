/*
 * Shows a station bottom dialog on the home form when the departure point is a station entrance,
 * and handles event-bus messages for the address form. A departure change sets isStationEntrance,
 * then showStationDialog builds a map-flow card view and hosts it in StationBottomDialog. The
 * stationDialog reference is shared by every show and dismiss path and is cleared on hide, on
 * destroy and by the card callbacks. Subscriber methods receive events only between registration
 * in onCreate and unregistration in onBeforeDestroy.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.presenter

import android.os.Bundle
import android.view.View

import com.didi.map.element.card.MapFlowCardManger
import com.didi.map.element.card.entity.MapFlowControllCallback
import com.didi.map.element.card.entity.MapFlowInputConfig
import com.didi.map.model.DepartureAddress
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.address.address.entity.Address
import com.didi.unifylogin.api.OneLoginFacade
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.publicservice.kingflower.event.AddressLayerGuideEvent
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.formaddress.layerguide.AddressGuideManager
import com.zenvinia.onecar.lorretro.component.formaddress.view.StationBottomDialog
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.fusionbridge.event.JumpToEstimateEvent

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class FormAddressPresenter(
	sourceType: Int,
	params: ComponentParams?,
	tag: String?
) : AbsFormAddressPresenter(sourceType, params, tag) {

	/**
	 * 当前起点是否为站点入口
	 */
	private var isStationEntrance = false
	/**
	 * Back key dismisses it through handleBack, onHide dismisses it unless keepGuideOnPause is
	 * set, and destroy always dismisses it.
	 */
	private var addressGuideManager: AddressGuideManager? = null
	private var keepGuideOnPause = false

	/**
	 * Null when no dialog is held; lets repeat calls detect an open dialog and lets each dismissal
	 * path close it.
	 */
	private var stationDialog: StationBottomDialog? = null


	/**
	 * 起点为站点入口且页面可见时展示站点弹窗，弹窗已在展示时返回 false
	 */
	override fun showStationDialog(): Boolean {
		if (!isStationEntrance) {
			return false
		}

		if (!pageActive) {
			return false
		}

		// Blocks a second dialog, e.g. when the departure changes twice while the first dialog is
		// still open.
		val isShowing = stationDialog != null && (stationDialog?.dialog?.isShowing == true)
		if (isShowing) {
			return false
		}

		val mapFlowControlCallback = object : MapFlowControllCallback {

			// Without login and with the "kf_map_force_login" toggle on, this goes to login
			// instead of the address page; either way the dialog closes and permission is
			// requested afterward.
			override fun a() {
				val isLogin = OneLoginFacade.b.d()
				if (!isLogin && Apollo.a.b("kf_map_force_login").a()) {
					CoreLoginFacade.g(context)
				} else {
					openAddressPage(1, 1, null)
				}

				dismissStationDialog()
				LorreTroPermissionUtil.requestPermission(context, componentParams.getActivity() as MainActivity)
			}

			override fun c() {
				dismissStationDialog()
				LogUtil.log("CloseStationDialog")
			}

			// False when no dialog is held.
			override fun b(): Boolean {
				return stationDialog != null && stationDialog?.dialog?.isShowing ?: false
			}

		}

		MapFlowInputConfig("station_entrance_type", mapFlowControlCallback).apply {
			b = 2
		}.also {
			var view: View? = null
			// With no card model or no fragment manager nothing is shown, yet the method still
			// returns true, so true means only that the guard checks passed.
			val mapFlowModel = MapFlowCardManger.b().d(it)
			if (mapFlowModel != null) {
				view = mapFlowModel.a
			}

			fragment?.fragmentManager?.let { fm ->
				if (view != null) {
					StationBottomDialog(view).also { dialog ->
						stationDialog = dialog
						dialog.show(fm, "HomeStationDialog")
					}
					LogUtil.log("ShowStationDialog")
				}

			}
		}

		return true
	}

	override fun onDepartureAddressChanged(event: DepartureAddress) {
		// Only j == 1 marks a station entrance; any other value clears the flag, so the following
		// show attempt returns false.
		isStationEntrance = event.j == 1

		showStationDialog()
	}

	/**
	 * 关闭站点弹窗并置空引用
	 */
	private fun dismissStationDialog() {
		// The state-loss variant lets this run from onHide or destroy after state has been saved.
		stationDialog?.dismissAllowingStateLoss()
		stationDialog = null
	}

	private val mHomeXpHeightChangedListener =
		BaseEventPublisher.OnEventListener<Int> { category: String, height: Int ->
			if (keepGuideOnPause) {
				IPresenter.subscribeGlobalEvent(
					"event_home_xp_height_changed",
					this@FormAddressPresenter.mHomeXpHeightChangedListener
				)
			} else {

				view.onXpHeightChanged()
			}
		}

	/**
	 * 接收带终点的跳转预估事件
	 */
	@Subscriber(tag = "JumpToEstimateWithEndAddress")
	fun onJumpToEstimateEvent(estimateEvent: JumpToEstimateEvent?) {
		if (estimateEvent == null) {
			LogUtil.log("FormAddress receive JumpToEstimateEvent null")
			return
		}
		LogUtil.log("FormAddress receive JumpToEstimateEvent")
		// One Address is written to both FormStore and ExpressShareStore, so both hold the same
		// end point.
		val address = Address()
		address.uid = estimateEvent.poiId
		address.latitude = estimateEvent.toLat
		address.longitude = estimateEvent.toLng
		address.address = estimateEvent.address
		address.displayName = estimateEvent.displayName
		FormStore.getInstance().endAddress = address

		ExpressShareStore.getInstance().setEndAddress(address)

		// Readiness is published only when FormStore already reports the address as ready.
		if (FormStore.getInstance().isAddressReady()) {
			LogUtil.log("FormAddress JumpToEstimateEvent doPublish")
			publishEvent("", "form_address_is_ready")
		}
	}

	/**
	 * 接收 layer guide 事件，仅记录日志
	 */
	@Subscriber(tag = "layer_guide_tag")
	fun onReceive(guideEvent: AddressLayerGuideEvent?) {
		LogUtil.log("FormAddress receive LayerGuideEvent")
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		// Must stay paired with unregister in onBeforeDestroy.
		EventBus.getDefault().register(this)
	}

	override fun handleBack(backType: IPresenter.BackType): Boolean {
		if (backType == IPresenter.BackType.BackKey) {
			// The back key is consumed only when the guide manager reports a dismissal; a null
			// manager or any other back type lets the back key pass on.
			return addressGuideManager?.dismiss(true) ?: false
		}
		return false
	}

	override fun onHide() {
		super.onHide()
		if (!keepGuideOnPause) {
			addressGuideManager?.dismiss(false)
		}

		// The dialog closes on every hide, whatever keepGuideOnPause is.
		dismissStationDialog()
	}

	override fun onBeforeDestroy() {
		super.onBeforeDestroy()
		addressGuideManager?.dismiss(false)
		EventBus.getDefault().unregister(this)

		dismissStationDialog()
	}
}
