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
import com.sdk.poibase.model.search.RpcPoiWithParent

/**
 * The search page inside SearchAddressActivity: hands the param and the start, way and end points
 * the activity was opened with to the page's view model, then binds the container to it.
 */
class SearchAddressFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(savedInstanceState: Bundle?): SearchAddressFragment = SearchAddressFragment()
    }

    private var searchContainer: SearchAddressContainer? = null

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
    }

    override fun onResume() {
        super.onResume()
        searchContainer?.onResume()
    }

    override fun onPause() {
        super.onPause()
        searchContainer?.onPause()
    }

    override fun onDestroyView() {
        searchContainer?.onDestroyView()
        searchContainer = null
        super.onDestroyView()
    }
}
