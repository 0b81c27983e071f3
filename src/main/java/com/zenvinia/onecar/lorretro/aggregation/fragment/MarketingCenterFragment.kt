/*
 * Hosts the marketing center page: a loading state shows with the container hidden until the
 * activity-scoped AggregationLifeViewModel emits, which reveals the container and may half-expand
 * the enclosing panel. It then fetches the exhibition component's controller and builds the team
 * rush and passenger task components, subscribing to each presenter's state stream. Null-data
 * states add a tag to the controller; other states query the controller for the component's
 * exhibit and remove it when reported absent. All subscriptions share one CompositeDisposable,
 * disposed in onComponentsDestroy.
 */
package com.zenvinia.onecar.lorretro.aggregation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelHelper
import com.zenvinia.onecar.base.ComponentFragment
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.aggregation.AggregationLifeFragment
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationLifeViewModel
import com.zenvinia.onecar.lorretro.aggregation.widget.AggregationLoadStateView
import com.zenvinia.onecar.lorretro.component.passengertask.PassengerTaskComponent
import com.zenvinia.onecar.lorretro.component.passengertask.presenter.PassengerTaskPresenter
import com.zenvinia.onecar.lorretro.component.passengertask.view.PassengerTaskState
import com.zenvinia.onecar.lorretro.component.passengertask.view.PassengerTaskView
import com.zenvinia.onecar.lorretro.component.teamrush.TeamRushComponent
import com.zenvinia.onecar.lorretro.component.teamrush.presenter.TeamRushPresenter
import com.zenvinia.onecar.lorretro.component.teamrush.view.TeamRushState
import com.zenvinia.onecar.lorretro.component.teamrush.view.TeamRushView
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.ExhibitionController
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.XPanelExhibitionComponent
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.PassengerTaskExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.TeamRushExhibit
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MarketingCenterFragment : ComponentFragment() {

    private var exhibitionController: ExhibitionController? = null
    /**
     * Created on first use; once disposed, anything added to it is disposed at once.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mStateView: AggregationLoadStateView

    override fun createPresenterGroup(): PresenterGroup<out IGroupView?>? {
        return MarketingCenterPresenter(context, arguments)
    }

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.logDebug("AggLife MarketingCenterFragment create")
        return inflater?.inflate(R.layout.f_marketing_center, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resourceViews = view.findViewById<LinearLayout>(R.id.market_center_container)

        mStateView = view.findViewById(R.id.state_view)
        // Loading stays visible and the container hidden until the view model emits, whether the
        // value is true or false.
        mStateView.showLoading()
        resourceViews.visibility = View.GONE

        activity?.let {
            val viewModel = ViewModelProvider(it).get(AggregationLifeViewModel::class.java)
            // Bound to the view lifecycle, so the observer goes away with the view; a value
            // already set is delivered once the observer becomes active.
            viewModel.dataLiveData.observe(this.viewLifecycleOwner, Observer<Boolean> { hasData ->
                LogUtil.logDebug("AggLife MarketingCenterFragment observer $hasData")
                mStateView.hideAll()
                resourceViews.visibility = View.VISIBLE
                // Both values reveal the container; only true, with
                // AggregationLifeFragment.isDataLoaded() false, sets HALF_EXPAND, and a panel that
                // is not found makes this a no-op.
                if (hasData && !AggregationLifeFragment.isDataLoaded()) {
                    KFPanelHelper.findPanel(this@MarketingCenterFragment.view)?.setState(IKFPanel.State.HALF_EXPAND)
                }
            })
        }


        val exhibition = getComponent("panel_page_exhibition") as? XPanelExhibitionComponent
        // A missing component leaves the controller null, turning every controller call in the
        // subscriptions into a no-op; a non-null presenter that is not a BaseExhibitionPresenter
        // throws ClassCastException.
        exhibitionController = (exhibition?.presenter as BaseExhibitionPresenter?)?.getController()

        // Runs after the controller is fetched so states emitted during subscription already see
        // it.
        buildComponent("team_rush")
        buildComponent("passenger_task")
    }

    private fun buildComponent(id: String) {
        val component = createComponent<IComponent<*, *>>(id, null, null, null)
        // Returns without subscribing when the component or its view was not created.
        component?.view ?: return

        var exhibit: IExhibit<*>? = null
        var disposable: Disposable? = null

        // The casts throw if the view or state presenter has another type; any other component
        // gets no stream.
        val source: Observable<*>? = when (component) {
            is PassengerTaskComponent -> {
                exhibit = PassengerTaskExhibit((component.view as PassengerTaskView).view)
                (component.statePresenter as PassengerTaskPresenter).observeState()
            }
            is TeamRushComponent -> {
                exhibit = TeamRushExhibit((component.view as TeamRushView).view)
                (component.statePresenter as TeamRushPresenter).observeState()
            }
            else -> null
        }
        source?.let { states ->
            disposable = states.subscribe(Consumer<Any> {
                LogUtil.logDebug("MarketingCenterFragment $it")
                when (it) {
                    is PassengerTaskState.NullDataState -> exhibitionController?.addTag(IExhibit.Tag.TaskCard)
                    is TeamRushState.NullDataState -> exhibitionController?.addTag(IExhibit.Tag.TeamRush)
                    else -> {
                        // With no controller the default true skips the removal call.
                        val hasExhibit = exhibitionController?.hasExhibit(exhibit) ?: true
                        if (!hasExhibit) {
                            exhibitionController?.removeExhibit(exhibit)
                        }
                    }
                }
            })
        }

        disposable?.let { mDisposables.add(it) }
    }

    override fun onComponentsDestroy() {
        super.onComponentsDestroy()
        mDisposables.dispose()
    }

    override fun getLayoutId(): Int {
        return 1001
    }

    override fun getBusinessName(): String {
        return "king_flower"
    }
}
