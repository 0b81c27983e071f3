/*
 * Home fragment that creates the "service" and "map_flow" components, inflates the home layout and
 * adds an AggregationLifeFragment into its main container. A bottom panel starts at PEEK. Its
 * state and slide callbacks set the map's bottom padding through the map_flow presenter. On create
 * it publishes the business context and records the product and business id in FormStore. Back
 * press collapses a fully expanded panel to half. buildComponent loads or clears the background
 * image.
 */
package com.zenvinia.onecar.lorretro.template.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.common.map.model.Padding
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.onecar.base.BusinessRegistry
import com.zenvinia.onecar.base.ComponentFragment
import com.zenvinia.onecar.base.GlobalContext
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.aggregation.AggregationLifeFragment
import com.zenvinia.onecar.lorretro.component.mapflow.MapFlowDelegateComponent
import com.zenvinia.onecar.lorretro.component.mapflow.base.AbsAbsMapFlowDelegatePresenter
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.dpToPx
import com.zenvinia.sdk.home.model.BusinessInfo

/**
 * Registered as a service provider under the key "lorretro".
 */
@ServiceProvider(alias = "lorretro")
class AggregationHomeFragment : ComponentFragment(), IHomeView {

    /**
     * Looked up once on first access and then cached. setMapBottomPadding is its only reader and
     * asserts it non-null.
     */
    private val mMapFlowDelegateComponent: MapFlowDelegateComponent? by lazy {
        getComponent("map_flow") as MapFlowDelegateComponent?
    }

    lateinit var homeBgImage: ImageView
    private lateinit var kfPanel: KFPanelLayout
    /**
     * Stays null until the panel's first onStateChanged. While null, back presses are not consumed
     * and content changes still update the padding.
     */
    private var panelState: IKFPanel.State? = null


    /**
     * Returns true only when it consumed the press by moving a fully expanded panel to
     * HALF_EXPAND.
     */
    override fun onBackPressed(): Boolean {
        if (panelState != IKFPanel.State.WHOLE_EXPAND) {
            return false
        }
        kfPanel.setState(IKFPanel.State.HALF_EXPAND, true)
        return true
    }

    override fun createPresenterGroup(): PresenterGroup<out IGroupView> = HomePresenter(
        context, arguments, this
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before onAggregationFragmentStart, which reads the business name from this context.
        GlobalContext.setBusinessContext(businessContext)
        onAggregationFragmentStart()
    }

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        createComponents("service")
        createComponents("map_flow")
        // Components are created before inflation. With attachToRoot false, the caller attaches
        // the returned view. A null inflater throws.
        return inflater!!.inflate(R.layout.f_home_aggregation, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeBgImage = view.findViewById<ImageView>(R.id.home_bg_img)!!
        // When fragmentManager is null, no life fragment is added.
        fragmentManager?.beginTransaction()?.add(
            R.id.home_main_container,
            AggregationLifeFragment(businessContext)
        )?.commit()

        kfPanel = view.findViewById<KFPanelLayout>(R.id.kf_panel)!!
        (kfPanel as? IKFPanel)?.setState(IKFPanel.State.PEEK)
        kfPanel.setEventListener(object : IKFPanel.EventListener {
            // -1 means onSlide has not reported a position yet.
            private var lastSlideOffset = -1
            override fun onStateChanged(state: IKFPanel.State, moveTop: Boolean) {
                LogUtil.logDebug("AggLife Home onStateChange() $state, $moveTop")
                panelState = state
                // Before the first slide, or while fully expanded without a move to the top, the
                // map padding keeps its previous value.
                if (lastSlideOffset > -1 && (moveTop || state != IKFPanel.State.WHOLE_EXPAND)) {
                    setMapBottomPadding(lastSlideOffset)
                }
            }

            override fun onSlide(v: Int, top: Int) {
                // Only the top is stored here, and padding follows on the next state change.
                lastSlideOffset = top
            }

            override fun onContentViewChanged(bottomSheet: View, width: Int, height: Int) {
                LogUtil.logDebug("AggLife Home onContentViewChanged()")
                // While fully expanded, content size changes leave the map padding alone.
                if (panelState != IKFPanel.State.WHOLE_EXPAND) {
                    setMapBottomPadding(kfPanel.height - width)
                }
            }

        })

        // Posted so it runs after the panel is laid out. Adding 0.5 before truncating rounds to
        // the nearest pixel, so density 3 gives 3 × 290 + 0.5 = 870.5, which becomes 870.
        kfPanel.post {
            (kfPanel as? IKFPanel)?.setPeekHeight((getDensity2() * 290f + 0.5f).toInt())
        }
    }

    /**
     * The map's bottom padding is the offset minus 16 dp. If 16.dpToPx() is 48, an offset of 1200
     * gives 1152. A missing component or a presenter of another type throws.
     */
    private fun setMapBottomPadding(offset: Int) {
        LogUtil.logDebug("AggLife Home setMapBottomPadding() $offset")

        (mMapFlowDelegateComponent!!.getPresenter() as AbsAbsMapFlowDelegatePresenter)
            .setPadding(
                Padding(
                    0, 0, 0,
                    offset - 16.dpToPx()
                )
            )
    }

    /**
     * The product is the registered alias for the business name, or the name itself when there is
     * no alias.
     */
    private fun onAggregationFragmentStart() {
        val sid = this.getBusinessName()
        val subSid = BusinessRegistry.getAlias(sid)
        val product = if (TextUtils.isEmpty(subSid)) sid else subSid
        val bid = BusinessRegistry.getId(sid)
        LogUtil.logDebug("lorretro sid:${sid}, subsid:${this.getBusinessName()}, bid:${bid}")
        FormStore.getInstance().setProduct(sid, product, bid)
    }

    override fun getLayoutId(): Int = 1001

    /**
     * Prefers businessContext.businessInfo.name. If that is empty it uses the
     * "extra_base_current_sid" argument, and otherwise returns "".
     */
    override fun getBusinessName(): String {
        var bl: String? = null
        if (businessContext != null) {
            if (businessContext!!.businessInfo != null) {
                val businessInfo: BusinessInfo = businessContext!!.businessInfo
                bl = businessInfo.name
            }
        }
        if (TextUtils.isEmpty(bl)) {
            val args: Bundle? = arguments
            if (args != null) {
                bl = args.getString("extra_base_current_sid", null)
            }
        }
        return bl ?: ""
    }

    /**
     * An empty URL or a detached fragment clears the image. homeBgImage must be set by
     * onViewCreated before this runs, or access throws.
     */
    override fun buildComponent(comp: String?) {
        if (TextUtils.isEmpty(comp) || context == null) {
            homeBgImage.setImageDrawable(null)
        } else {
            Glide.with(context!!).load(comp).into(homeBgImage)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
