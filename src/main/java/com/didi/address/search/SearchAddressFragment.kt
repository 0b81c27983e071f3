package com.didi.address.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.search.widget.SearchAddressContainer
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.search.RpcPoiWithParent

/**
 * The search page inside SearchAddressActivity: hands the param and the start, way and end points
 * the activity was opened with to the page's view model, then binds the container to it: the
 * model's answers reach the container through its events, and the page's resume starts the query.
 */
class SearchAddressFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(savedInstanceState: Bundle?): SearchAddressFragment = SearchAddressFragment()
    }

    private var searchContainer: SearchAddressContainer? = null
    private var viewModel: SearchAddressViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = SearchAddressContainer(inflater.context)
        searchContainer = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this).get(SearchAddressViewModel::class.java)
        // Only a fresh model takes the opening intent; a kept one already holds the page's state.
        if (savedInstanceState == null) {
            activity?.intent?.let { intent ->
                (intent.getSerializableExtra("ExtraAddressParam") as? AddressParam<*, *>)?.let {
                    viewModel.addressParam = it
                }
                viewModel.startWayPoint = intent.getSerializableExtra("search_params_start") as? RpcPoiWithParent
                @Suppress("UNCHECKED_CAST")
                (intent.getSerializableExtra("search_params_waypoint") as? ArrayList<RpcPoiWithParent>)?.let {
                    viewModel.wayPointList = it
                }
                viewModel.endWayPoint = intent.getSerializableExtra("search_params_end") as? RpcPoiWithParent
            }
        }
        viewModel.init(parentFragmentManager)
        searchContainer?.createViewModel(this)
        this.viewModel = viewModel
        viewModel.refreshEvent.observe(viewLifecycleOwner) { data ->
            (data as? RpcRecSug)?.let {
                searchContainer?.showAddressContentView()
                searchContainer?.updateAddressContentView(viewModel.isRec, it.trackParameter,
                        if (viewModel.isRec) viewModel.showRecList else viewModel.sugList)
            }
        }
        viewModel.moreRequestDataEvent.observe(viewLifecycleOwner) {
            searchContainer?.updateAddressContentView(true, it.trackParameter, viewModel.showRecList, true)
        }
        viewModel.errorEvent.observe(viewLifecycleOwner) { searchContainer?.showAddressErrorView(getString(it)) }
        viewModel.loadingEvent.observe(viewLifecycleOwner) { if (it) searchContainer?.showAddressProgressView() }
        viewModel.notifyDataSetChangedEvent.observe(viewLifecycleOwner) { searchContainer?.notifyDataSetChanged() }
        viewModel.showFoldListEvent.observe(viewLifecycleOwner) { searchContainer?.showFoldList() }
        viewModel.deleteEvent.observe(viewLifecycleOwner) { searchContainer?.updateByDelete() }
        viewModel.finishEvent.observe(viewLifecycleOwner) { if (it) activity?.finish() }
    }

    override fun onResume() {
        super.onResume()
        searchContainer?.onResume()
        viewModel?.onResume()
    }

    override fun onPause() {
        super.onPause()
        searchContainer?.onPause()
        viewModel?.onPause()
    }

    override fun onDestroyView() {
        viewModel?.onDestroy()
        searchContainer?.onDestroyView()
        searchContainer = null
        super.onDestroyView()
    }
}
