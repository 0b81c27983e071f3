/*
 * Shows a surcharge confirmation popup from SurchargeData, with a title, notice texts, a
 * highlighted amount, a list of action descriptions and a background image. Confirm and cancel
 * clicks stop the countdown, report through the callback (confirm, countDown) and dismiss. The
 * close icon stops the timer and dismisses without calling back. A CountDownTimer started in
 * initView rewrites the cancel label every second and, when it expires, reports a rejection with
 * countDown set to true. The click handlers share the timer field, so every exit path cancels it
 * first.
 */
package com.zenvinia.onecar.lorretro.component.service.view

import android.os.CountDownTimer
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.view.SimplePopupBase
import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.lorretro.utils.KotlinKit.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class FeeConfirmDialog(
    private val surchargeData: DTSDKOrderDetail.SurchargeData?,
    private val confirmFeeCallBack: (confirm: Boolean, countDown: Boolean) -> Unit
) : SimplePopupBase() {

    private var titleView: TextView? = null
    private var noticeTipsView: TextView? = null
    private var noticeTextView: TextView? = null
    private var noticePriceView: TextView? = null
    private var recyclerView: MaxHeightRecyclerView? = null
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null
    private var backgroundView: ImageView? = null
    private var closeView: ImageView? = null

    /**
     * Created in initView only when data is present. The null check there stops a second initView
     * from creating another timer, but start is still called again on the existing one.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayout(): Int {
        return R.layout.dialog_fee_confirm
    }

    override fun initView() {
        val data = surchargeData

        titleView = mRootView?.findViewById(R.id.tv_dialog_title)
        noticeTipsView = mRootView?.findViewById(R.id.tv_notice_tips)
        noticeTextView = mRootView?.findViewById(R.id.tv_notice_text)
        noticePriceView = mRootView?.findViewById(R.id.tv_notice_price)
        confirmButton = mRootView?.findViewById(R.id.btn_confirm_fee)
        cancelButton = mRootView?.findViewById(R.id.btn_cancel_fee)
        recyclerView = mRootView?.findViewById(R.id.rv_notice_content)
        backgroundView = mRootView?.findViewById(R.id.iv_bg_fee_dialog)
        closeView = mRootView?.findViewById(R.id.dialog_close)

        titleView.visibleOrInvisible(data?.imageText)
        noticeTipsView?.apply { visibleOrInvisible(data?.bottomText) }
        noticeTipsView?.movementMethod = ScrollingMovementMethod.getInstance()
        confirmButton?.apply {
            setTextOrDefault(data?.confirmText, getString(R.string.fee_confirm_dialog_confirm_content))
        }
        cancelButton?.apply {
            setTextOrDefault(data?.cancelText, getString(R.string.fee_confirm_dialog_cancel_content))
        }

        noticeTextView.visibleOrInvisible(data?.noticeText)
        noticePriceView?.apply {
            highLight(data?.noticeAmount, style = 32)
        }

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@FeeConfirmDialog.context, RecyclerView.VERTICAL, false)
        }
        recyclerView?.adapter = MyAdapter()

        backgroundView?.apply {
            ConstantKit.loadImage(this@FeeConfirmDialog.context, data?.imageUrl, this)
        }

        confirmButton?.setOnClickListener {
            countDownTimer?.cancel()
            confirmFeeCallBack.invoke(true, false)
            dismissAllowingStateLoss()
            asTrackEvent("kf_addrequire_popup_confirm_ck", mapOf("ck_type" to 1))
        }

        cancelButton?.setOnClickListener {
            countDownTimer?.cancel()
            confirmFeeCallBack.invoke(false, false)
            dismissAllowingStateLoss()
            asTrackEvent("kf_addrequire_popup_reject_ck", mapOf("ck_type" to 2))
        }

        closeView?.setOnClickListener {
            countDownTimer?.cancel()
            dismissAllowingStateLoss()
        }

        // The countdown label starts from the server cancel text, or from the default string when
        // that text is null or blank. For example, "No" becomes the pattern "No(%s)", which is
        // filled on each tick.
        val text = data?.cancelText.let { if (it.isNullOrBlank().not())  it else getString(R.string.fee_confirm_dialog_cancel_content) }
        if (countDownTimer == null && data != null) {
            val showTime = data.showTime
            // The duration falls back to 20 seconds when showTime is zero or negative. For
            // example, showTime 5 gives 5000 ms, ticking every 1000 ms.
            countDownTimer = object: CountDownTimer((if (showTime > 0) showTime else 20) * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    cancelButton?.text = getFormatText("$text(%s)", millisUntilFinished)
                }
                override fun onFinish() {
                    // Expiry counts as a rejection, with confirm false and countDown true. It is
                    // tracked as ck_type 3, which sets it apart from a tap on cancel (ck_type 2).
                    confirmFeeCallBack.invoke(false, true)
                    dismissAllowingStateLoss()
                    asTrackEvent("kf_addrequire_popup_reject_ck", mapOf("ck_type" to 3))
                }
            }
        }
        countDownTimer?.start()
        asTrackEvent("kf_addrequire_popup_sw")
    }

    // 格式化失败时返回原始文案
    private fun getFormatText(format: String, millis: Long): String {
        // The single %s slot receives the interval text from TimeConvertUtils.
        return try {
            String.format(format, TimeConvertUtils.getFormattedIntervalSeconds(millis))
        } catch (e: Exception) {
            format
        }
    }

    /**
     * Shows one row for each entry of actionDescList, read live from surchargeData, so a null or
     * empty list shows no rows.
     */
    inner class MyAdapter: RecyclerView.Adapter<MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(R.layout.kf_item_fee_dialog_desc, parent, false)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return surchargeData?.actionDescList?.size?: 0
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // getOrNull returns null instead of throwing if the position is past the end of the
            // list. A null entry is passed to visibleOrInvisible as it is.
            holder.textView.visibleOrInvisible(surchargeData?.actionDescList?.getOrNull(position))
        }

    }

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textView: TextView? = itemView.findViewById(R.id.tv_content)

        init {
            // Each holder is kept out of the recycle pool, so bound rows are not reused for other
            // positions.
            setIsRecyclable(false)
        }
    }

}
