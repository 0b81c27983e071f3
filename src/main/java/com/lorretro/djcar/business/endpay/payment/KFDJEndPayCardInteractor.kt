/*
 * Drives the end-pay card and the universal payment flow behind it. viewDidAppear creates the
 * bottom view and takes the main pay view from the presenter. achieveMultiItemModel then builds
 * the panel items from those views, replaces any earlier payment manager, hooks callbacks and
 * requests pay info. A successful payment triggers a delayed refresh call, while failure and
 * resigning active release the manager.
 */
package com.lorretro.djcar.business.endpay.payment

import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.webview.PassengerProxyWebActivity
import com.kf.universal.base.http.model.Error
import com.kf.universal.open.callback.PayCallback
import com.kf.universal.open.param.UniversalPayParams
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter
import com.kf.universal.pay.onecar.manager.IUniversalPayManager
import com.kf.universal.pay.onecar.manager.UniversalPayManagerFactory
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.context
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.panel.PanelItemPositionState

internal class KFDJEndPayCardInteractor(
    listener: KFDJEndPayCardListener? = null,
    presenter: KFDJEndPayCardPresentable? = null,
    dependency: KFDJEndPayCardDependency? = null,
) : QUInteractor<KFDJEndPayCardPresentable, KFDJEndPayCardRoutable, KFDJEndPayCardListener, KFDJEndPayCardDependency>(
    listener, presenter,
    dependency
), KFDJEndPayCardInteractable, QUListener, KFDJEndPayCardPresentableListener {
    /**
     * Set in viewDidAppear from the presenter's card view and null until then; it is handed to the
     * payment manager factory.
     */
    var payMainView: IUniversalPayMainView? = null
    var payManager: IUniversalPayManager? = null
    /**
     * Created fresh on each viewDidAppear. It is both the bottom panel item's view and the view
     * the manager is built with.
     */
    var bottomView: UniversalPayOneCarBottomView? = null

    override fun achieveItemModel(): PanelItemModel? {
        return super<KFDJEndPayCardInteractable>.achieveItemModel()
    }

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        val modelArray = ArrayList<PanelItemModel>()
        // The card view comes from the presenter; if the presenter or its view is missing, the
        // item carries a null view.
        PanelItemModel("KFDJCardIdEndPayCards", PanelItemPositionState.Card, presentable?.endPayCardView?.getView()).run {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            modelArray.add(this)
        }
        // The button item uses bottomView, which is null if this runs before viewDidAppear.
        PanelItemModel("KFDJCardIdEndPayCardsButton", PanelItemPositionState.SuspendBottom, bottomView).run {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            modelArray.add(this)
        }

        LogUtil.fi("end pay init pay manager with: obj =[$KFDJLogUtil]")

        UniversalPayParams().apply {

            oid = KFDJOrderService.curOrderId()
            // With no current order info, the business id falls back to 5071.
            bid = KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 5071
            accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
            outToken = CoreLoginFacade.getToken()
            cityId = "" + LocationController.getInstance().cityId
            isNewVersion = true
            isRoundStyleForTop = false
            // The status is set only when a current order status exists; otherwise the parameter
            // keeps its default.
            KFDJOrderService.currentOrderStatus()?.let { orderStatus = it.orderStatus }
        }.run {
            // The earlier manager is released before the new one is stored, so repeated calls
            // release each replaced manager.
            payManager?.release()
            // A context that is not a FragmentActivity is passed as null.
            payManager = UniversalPayManagerFactory.getPaymentManager(context as? FragmentActivity, this, payMainView, bottomView)
        }

        // If the factory returned null, no callbacks are added and no pay info is requested.
        payManager?.presenter?.apply {
            addCallBack(object : PayCallback {
                override fun onSuccess() {
                    doPaySuccess()
                }

                override fun onFailure() {
                    // Failure only releases the manager; no refresh is requested.
                    payManager?.release()
                }
            })
            // Opens pay pages in the passenger proxy web activity of this app
            setInterceptor(object : IUniversalPayPresenter.Interceptor {
                override fun resetPayInfoModel(universalViewModel: UniversalViewModel) {

                }

                override fun interceptPayFail(action: IUniversalPayPresenter.Action, error: Error): Boolean {
                    return false
                }

                override fun startActivity(intent: Intent?) {
                    intent?.run {
                        // The intent's target is replaced by the passenger proxy web activity in
                        // this app's package. A null intent or a missing page fragment means
                        // nothing is started.
                        setClass(context, PassengerProxyWebActivity::class.java)
                        setPackage(WsgSecInfo.packageName(context))
                        getPageFragment()?.let {
                            SystemUtils.startActivity(it, this)
                        }
                    }
                }

                override fun startActivityForResult(intent: Intent?, requestCode: Int) {
                    intent?.run {
                        setClass(context, PassengerProxyWebActivity::class.java)
                        setPackage(WsgSecInfo.packageName(context))
                        getPageFragment()?.let {
                            SystemUtils.startActivityForResult(it, this, requestCode)
                        }
                    }
                }

                override fun interceptThirdPayComplete(): Boolean {
                    return false
                }
            })
        }
        // Pay info is requested with true only after the callbacks and interceptor are registered.
        payManager?.presenter?.doGetPayInfo(true)

        return modelArray
    }

    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return super<KFDJEndPayCardInteractable>.customizedRenderItem(model)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are not forwarded to the payment manager.
        data?.run {
            payManager?.onActivityResult(requestCode, resultCode, this)
        }
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
        val endPayCardView = presentable?.endPayCardView
        payMainView = endPayCardView?.realIView
        // A new bottom view is made on every appearance and stored back on the card view before
        // being kept in bottomView.
        endPayCardView?.bottomContainer = UniversalPayOneCarBottomView(context)
        bottomView = endPayCardView?.bottomContainer
    }

    fun doPaySuccess() {
        LogUtil.fi("end pay do pay success with: obj =[$KFDJLogUtil]")
        // After a 1000 ms delay on the UI thread, it calls the same refresh URL that the end-pay
        // page router lists in functionUrls.
        UiThreadHandler.postDelayed({
            birdCall("kfhxztravel://dj/bird/refresh/end_service_page", null)
        }, 1000)
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun willResignActive() {
        super.willResignActive()
        // The manager is released, but the field keeps the reference until the next
        // achieveMultiItemModel replaces it.
        payManager?.release()
    }
}
