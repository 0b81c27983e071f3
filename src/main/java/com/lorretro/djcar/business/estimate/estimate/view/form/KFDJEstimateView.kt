/*
 * A ConstraintLayout that inflates its own layout and moves between four visual states: loading,
 * load failure with retry, closed city, and the car-partner list. The state view, white background
 * and list container are shown or hidden together by each state method, so the last method called
 * decides what is visible. showLoading hides the list container, and hindLoading shows it again.
 * updateCpList binds a LiveData list to the RecyclerView and reuses the adapter it created on the
 * first call.
 */
package com.lorretro.djcar.business.estimate.estimate.view.form

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.estimate.adapter.KFDJEstimateCarPartnerAdapter
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.getLifecycleOwner
import com.lorretro.pubmodule.widgets.KFPubNetStateView
import com.lorretro.pubmodule.widgets.StateViewType

/**
 *  @description      KFDJEstimateView 用于显示预估页面的商品信息
 */
class KFDJEstimateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are looked up once in init and stay nullable; every method reaches them through
     * safe calls, so an id missing from the layout makes that step do nothing instead of throwing.
     */
    private val formView: RecyclerView?
    private val emoView: KFDJEstimateEmoView?
    private val netStateView: KFPubNetStateView?
    private val whiteBackground: View?
    private val formViewContainer: ViewGroup?

    init {
        // Inflating with this as root attaches the layout's children here, which must happen
        // before the findViewById calls below can find them.
        inflate(context, R.layout.kf_dj_estimate_view, this)
        formView = findViewById(R.id.dj_estimate_form_view)
        emoView = findViewById(R.id.dj_estimate_emo_view)
        netStateView = findViewById(R.id.dj_estimate_net_state)
        whiteBackground = findViewById(R.id.dj_estimate_white_bg)
        formViewContainer = findViewById(R.id.dj_estimate_form_view_container)
    }

    /**
     * 绑定 Emo 数据
     * @param packageData：emo 数据
     */
    fun bindEmoData(packageData: EstimatePriceModel.PackageData?) {
        emoView?.bindEmoData(packageData)
    }

    /**
     * 获取 Hummer 容器
     */
    fun getHummerContainer(): KFDJEstimateEmoView? {
        // Returns the same emo view that bindEmoData writes to.
        return emoView
    }

    /**
     * 隐藏加载小小 UI，显示商品列表
     */
    fun hindLoading() {
        // This is the reverse of showLoading: the list container is shown again and the state view
        // is hidden.
        formViewContainer?.isVisible = true
        netStateView?.setStateType(StateViewType.StateViewHide)
    }

    /**
     * 显示城市未开通页面
     */
    fun showCloseCity(errorMsg: String?, errorImg: String?) {
        // The closed-city state uses the white rounded background and leaves the list container's
        // visibility unchanged.
        whiteBackground?.isVisible = true
        whiteBackground?.setBackgroundResource(R.drawable.kf_dj_bg_white_top_corner_16dp)

        // The retry lambda is empty, so tapping retry in this state does nothing.
        netStateView?.setFailRetryState(errorMsg, errorImg) {}
    }

    /**
     * 显示加载中
     */
    fun showLoading() {
        // The background is reset to the f5f5f5 drawable and hidden, so a white background left by
        // showCloseCity does not show while loading.
        whiteBackground?.apply {
            setBackgroundResource(R.drawable.kf_dj_bg_f5f5f5_top_corner_16dp)
            isVisible = false
        }
        netStateView?.setStateType(StateViewType.StateViewLoading)

        formViewContainer?.isVisible = false
    }

    /**
     * 显示加载失败 UI
     * @param errorMsg：错误文案
     * @param callback：重试回调
     */
    fun showLoadingFail(errorMsg: String?, callback: () -> Unit) {
        formViewContainer?.isVisible = false

        whiteBackground?.isVisible = true
        whiteBackground?.setBackgroundResource(R.drawable.kf_dj_bg_f5f5f5_top_corner_16dp)

        // No image is passed, and the retry tap is forwarded to the caller's callback.
        netStateView?.setFailRetryState(errorMsg, null) {
            callback.invoke()
        }
    }

    /**
     * 更新商品列表底部 margin
     * @param bottomMargin：底部 margin
     */
    fun updateCarListBottomMargin(bottomMargin: Int) {
        KFDJLogUtil.d("updateCarListBottomMargin: $bottomMargin")
        // The value is applied as bottom padding, not a margin, and the other three paddings are
        // reset to 0.
        formViewContainer?.setPadding(0, 0, 0, bottomMargin)
    }

    /**
     * 更新列表
     * @param cpList：产品列表
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateCpList(cpList: MutableLiveData<List<EstimatePriceModel.CarPartner>>) {
        // A new vertical LinearLayoutManager is set on every call, even when the adapter is
        // reused.
        formView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The first call creates the adapter with the LiveData and the lifecycle owner found for
        // this view; later calls swap the adapter's list and redraw every row with
        // notifyDataSetChanged.
        if (formView?.adapter == null) {
            formView?.adapter =
                KFDJEstimateCarPartnerAdapter(
                    context,
                    cpList,
                    getLifecycleOwner(this)
                )
        } else {
            (formView?.adapter as? KFDJEstimateCarPartnerAdapter)?.list = cpList
            formView?.adapter?.notifyDataSetChanged()
        }
    }
}
