package com.zenvinia.onecar.lorretro.component.prepay.view.impl

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.kf.universal.pay.onecar.view.BookingPrepayView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.prepay.model.PrepayFeeDetailResponse
import com.zenvinia.onecar.lorretro.component.prepay.view.IPrepayView

/**
 * Stands in for the missing prepay panel: title, fee rows and the real-pay line, a loading and an
 * error state (tapping the error reloads), the booking pay card under them and its pay bar placed
 * in the host's bottom container.
 */
class PrepayView(context: Context) : IPrepayView {

    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }
    private val titleView = TextView(context).apply { textSize = 18f }
    private val feeList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val realPayView = TextView(context).apply { textSize = 16f }
    private val loadingView = ProgressBar(context)
    private val errorView = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(R.string.prepay_fee_detail_error)
    }
    private var bottomContainer: ViewGroup? = null
    private var bookingView: BookingPrepayView? = null

    init {
        root.addView(titleView)
        root.addView(feeList)
        root.addView(realPayView)
        root.addView(loadingView)
        root.addView(errorView)
        showState(loading = false, error = false)
    }

    override fun getView(): View = root

    override fun setOnReloadFeeDetailListener(listener: View.OnClickListener?) {
        errorView.setOnClickListener(listener)
    }

    override fun showLoading() = showState(loading = true, error = false)

    override fun showError() = showState(loading = false, error = true)

    override fun showFeeDetail(detail: PrepayFeeDetailResponse.PrepayFeeDetail?) {
        showState(loading = false, error = false)
        titleView.text = detail?.title
        feeList.removeAllViews()
        detail?.feeDetailList?.forEach { item ->
            feeList.addView(TextView(root.context).apply {
                text = "${item.feeLabel ?: ""}  ${item.feeValue ?: ""}"
            })
        }
        val real = detail?.realPayInfo
        realPayView.text = listOfNotNull(real?.text, real?.feeDesc).joinToString("  ")
    }

    override fun setBottomContainer(container: ViewGroup?) {
        bottomContainer = container
        attachBookingView()
    }

    override fun setBookingPrepayView(view: BookingPrepayView?) {
        bookingView = view
        // The booking view gives out its card (getView) and its pay bar (getBottomView) for its
        // host to place: the card goes under the fee detail, the bar into the bottom container.
        view?.let { root.addView(it.view) }
        attachBookingView()
    }

    override fun clearBottomContainer() {
        bottomContainer?.removeAllViews()
    }

    private fun attachBookingView() {
        val container = bottomContainer ?: return
        val view = bookingView?.bottomView ?: return
        if (view.parent === container) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
    }

    private fun showState(loading: Boolean, error: Boolean) {
        val content = if (loading || error) View.GONE else View.VISIBLE
        titleView.visibility = content
        feeList.visibility = content
        realPayView.visibility = content
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        errorView.visibility = if (error) View.VISIBLE else View.GONE
    }
}
