/*
 * Renders the estimate card, with departure time and seat count rows with icons above a vertical
 * list of car brands. The constructor inflates the layout and fixes the icon bounds. A host then
 * binds LiveData holders and registers click callbacks; each bind reads the holder's current value
 * once. selectedTimeText is the shared time label: bindTimeSelectConf fills it only while it is
 * null, and updateTime always replaces it, so a chosen time survives a later config rebind.
 */
package com.lorretro.sfcar.business.estimate.estimateform.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.util.Utils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.estimateform.adapter.KFSFCEstimateBothAdapter
import com.lorretro.sfcar.business.estimate.estimateform.util.ParamUtil
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.KFSFCSuperCarPartner
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.TimeConvertUtils
import com.lorretro.sfcar.common.util.getLifecycleOwner
import com.lorretro.sfcar.common.util.getMultiPropertySpan
import java.util.Calendar
import java.util.TimeZone

@SuppressLint("UseCompatLoadingForDrawables")
class KFSFCEstimateBothContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IKFSFCEstimateContentView {

    /**
     * Each of these stays null if the inflated layout lacks its id, so every use goes through ?.
     */
    private val startTimeView: TextView? // 预估页约车时间
    private val seatNumView: TextView?   // 预估页座位数
    private val brandRecyclerView: RecyclerView?  // 预估页品牌列表子view
    private var selectedTimeText: String? = null

    init {
        setBackgroundResource(R.drawable.kf_sfc_bg_white_corner_12dp)
        View.inflate(context, R.layout.kf_sfc_estimate_merge_content_view, this)
        startTimeView = findViewById(R.id.estimate_merge_travel_start_time)
        seatNumView = findViewById(R.id.estimate_merge_travel_seat_num)
        brandRecyclerView = findViewById(R.id.estimate_merge_brand_recycle_view)
        val leftDrawable = resources.getDrawable(R.drawable.kf_sfc_arrow_icon)
        // setCompoundDrawables draws with the bounds already set, so each icon gets its bounds
        // here; all three use the arrow's minimum size.
        leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
        val startDrawable = resources.getDrawable(R.drawable.kf_sfc_estimate_time)
        startDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
        val seatDrawable = resources.getDrawable(R.drawable.kf_sfc_estimate_num)
        seatDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
        startTimeView?.setCompoundDrawables(startDrawable, null, leftDrawable, null)
        seatNumView?.setCompoundDrawables(seatDrawable, null, leftDrawable, null)
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NotifyDataSetChanged")
    override fun bindFromData(cpList: MutableLiveData<List<KFSFCSuperCarPartner>>) {
        cpList ?: return
        brandRecyclerView?.let {
            // Each call installs a fresh layout manager and adapter, replacing any earlier ones.
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            val carListAdapter =
                KFSFCEstimateBothAdapter(it.context, cpList as MutableLiveData<List<EstimatePriceModel.CarBothPartner>>, it.getLifecycleOwner())
            it.adapter = carListAdapter
        }
    }

    override fun bindSwitchData(selectServiceProvider: MutableLiveData<EstimatePriceModel.SelectServiceProvider>) {

    }

    override fun bindPassengerSeat(passengerSeatInfo: MutableLiveData<EstimatePriceModel.PassengerSeatInfo>) {
        seatNumView?.let {
            runCatching {
                // Shows totalNum, or 1 when the info or its total is null; runCatching drops any
                // format or span failure and leaves the old text in place.
                val content = String.format(KotlinUtils.getApplicationContext().resources.getString(R.string.kf_sfc_merge_seat_num), passengerSeatInfo.value?.totalNum ?: 1)
                val seatConfig = PropertyConfig()
                seatConfig.color = "#FF00AA"
                it.text = content.getMultiPropertySpan(seatConfig)
            }
        }
        // The view is clickable only for a positive maxSeatNum, so 0, -1 or null disable it.
        // setOnClickListener makes a view clickable again, so this holds only if the listener was
        // set before this call.
        seatNumView?.isClickable = passengerSeatInfo.value?.maxSeatNum?.let {
            return@let !(it <= 0)
        } ?: false
    }

    override fun bindTimeSelectConf(timeSelectConf: MutableLiveData<EstimatePriceModel.TimeSelectConf>) {
        // Only the first bind builds the default label; ParamUtil.getDefaultTime also stores its
        // millis in ParamUtil.defaultTime.
        if (selectedTimeText == null)
            selectedTimeText = TimeConvertUtils.getDayOfYearAndHourMinuteMul(context, Calendar.getInstance(TimeZone.getDefault()), ParamUtil.getDefaultTime(timeSelectConf.value?.earliestDelta), 0, true)

        startTimeView?.let {
            val startConfig = PropertyConfig()
            startConfig.color = "#FF00AA"
            it.text = selectedTimeText.getMultiPropertySpan(startConfig)
        }
    }

    override fun setSelectPassengerCountClickListener(clickListener: () -> Unit) {
        seatNumView?.setOnClickListener {
            // Taps that Utils.isFastDoubleClick flags are dropped before the callback runs.
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            clickListener()
        }
    }

    override fun setStartTimeDialogClickListener(clickListener: () -> Unit) {
        startTimeView?.setOnClickListener {
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            clickListener()
        }
    }

    override fun updateTime(timeRange: ArrayList<Long>?) {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        // A non-null range needs at least one entry, since first() throws on an empty list;
        // entries are seconds, scaled to millis.
        selectedTimeText = if (timeRange != null && timeRange.first() != null) {
            val duration =
                (timeRange.last() * 1000 - timeRange.first() * 1000).toInt()
            TimeConvertUtils.getDayOfYearAndHourMinuteMul(
                context,
                calendar,
                timeRange.first() * 1000,
                duration,
                true
            )
        } else {
            // Without a range the label shows the current time, not the rounded default from
            // ParamUtil.
            TimeConvertUtils.getDayOfYearAndHourMinuteMul(
                context,
                calendar,
                System.currentTimeMillis(),
                0,
                true
            )
        }
        startTimeView?.let {
            val startConfig = PropertyConfig()
            startConfig.color = "#FF00AA"
            it.text = selectedTimeText.getMultiPropertySpan(startConfig)
        }
    }

    /**
     * Returns itself, so a holder of the interface can reach the concrete view.
     */
    override fun getCarListView(): KFSFCEstimateBothContentView {
        return this
    }


}
