/*
 * Implements the card shown at the top of the map with driver ETA, distance, a background image
 * and an optional price row. The background and price are set apart from the ETA: setBgUrl loads
 * the image, and setMapData stores the detail info and fills the price. bindEtaData reads the
 * current order flow status, then fills the headline, left and right texts for that stage. It
 * switches between the split ETA group and a single top line, and chooses between the ETA text and
 * the price container. It skips all work when distance, ETA and status match the last call.
 * Because of that, detail info set after a bind only changes the layout once one of those three
 * values changes. initEtaData puts placeholder pickup text in place before any ETA arrives.
 */
package com.lorretro.sfcar.common.mapbubble.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.highLight
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil

class KFSFCTopEtaCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Chooses between the split ETA group and the single top line. The default branch of
     * bindEtaData leaves it unchanged, so the value from the last handled status carries over.
     */
    private var showGroup: Boolean = false
    private var flowStatus: DTSFCFlowStatus? = null
    private var distance: String? = null
    private var etaText: String? = null
    private lateinit var topTextView: TextView
    private lateinit var tvEta: TextView
    private lateinit var priceTxt: TextView
    private lateinit var mIcon: ImageView
    private lateinit var ivBg: ImageView
    private lateinit var priceContainer: View
    private lateinit var etaGroup: Group
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView

    var mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo? = null

    /**
     * Declared before the init block because Kotlin runs property initialisers and init blocks in
     * order, so the layout is inflated before the lookups run. Inflating with this as root returns
     * the card itself.
     */
    private val rootView = View.inflate(context, R.layout.kf_sfc_top_eta_view, this)

    init {
        ivBg = rootView.findViewById(R.id.top_eta_bg)
        tvEta = rootView.findViewById(R.id.top_eta_text)
        priceContainer = rootView.findViewById(R.id.top_eta_container)
        mIcon = rootView.findViewById(R.id.top_eta_iv_icon)
        priceTxt = rootView.findViewById(R.id.top_eta_tv_price)
        topTextView = rootView.findViewById(R.id.top_eta_tv_top)
        mTvLeft = rootView.findViewById(R.id.top_eta_tv_left)
        mTvRight = rootView.findViewById(R.id.top_eta_tv_right)
        etaGroup = rootView.findViewById(R.id.top_eta_tv_group)

        // Swallow clicks on the card
        rootView.setOnClickListener { }
        setBackgroundResource(R.drawable.kf_sfc_bg_white_corner_12dp)
    }

    /**
     * The cached distance, ETA and status are updated before rendering, so a later call with
     * identical values returns immediately.
     */
    fun bindEtaData(eda: String, eta: String) {
        val status = KFSFCOrderService.curOrderStatusFlow()

        if (this.distance == eda && this.etaText == eta && this.flowStatus == status) {
            return
        }

        this.etaText = eta
        this.distance = eda
        this.flowStatus = status

        when (status) {
            DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveComing -> {
                tvEta.highLight(
                    String.format(
                        ConstantKit.asString(R.string.kf_sfc_top_bubble_format_text),
                        eda,
                        eta
                    ), 0, 16, boldMinDine = true
                )
                mTvLeft.highLight(
                    String.format(
                        ConstantKit.asString(R.string.kf_sfc_top_bubble_format_left_text),
                        eda
                    ), 0, 16, boldMinDine = true
                )
                mTvRight.highLight(
                    String.format(
                        ConstantKit.asString(R.string.kf_sfc_top_bubble_format_right_text),
                        eta
                    ), 0, 16, boldMinDine = true
                )
                // The background image is shown only while the driver is within 1.0 by the parsed
                // distance. For example, "0.8" shows it and "3" hides it.
                ivBg.visibility = if (KFSFCSafeOperateUtil.parseDouble(eda) <= 1.0) View.VISIBLE else View.GONE
                showGroup = true
            }
            DTSFCFlowStatus.KFSFCFlowStatus_DriverArrived -> {
                val arrivedStr = ConstantKit.asString(R.string.kf_sfc_driver_arrived_text)
                tvEta.text = arrivedStr
                topTextView.text = arrivedStr
                ivBg.visibility = View.VISIBLE
                showGroup = false
            }
            DTSFCFlowStatus.KFSFCFlowStatus_TripBegun -> {
                val distanceNum = KFSFCSafeOperateUtil.parseFloatSafely(eda)
                // A parsed distance of zero or less means the destination is reached. Both the
                // headline and the top line then get the arrival string, and showGroup becomes
                // false.
                if (distanceNum <= defaultValue) {
                    val str = ConstantKit.asString(R.string.kf_sfc_arrive_destination_text)
                    tvEta.text = str
                    topTextView.text = str
                } else {
                    tvEta.highLight(
                        String.format(
                            ConstantKit.asString(R.string.kf_sfc_top_eta_reach_format_text),
                            eda,
                            eta
                        ), 0, 16, boldMinDine = true
                    )
                    mTvLeft.highLight(
                        String.format(
                            ConstantKit.asString(R.string.kf_sfc_top_eta_reach_format_left_text),
                            eda
                        ), 0, 16, boldMinDine = true
                    )
                    mTvRight.highLight(
                        String.format(
                            ConstantKit.asString(R.string.kf_sfc_top_bubble_format_right_text),
                            eta
                        ), 0, 16, boldMinDine = true
                    )
                }
                ivBg.visibility = View.GONE
                showGroup = distanceNum > defaultValue
            }
            else -> {
                // Other statuses only hide the background image and leave all text as it was.
                ivBg.visibility = View.GONE
            }
        }

        // When a cap price is present, the price container takes the headline's place; this
        // depends on setMapData having run before this point.
        if (mapDetailInfo?.capPrice != null) {
            tvEta.visibility = View.GONE
            priceContainer.visibility = View.VISIBLE
        } else {
            tvEta.visibility = View.VISIBLE
            priceContainer.visibility = View.GONE
        }

        // The ETA group and the top line are mutually exclusive: exactly one is visible after each
        // bind.
        if (showGroup) {
            etaGroup.visibility = View.VISIBLE
            topTextView.visibility = View.GONE
        } else {
            etaGroup.visibility = View.GONE
            topTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the headline and hides the background but does not touch the cached values, so the next
     * bindEtaData still compares against the last bound data.
     */
    fun initEtaData(pickupText: String) {
        tvEta.text = pickupText
        ivBg.visibility = View.GONE
    }

    /**
     * Only loads the image. Whether it shows is decided by bindEtaData.
     */
    fun setBgUrl(bgUrl: String?) {
        ConstantKit.loadImage(context, bgUrl, ivBg)
    }

    /**
     * A null value clears the stored info but keeps the previously loaded icon and price text. The
     * next bind then hides the price container.
     */
    fun setMapData(mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?) {
        this.mapDetailInfo = mapDetailInfo
        mapDetailInfo?.apply {
            ConstantKit.loadImage(context, this.circleIconUrl, mIcon)
            priceTxt.text = this.capPrice.highLight(textSize = 16, isBold = true)
        }
    }

    companion object {
        private const val defaultValue = 0
    }
}
