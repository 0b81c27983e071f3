/*
 * Shows the driver registration guide page: a list of orders under a registration status header
 * and a search header, with an empty or error view when there is nothing to list.
 * RegisterGuideViewModel drives the page through LiveData. The pageType observer picks which of
 * these views appear, fills the list through showOrders, and stores through bindData what a card
 * tap will show. A card tap then shows a toast or one of two dialogs based on that stored value.
 * The list's bottom padding is worked out again after each data change.
 */
package com.zenvinia.driver.register

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.business.api.AppStateService
import com.didi.sdk.business.api.ToastService
import com.didi.sdk.tools.utils.ScreenUtil
import com.didi.sdk.tools.utils.StatusBarUtils
import com.zenvinia.driver.orderselector.model.OrderSelectorPageType
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse.ReserveOrder
import com.zenvinia.driver.psg.biz.model.RegisterGuideActivityInfo.DownloadTipsDialogInfo
import com.zenvinia.driver.psg.biz.model.RegisterGuideActivityInfo.RegisterGuideDialogInfo
import com.zenvinia.driver.psg.biz.model.RegisterGuideResponse
import com.zenvinia.driver.register.widgets.RegisterGuideDialog
import com.zenvinia.driver.register.widgets.RegisterGuideDownloadDialog
import com.zenvinia.driver.register.widgets.RegisterGuideView
import com.zenvinia.driver.util.AppUtils
import com.zenvinia.driver.util.TextUtil
import com.zenvinia.rider.R

class RegisterGuideFragment : Fragment(), View.OnClickListener, OnCardClickListener {

    private lateinit var searchView: SearchHeaderViewHolder
    private lateinit var emptyView: ErrorViewHolder
    private lateinit var statusView: RegisterGuideView
    private lateinit var headerViews: List<View>
    private var dialog: RegisterGuideDialog? = null
    private var downloadDialog: RegisterGuideDownloadDialog? = null

    private lateinit var viewModel: RegisterGuideViewModel

    /**
     * Set by bindData from the registration status and read by onCardClick, which acts only when
     * it is a String, a RegisterGuideDialogInfo or a DownloadTipsDialogInfo.
     */
    private var pendingDialogInfo: Any? = null

    /**
     * Created on first use and kept as long as the fragment, so it outlives each view. The header
     * views and the empty view are passed as lambdas and read only when the adapter uses them,
     * after onCreateView has assigned them.
     */
    private val adapter: RegisterGuideAdapter by lazy {
        RegisterGuideAdapter({ headerViews }, { emptyView.view }).apply {
            setOnCardClickListener(this@RegisterGuideFragment)
        }
    }
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireView().context, RecyclerView.VERTICAL, false)
    }

    /**
     * Switches the title bar's selected state by how far the status header has scrolled up. With a
     * 60 px status bar, a statusView.top of -30 gives 30 < 60, so the bar is unselected; a top of
     * -100 gives 100, so it is selected. While disabled, the bar is always selected.
     */
    private val titleBarThemeHandler = object : RecyclerView.OnScrollListener() {

        private var disable: Boolean = false

        fun setDisable(disable: Boolean) {
            this.disable = disable
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = layoutManager
            val titleBar: View = requireView().findViewById(R.id.titleBar)
            if (!disable && -statusView.top < StatusBarUtils.getStatusBarHeight(requireContext())) {
                if (titleBar.isSelected) {
                    titleBar.isSelected = false
                }
            } else {
                if (!titleBar.isSelected) {
                    titleBar.isSelected = true
                }
            }
        }
    }

    /**
     * Screen height plus status bar height, computed once; showOrders compares the list height
     * with it.
     */
    private val windowHeight: Int by lazy {
        ScreenUtil.getScreenHeight() + StatusBarUtils.getStatusBarHeight(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Obtained first because the empty view and the search header's lambda both use it.
        viewModel = ViewModelProvider(this).get(RegisterGuideViewModel::class.java)

        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        )

        statusView =
            RegisterGuideView(context!!).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        val searchHeader = inflater.inflate(R.layout.layout_register_guide_list_search_header, container, false)
        // The sticky header, the list, its layout manager and the status view are given as lambdas
        // because the fragment view does not exist yet; each lambda looks them up again every time
        // it is used.
        searchView = SearchHeaderViewHolder(
            searchHeader,
            { requireView().findViewById<View>(R.id.stickySearchHeaderView) },
            this,
            { viewModel },
            { requireView().findViewById(R.id.recyclerView) },
            { requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as? LinearLayoutManager },
            { statusView }
        )
        headerViews = listOf(statusView, searchHeader)

        val errorView = inflater.inflate(R.layout.layout_register_guide_data_empty, container, false)
        // Each callback clears the list only when its flag is true.
        emptyView = ErrorViewHolder(errorView, viewModel,
            { onSearch ->
                if (onSearch) {
                    showOrders(null)
                }
            },
            { onNetError ->
                if (onNetError) {
                    showOrders(null)
                }
            })
        return inflater.inflate(R.layout.fragment_register_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleBar: View = view.findViewById(R.id.titleBar)
        // Sets the title bar's top padding to the status bar height so its contents sit below the
        // status bar.
        titleBar.setPadding(
            titleBar.paddingStart,
            StatusBarUtils.getStatusBarHeight(requireContext()),
            titleBar.paddingRight,
            titleBar.paddingBottom
        )
        view.findViewById<View>(R.id.backBtn)
            .setOnClickListener(this)
        val listView: RecyclerView = view.findViewById(R.id.recyclerView)
        listView.layoutManager = layoutManager
        listView.itemAnimator = DefaultItemAnimator()
        listView.adapter = adapter

        listView.addOnScrollListener(searchView.getScrollListener())
        listView.addOnScrollListener(titleBarThemeHandler)
        viewModel.bindLifecycle(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.searchSettings.observe(viewLifecycleOwner, Observer {
            searchView.bindSearchSettings(it)
        })
        viewModel.tip.observe(viewLifecycleOwner, Observer {
            ToastService.getInstance().showToast(it)
        })
        // For the two list types, the data is cast to RegisterGuideResponse.Data and the server
        // title is used, or a default string when it is null. The header, title bar handler, list
        // and pending tap action are then all refreshed. An empty list binds the status header
        // without tip text.
        viewModel.pageType.observe(viewLifecycleOwner, Observer {
            when (it.type) {
                OrderSelectorPageType.Type.ORDER_LIST, OrderSelectorPageType.Type.EMPTY_ORDER_LIST -> {
                    val data = it.data as RegisterGuideResponse.Data
                    val pageTitleView: TextView = requireView().findViewById(R.id.pageTitleView)
                    pageTitleView.text = data.pageTitle ?: getStringRes(R.string.register_guide_page_title)
                    if (it.type == OrderSelectorPageType.Type.EMPTY_ORDER_LIST) {
                        emptyView.showEmpty(false)
                        statusView.bind(data.activityInfo, null, null)
                    } else {
                        emptyView.dismiss(false)
                        statusView.bind(data.activityInfo, data.orderInfo?.totalTips, data.orderInfo?.totalTipsHighlightColor)
                    }
                    searchView.setHeaderVisible(true)
                    titleBarThemeHandler.setDisable(false)
                    showOrders(data.orderInfo?.orderList)
                    bindData(data)
                }
                // Error and default pages clear the status header, hide the search header and
                // disable the title bar handler, so the bar stays selected. The default title is
                // set only when the title is blank, so a title from an earlier load is kept.
                OrderSelectorPageType.Type.NET_ERROR, OrderSelectorPageType.Type.DEFAULT -> {
                    statusView.bind(null, null, null)
                    if (it.type == OrderSelectorPageType.Type.NET_ERROR) {
                        emptyView.showNetError(false)
                    } else {
                        emptyView.showNoOrder(false)
                    }
                    searchView.setHeaderVisible(false)
                    titleBarThemeHandler.setDisable(true)
                    val pageTitleView: TextView = requireView().findViewById(R.id.pageTitleView)
                    if (TextUtil.isBlank(pageTitleView.text.toString())) {
                        pageTitleView.text = getStringRes(R.string.register_guide_page_title)
                    }
                    showOrders(null)
                }
                else -> {}
            }
        })
    }

    /**
     * Sets the data with zero bottom padding, then waits for a post on the status view and another
     * on the list, so new heights are laid out before the padding is computed. With windowHeight
     * 2000, list height 1800 and contentViewHeight 300, the list is shorter, so the padding is
     * 2000 - 1800 + 300 = 500. Otherwise the padding is statusView.height minus
     * contentViewTopMargin.
     */
    private fun showOrders(orders: List<ReserveOrder>?) {
        setListBottomPadding(0)
        adapter.setData(orders)
        statusView.post {
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.post list@{
                val list: RecyclerView? = view?.findViewById(R.id.recyclerView)
                // By the time the post runs, the view may be gone; the lookup then yields null and
                // nothing changes.
                if (list == null) {
                    return@list
                }
                val paddingBottom = if (list.height < windowHeight) {
                    windowHeight - list.height + statusView.contentViewHeight
                } else {
                    statusView.height - statusView.contentViewTopMargin
                }
                setListBottomPadding(
                    paddingBottom
                )
            }
        }

    }

    private fun setListBottomPadding(paddingBottom: Int): RecyclerView {
        val listView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        listView.setPadding(
            listView.paddingLeft,
            listView.paddingTop,
            listView.paddingRight,
            paddingBottom
        )
        return listView
    }

    override fun onStart() {
        super.onStart()
        viewModel.refreshIfPending()
    }

    override fun onStop() {
        super.onStop()
        viewModel.markPending()
    }

    /**
     * Cleanup runs before super.onDestroyView, while requireView still returns the view. The
     * adapter is detached here because the lazily created adapter outlives this view.
     */
    override fun onDestroyView() {
        searchView.release()
        dialog?.dismiss()
        downloadDialog?.dismiss()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .removeOnScrollListener(searchView.getScrollListener())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .removeOnScrollListener(titleBarThemeHandler)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Clears the listener so the adapter, which lives as long as this fragment, keeps no
        // reference back to it.
        adapter.setOnCardClickListener(null)
        super.onDestroy()
    }

    /**
     * Acts only while the app is in the foreground. The tapped card and position are not used, and
     * a null or any other pendingDialogInfo does nothing.
     */
    override fun onCardClick(view: View?, position: Int, reserveOrder: ReserveOrder) {
        if (AppStateService.getInstance().isForeground) {
            if (pendingDialogInfo is String) {
                ToastService.getInstance().showToast(pendingDialogInfo as String)
            } else if (pendingDialogInfo is RegisterGuideDialogInfo) {
                showRegisterDialog(pendingDialogInfo as RegisterGuideDialogInfo)
            } else if (pendingDialogInfo is DownloadTipsDialogInfo) {
                showDownloadDialog(pendingDialogInfo as DownloadTipsDialogInfo)
            }
        }
    }

    private fun showRegisterDialog(info: RegisterGuideDialogInfo) {
        RegisterGuideDialog(context!!, info).apply {
            // Tells the dialog whether the protocol check box in the status view is checked; a
            // missing check box counts as unchecked. The dialog is kept in dialog so that
            // onDestroyView can dismiss it.
            showGuide(statusView.findViewById<CheckBox>(R.id.protocolChecker)?.isChecked ?: false)
            dialog = this
        }
    }

    private fun showDownloadDialog(info: DownloadTipsDialogInfo) {
        RegisterGuideDownloadDialog(context!!, info).apply {
            SystemUtils.showDialog(this)
            downloadDialog = this
        }
    }

    /**
     * Maps registerStatus to what a card tap shows. UNREGISTERED (1) gives the registration
     * dialog, ACCESSING (2) and ACCESS_FAIL (3) give guideToastInfo, and REGISTERED (4) gives the
     * download tips dialog. UNKNOWN, any other value, or missing activity info gives null, so taps
     * do nothing.
     */
    private fun bindData(data: RegisterGuideResponse.Data) {
        pendingDialogInfo = when (data.activityInfo?.registerStatus) {
            RegisterGuideConstants.RegisterStatus.UNREGISTERED.value -> data.activityInfo?.registerGuideDialog
            RegisterGuideConstants.RegisterStatus.ACCESSING.value,
            RegisterGuideConstants.RegisterStatus.ACCESS_FAIL.value -> data.activityInfo?.guideToastInfo
            RegisterGuideConstants.RegisterStatus.REGISTERED.value -> data.activityInfo?.downloadTipsDialogInfo
            else -> null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        searchView.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backBtn -> {
                activity?.finish()
            }
            else -> {
                // nothing
            }
        }
    }

    companion object
}

/**
 * Changes nothing when the view already has the target visibility. Otherwise it sets the height to
 * wrap content when shown or 0 when hidden, then reassigns layoutParams so the new height takes
 * effect.
 */
internal fun setViewVisibility(isVisible: Boolean, view: View) {
    val destVisibility = if (isVisible) View.VISIBLE else View.GONE
    if (view.visibility != destVisibility) {
        view.visibility = destVisibility
        val params = view.layoutParams
        if (isVisible) {
            view.visibility = View.VISIBLE
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            params.height = 0
            view.visibility = View.GONE
        }
        view.layoutParams = params
    }
}
