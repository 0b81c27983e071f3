/*
 * Builds the estimate card that shows the start time, the seat count, a list of car partners and
 * an optional two-option switch, all inside one rounded ConstraintLayout. The init block inflates
 * the layout into this view, looks up the child views and sets their icons. The caller then feeds
 * the view through the interface methods: LiveData models for time, seats, partners and service
 * provider, plus click callbacks. The formatted start time is cached in startTime, so it is shared
 * between updateStartTime and bindTimeSelectConf. Flipping the switch writes a changed provider
 * selection back into the same LiveData that was passed in.
 */
package com.lorretro.sfcar.business.estimate.estimateform.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.view.SwitchBar
import com.didi.sdk.util.Utils
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.onecar.lorretro.utils.bindText
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.estimateform.adapter.KFSFCEstimateCPAdapter
import com.lorretro.sfcar.business.estimate.estimateform.util.ParamUtil
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.KFSFCSuperCarPartner
import com.lorretro.sfcar.common.util.findLifecycleOwner
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.TimeConvertUtils
import com.lorretro.sfcar.common.util.toColorSpan

import java.util.Calendar
import java.util.TimeZone

/**
 * 超顺风车 车型列表容器 View
 */
@SuppressLint("UseCompatLoadingForDrawables")
class KFSFCEstimateContentView: ConstraintLayout, IKFSFCEstimateContentView {

    /**
     * Holds the shared zero value for this view.
     */
    companion object {
        /**
         * Used as the default defStyleAttr, as the fallback max seat number, and as the threshold
         * that makes the seat view clickable.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * The one- and two-argument constructors chain down to the three-argument one, so the init
     * block runs once for every entry point.
     */
    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?  ):this(context,attrs,DEFAULT_VALUE)
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr: Int  ):super(context,attrs,defStyleAttr)

    /**
     * The formatted start time last shown. bindTimeSelectConf fills it only while it is null, so a
     * value already set by updateStartTime wins over the config's earliest time.
     */
    var startTime: String? = null

    private val startTimeView: TextView?
    private val seatNumView: TextView?
    private val brandListView: RecyclerView?
    private val maxSeatTipView: TextView?

    private val switchLeftView: TextView?
    private val switchRightView: TextView?
    private val switchBar: SwitchBar?
    private val switchGroup: Group?

    init {
        // The inflated children are attached directly to this layout, so the views found below
        // belong to this instance.
        setBackgroundResource(R.drawable.kf_sfc_bg_white_corner_12dp)
        inflate(context, R.layout.kf_sfc_estimate_content_view, this)
        startTimeView = findViewById(R.id.estimate_travel_start_time)
        seatNumView = findViewById(R.id.estimate_travel_seat_num)
        brandListView = findViewById(R.id.estimate_brand_list)
        maxSeatTipView = findViewById(R.id.estimate_num_max_tip)

        switchLeftView = findViewById(R.id.estimate_switch_left)
        switchRightView = findViewById(R.id.estimate_switch_right)
        switchBar = findViewById(R.id.estimate_switch)
        switchGroup = findViewById(R.id.estimate_switch_group)
        // Each switch state gets its own background image. StateListDrawable uses the first state
        // that matches, so the selected entry must come first. The empty state array matches any
        // state and acts as the fallback.
        switchBar?.let {
            val drawable = StateListDrawable().apply {
                KotlinUtils.applicationContext.resources.getDrawable(R.drawable.kf_sfc_switch_icon_open).let {
                    addState(intArrayOf( android.R.attr.state_selected), it)
                }

                KotlinUtils.applicationContext.resources.getDrawable(R.drawable.kf_sfc_switch_icon_close).let {
                    addState(intArrayOf(), it)
                }
            }
            it.background = drawable
        }

        // setCompoundDrawables draws nothing unless bounds are set. The time and seat icons both
        // take the arrow's minimum width and height, so all three icons share the arrow's size.
        val arrowDrawable = resources.getDrawable(R.drawable.kf_sfc_estimate_arrow)
        arrowDrawable.setBounds(0,0,arrowDrawable.minimumWidth,arrowDrawable.minimumHeight)
        val timeDrawable = resources.getDrawable(R.drawable.kf_sfc_estimate_time)
        timeDrawable.setBounds(0,0,arrowDrawable.minimumWidth,arrowDrawable.minimumHeight)
        val numDrawable = resources.getDrawable(R.drawable.kf_sfc_estimate_num)
        numDrawable.setBounds(0,0,arrowDrawable.minimumWidth,arrowDrawable.minimumHeight)
        startTimeView?.setCompoundDrawables(timeDrawable,null,arrowDrawable,null)
        seatNumView?.setCompoundDrawables(numDrawable,null,arrowDrawable,null)

    }

    /**
     * Input values are in seconds and are turned into milliseconds. For example, [1000, 1600]
     * gives a start of 1000000 ms and a delta of 600000 ms. A one-element list gives a delta of 0.
     * A null list, an empty list or a null first entry falls back to the current time with a delta
     * of 0.
     */
    override fun updateStartTime(startEndTimes: ArrayList<Long>?) {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        startTime = if(startEndTimes == null || startEndTimes.firstOrNull() == null){
            TimeConvertUtils.getTimeByDelta(context,calendar,System.currentTimeMillis(),0,false)
        }else{
            val startTime = startEndTimes.first()
            val endTime = startEndTimes.last()
            TimeConvertUtils.getTimeByDelta(context,calendar,startTime*1000L,(endTime*1000L-startTime*1000L).toInt(),false)
        }
        startTimeView?.let { tv->
            val cfg = PropertyConfig().apply { this.priceColor = "#FF00AA" }
            tv.text = startTime?.toColorSpan(cfg)
        }
    }

    /**
     * Only the earliestDelta field of the config is read here, and only when no start time has
     * been cached yet. Otherwise the cached text is shown again.
     */
    override fun bindTimeSelectConf(timeSelectConf: MutableLiveData<EstimatePriceModel.TimeSelectConf>) {
        if(startTime == null){
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            val earliestTimestamp = ParamUtil.getTimestampByDelta(timeSelectConf.value?.earliestDelta)
            startTime = TimeConvertUtils.getTimeByDelta(context,calendar,earliestTimestamp,0,false)
        }
        startTimeView?.let { tv->
            tv.text = startTime?.toColorSpan(PropertyConfig().apply { priceColor = "#FF00AA" })
        }
    }
    override fun getCarListView(): View = this

    /**
     * A failure while loading or formatting the string is swallowed by runCatching, and the old
     * text stays. A missing totalNum is shown as 1.
     */
    override fun bindPassengerSeatInfo(passengerSeatInfo: MutableLiveData<EstimatePriceModel.PassengerSeatInfo>) {
        seatNumView?.let { tv->

            kotlin.runCatching {
                val seatNumText = KotlinUtils.applicationContext.resources.getString(R.string.kf_sfc_seat_num)
                val totalNum =  passengerSeatInfo.value?.totalNum ?: 1
                tv.text = String.format(seatNumText,totalNum).toColorSpan(PropertyConfig().apply { priceColor = "#FF00AA" })
            }

        }

        // A null maxSeatNum counts as 0, which leaves the view not clickable.
        // View.setOnClickListener makes a view clickable again, so this binding has to run after
        // setSelectPassengerCountClickListener for the flag to hold.
        seatNumView?.let { tv->
            val maxSeatNum = passengerSeatInfo.value?.maxSeatNum ?: DEFAULT_VALUE
            tv.isClickable = maxSeatNum > DEFAULT_VALUE
        }
    }

    /**
     * Each call sets a new layout manager and a new adapter. The adapter gets the LiveData itself
     * and the lifecycle owner found from the view.
     */
    override fun bindCpList(cpList: MutableLiveData<List<KFSFCSuperCarPartner>>) {

        brandListView?.let { rv->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL,false)
            rv.adapter = KFSFCEstimateCPAdapter(rv.context,cpList,rv.findLifecycleOwner())
        }
    }

    /**
     * With a non-empty buttonList, the subtitle tip is hidden and the switch is set up. Otherwise
     * the switch group is turned off and the subtitle is shown.
     */
    override fun bindSelectServiceProvider(selectServiceProvider: MutableLiveData<EstimatePriceModel.SelectServiceProvider>) {
        val model = selectServiceProvider.value
        val buttonList = model?.buttonList
        if(model != null && buttonList != null && buttonList.isNotEmpty()){
            maxSeatTipView?.visibility = View.GONE
            switchGroup?.let { KotlinUtils.gone(it, true) }
            // A list with only one button leaves the right label null.
            switchLeftView?.text = buttonList.getOrNull(0)?.text
            switchRightView?.text = buttonList.getOrNull(1)?.text
            // The switch is checked unless the first button's selected equals 1. So selected = 1
            // gives unchecked, while 0 or null gives checked.
            switchBar?.checked = buttonList.getOrNull(0)?.selected != 1
            updateSwitchColors()

            // An exposure event is sent on every bind that shows the switch.
            Omega.trackEvent("kf_sfc_bubble_bubblecard_pd_sw", emptyMap<String, Any>())

            switchBar?.setOnChangedListener { checked, _ ->
                if (checked)
                    Omega.trackEvent(
                        "kf_sfc_bubble_czxzczk_ck",
                        mutableMapOf("source_type" to "kf_sfc_search_sfc")
                    )
                else Omega.trackEvent(
                    "kf_sfc_bubble_czxzczk_ck",
                    mutableMapOf("source_type" to  "kf_sfc_d_search_sfc")
                )

                // The lookup key is the serviceProvider of the model captured at bind time, not of
                // the current LiveData value.
                val supply = selectServiceProvider.value?.supplyMap?.get(model.serviceProvider)

                // The current value is changed in place and then assigned again, which notifies
                // the LiveData observers. originServiceProvider becomes null when the captured
                // serviceProvider is null.
                selectServiceProvider.value?.let { sp->
                    selectServiceProvider.value = sp.apply {
                        originServiceProvider = model.serviceProvider?.let { oldT ->
                            val selectT = getSp(checked, oldT)
                            // selectService is replaced by the looked-up supply unless getSp's
                            // result equals SERVICE_TYPE_CUSTOM. In that case the previous
                            // selectService is kept.
                            if (!EstimatePriceModel.SERVICE_TYPE_CUSTOM.equals(selectT)){
                                selectService = supply
                            }
                           selectT
                        }
                        isSpSwitched = true
                    }
                }
                updateSwitchColors()
            }
        }else{

            switchGroup?.let { KotlinUtils.gone(it, false) }
            maxSeatTipView?.bindText(selectServiceProvider.value?.subTitle)
        }
    }

    /**
     * Gives the text colors for the two switch labels. When checked, the left label uses
     * kf_sfc_color_000D33 and the right one white. When unchecked, the two colors are swapped.
     */
    fun updateSwitchColors() {
        if (switchBar?.checked == true) {
            switchLeftView?.setTextColor(KotlinUtils.applicationContext.resources.getColor(R.color.kf_sfc_color_000D33))
            switchRightView?.setTextColor(KotlinUtils.applicationContext.resources.getColor(R.color.white))
        } else {
            switchLeftView?.setTextColor(KotlinUtils.applicationContext.resources.getColor(R.color.white))
            switchRightView?.setTextColor(KotlinUtils.applicationContext.resources.getColor(R.color.kf_sfc_color_000D33))
        }
    }

    override fun setSelectPassengerCountClickListener(clickListener: () -> Unit) {
        seatNumView?.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Utils.isFastClick decides whether this click is dropped, so rapid repeat taps do
                // not invoke the callback again.
                if (Utils.isFastClick()){
                    return
                }
                clickListener.invoke()
            }
        })
    }

    /**
     * Uses the same guard against fast clicks as the seat listener, applied to the start time
     * view.
     */
    override fun setStartTimeDialogClickListener(clickListener: () -> Unit) {
        startTimeView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (Utils.isFastClick()){
                    return
                }
                clickListener.invoke()
            }
        })
    }


}
