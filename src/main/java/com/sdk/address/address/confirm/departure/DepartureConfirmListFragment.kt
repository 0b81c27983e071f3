/*
 * Runs the departure-confirm list screen, with a header holding city and address inputs, a bottom
 * container for search and recommendation results, and a city picker fragment placed into its own
 * layout. onViewCreated reads the PoiSelectParam from the arguments, builds a
 * DepartureAddressPresenter, and wires the header, city fragment, keyboard head view and voice
 * assistant, then gives the listeners and presenter to the list container. The presenter reports
 * back through the view interface methods, and most of them forward to the container. Header
 * callbacks run queries, switch between city and address modes through setSearchMode, and show or
 * hide the assistant. The lateinit views and param exist only after onViewCreated, so the public
 * methods must not be called before it.
 */
package com.sdk.address.address.confirm.departure

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.sdk.keyreport.ReportEntry
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.util.ToastHelper
import com.sdk.address.IHeaderItemListener
import com.sdk.address.R
import com.sdk.address.address.bottom.BottomAddressRvContainer
import com.sdk.address.address.bottom.OnAddressSelectedListener
import com.sdk.address.address.bottom.OnTransnationalSwitchListener
import com.sdk.address.address.bottom.type.PoiSelectType
import com.sdk.address.address.presenter.DepartureAddressPresenter
import com.sdk.address.address.view.IAddressCallback
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.address.address.widget.SweepView
import com.sdk.address.city.view.CityFragment
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.fastframe.ProgressDialogFragmentV2
import com.sdk.address.report.SugReportPoiWrapper
import com.sdk.address.util.Constent
import com.sdk.address.util.DepartureConfirmTrack
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.VioceAssistantController
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem
import com.sdk.address.widget.SoftkeyboardHeadView
import com.sdk.poibase.IdGenerator
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.util.RecSugTrack

import java.util.ArrayList

class DepartureConfirmListFragment : Fragment(), IDepartureConfirmAddressView,
    IAddressCallback {

    /**
     * Host callbacks for cancel, back and view creation. The field may stay null, so each call
     * uses safe access.
     */
    private var mOnDepartureConfirmFragmentListener : OnDepartureConfirmFragmentListener? = null
    /**
     * Handed to the list container only inside onViewCreated, so it must be set before the view is
     * created to reach the container. The map entrance callback also goes through it.
     */
    private var mOnAddressSelectedListener : OnAddressSelectedListener? = null
    /**
     * Like the address listener, this reaches the container only if it is set before onViewCreated
     * runs.
     */
    private var mOnTransnationalSwitchListener : OnTransnationalSwitchListener? = null
    /**
     * Holds the SoftkeyboardHeadView, which is added only when the request is not transnational.
     */
    private var keyboard_head_view : FrameLayout? = null

    // 语音小助手
    private var softkeyboardHeadView : SoftkeyboardHeadView? = null
    /**
     * Created only for non-transnational requests. When it stays null, the show, hide and
     * lifecycle calls on it do nothing.
     */
    private var voiceAssistantController : VioceAssistantController?= null

    // 数据
    private lateinit var mAddressPresenter : DepartureAddressPresenter
    /**
     * Read from the arguments in onViewCreated. Its recSugTrack is replaced there and reported in
     * onDestroyView, and its query is overwritten by each address query.
     */
    private lateinit var mPoiSelectParam : PoiSelectParam<*, *>
    /**
     * Set only when the start pair's rpcPoi has base info whose srctag is "android_default". The
     * display name is taken from that base info.
     */
    var startDepartureAddress: DepartureAddress? = null
    /**
     * True when callerId is "pick_airport". The header's city/address edit view is then disabled
     * and the flight-number header is shown.
     */
    private var isPickAirportCaller: Boolean = false
    /**
     * Last city filter text, kept so that city-click tracking can include it.
     */
    var cityQuery: String? = null

    // 视图
    private lateinit var mHeaderView : DepartureConfirmFragmentHeaderView
    private lateinit var mDepartureConfirmCityAndAddressItem : DepartureConfirmCityAndAddressItem
    private lateinit var mCityLayout : ViewGroup
    private lateinit var mCityFragment : CityFragment
    private lateinit var mDepartureBottomAddressListViewContainer : BottomAddressRvContainer
    /**
     * Created once in onCreateView and reused across show and dismiss calls.
     */
    private var progressDialog: ProgressDialogFragmentV2? = null
    /**
     * Stops a second show while one is in progress. It is set before showing and cleared on
     * dismiss, on cancel, or when the fallback show fails.
     */
    private var progressDialogShowing : Boolean = false
    /**
     * Empty until onHideCityAndShowAddress generates an id. Each address query carries it as
     * textSearchSessionID.
     */
    private var searchSessionId = ""
    private var useStationCard = true


    override fun setCommonAddressViewShow(isShow : Boolean) {
        mDepartureBottomAddressListViewContainer.rvHeaderLayout.setCommonAddressViewShow(isShow)
    }

    override fun setTipsLayoutViewShow(isShow : Boolean) {
        mDepartureBottomAddressListViewContainer.rvHeaderLayout.setTipsLayoutViewShow(isShow)
    }

    /**
     * The flag is cleared before dismissing, so a later show can go ahead even if dismiss throws.
     * Any exception, including one from a dialog that was never created, is swallowed.
     */
    override fun dismissProgressDialog() {
        try {
            progressDialogShowing = false
            progressDialog!!.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun showHasCommonAddressButError(errorMessge: String) {
    }

    override fun setRecErrorTitleShow(isShow: Boolean) {

    }

    override fun updateHomeAddress(homeAddress: RpcCommonPoi?) {
        mDepartureBottomAddressListViewContainer.updateHomeAddress(homeAddress)
    }

    /**
     * Returns true when there is no host activity or when the activity is finishing.
     */
    override fun isFragmentDetached(): Boolean {
        var activity : Activity? = activity

        return if (activity != null) {
            activity == null || activity.isFinishing
        } else true
    }

    /**
     * Sends a local broadcast with code RESULT_OK so receivers learn that home or company changed.
     * Nothing is sent when there is no context.
     */
    override fun notifyUpdateHomeOrCompanyAddress() {
        if (context != null) {
            val intent = Intent()
            intent.action = "sdk_address_home_and_company_selected_action"
            intent.putExtra("code", Activity.RESULT_OK)
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            PoiBaseBamaiLog.i("DepartureConfirmFragment", "setResultBack sendBroadcast homeAndCompany")
        }
    }

    override fun poiDelete(address: RpcPoi) {
        mDepartureBottomAddressListViewContainer.poiDelete(address)
    }

    override fun updateCompanyAddress(companyAddress: RpcCommonPoi?) {
        mDepartureBottomAddressListViewContainer.updateCompanyAddress(companyAddress)
    }

    override fun toLogin() {
        mDepartureBottomAddressListViewContainer.rvHeaderLayout.toLogin()
    }

    override fun loadAddressContentView(addressType: Int, searchTargetAddressView: RpcPoiBaseInfo) {
    }

    override fun updateAddressContentView(
        isRec: Boolean,
        rpcRecSug: RpcRecSug?,
        lang: String?
    ) {
        mDepartureBottomAddressListViewContainer.updateAddressContentView(isRec, rpcRecSug, lang)
    }

    override fun updateAddressContentView(
        isRec: Boolean,
        trackParameterForChild: RpcRecSug.TrackParameterForChild,
        addresses: ArrayList<RpcPoi>,
        lang: String
    ) {
    }

    override fun showAddressContentView() {
        mDepartureBottomAddressListViewContainer.showAddressContentView()
    }

    override fun clearSearchAddressEditText() {
        mDepartureConfirmCityAndAddressItem.setAddressViewEditText("")
    }

    override fun showAddressErrorView(isDiaplayWrongReport: Boolean, errorMessage: String, isDispayMapEntance: Boolean) {
        mDepartureBottomAddressListViewContainer.showAddressErrorView(isDiaplayWrongReport, errorMessage)
    }

    /**
     * searchId is asserted non-null, so a null id throws NullPointerException here.
     */
    override fun showNoSearchAddressView(searchId : String?) {
        mDepartureBottomAddressListViewContainer.showNoSearchAddressView(searchId!!)
    }

    override fun showAddressProgressView() {
        mDepartureBottomAddressListViewContainer.showAddressProgressView()
    }

    /**
     * Messages over 20 characters use a long toast. For example, a 25-character message shows long
     * and a 20-character one shows short.
     */
    override fun showToast(msg: String) {
        showToast(msg, msg.length > 20)
    }

    /**
     * Message and cancelability are updated even when the dialog is already showing, and the call
     * returns right after. A new show happens only when the dialog is not added and an activity
     * exists. The cancel listener resets the showing flag.
     */
    override fun showProgressDialog(content: String, isCanCanle: Boolean) {
        try {
            progressDialog!!.setMessageAndCancelable(content, isCanCanle)
            if (progressDialogShowing) {
                return
            }
            if (!progressDialog!!.isAdded && activity != null) {
                progressDialogShowing = true
                progressDialog!!.show(requireActivity().supportFragmentManager, "ProgressDialogFragmentV2")
                progressDialog!!.setCancelListener {
                    progressDialogShowing = false
                }
            }
        } catch (e: Exception) {
            // If showing throws, reflection sets FragmentManagerImpl's mStateSaved field to false
            // on the activity's manager, and the show is retried under the dialog's simple class
            // name. If that also fails, the flag is reset so a later call can try again.
            try {
                val field = Class.forName("androidx.fragment.app.FragmentManagerImpl").getDeclaredField("mStateSaved")
                field.setAccessible(true)
                field.set(activity?.supportFragmentManager, false)
                progressDialog!!.setMessageAndCancelable(content, isCanCanle)
                progressDialog!!.show(requireActivity().supportFragmentManager, progressDialog!!::class.java.simpleName)
            } catch (ex: Exception) {
                progressDialogShowing = false
            }
        }

    }

    override fun showCityContent() {
        mDepartureBottomAddressListViewContainer.visibility = View.GONE
        mCityLayout.visibility = View.VISIBLE

        //获取当前开通的城市
        if (mPoiSelectParam.addressType == 3 || mPoiSelectParam.addressType == 4) {
            //显示全部城市
            mCityFragment.setProductId(-1)
            mCityFragment.setGatherHotCity(true)
            mCityFragment.setCities(null)
        } else {
            mCityFragment.setProductId(mPoiSelectParam.productid)
            mCityFragment.setGatherHotCity(false)
            if (!CollectionUtil.isEmpty(mPoiSelectParam.cities)) {
                @Suppress("UNCHECKED_CAST")
                mCityFragment.setCities(mPoiSelectParam.cities as ArrayList<RpcCity>)
            }
        }

        // The replace runs only while the fragment is attached and the manager is not destroyed.
        // commitAllowingStateLoss lets it run after state has been saved.
        if (isAdded) {
            val fragmentManager = requireActivity().supportFragmentManager
            if (!fragmentManager.isDestroyed) {
                fragmentManager.beginTransaction().replace(R.id.departure_confirm_city_list, mCityFragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * 隐藏城市页面
     */
    override fun hideCityContent() {
        mCityLayout.visibility = View.GONE
        mDepartureBottomAddressListViewContainer.visibility = View.VISIBLE
    }

    /**
     * The dialog is created only if absent. The layout is inflated with the container's context
     * and no parent, so a null container throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragmentV2()
        }
        return LayoutInflater.from(container!!.context).inflate(R.layout.departure_confirm_list_fragment, null, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        voiceAssistantController?.assistantDestory()
    }

    /**
     * Unregisters the receiver registered in onViewCreated, then reports the recommendation and
     * suggestion tracking kept since page creation, with the entrance page id and address type.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (context != null) {
            LocalBroadcastManager.getInstance(requireContext().applicationContext).unregisterReceiver(recLeftDragBroadcastReceiver)
        }
        mPoiSelectParam.recSugTrack.report(mPoiSelectParam.entrancePageId, mPoiSelectParam.addressType)
    }

    override fun onPause() {
        super.onPause()
        voiceAssistantController?.assistantPause()
        softkeyboardHeadView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        voiceAssistantController?.assistantResume()
        softkeyboardHeadView?.onResume()
        // The container is lateinit, so this relies on onViewCreated having run before resume.
        mDepartureBottomAddressListViewContainer.onResume()
    }

    /**
     * Delegates to the container, which runs the query with the given type, param and text.
     */
    fun queryAddress(type: Int, param: PoiSelectParam<*, *>?, query: String?) {
        mDepartureBottomAddressListViewContainer.queryAddress(type, param, query)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mBundle = this.arguments

        // Without arguments, mPoiSelectParam stays uninitialized and the next line throws
        // UninitializedPropertyAccessException.
        if (mBundle != null) {
            mPoiSelectParam = mBundle.getSerializable(ARGUMENT_PARAM_KEY) as PoiSelectParam<*, *>
            // A fresh RecSugTrack records the page creation time, and whether the param is in
            // view-stack mode is passed to it.
            mPoiSelectParam.recSugTrack = RecSugTrack.createAndRecordPageCreateTime(DidiAddressApi.isViewStack(mPoiSelectParam))
        }
        useStationCard = mPoiSelectParam.isUseStationCardInConfirmPage
        if (mPoiSelectParam.startPoiAddressPair != null) {
            if (mPoiSelectParam.startPoiAddressPair.rpcPoi != null) {
                val rpcPoi = mPoiSelectParam.startPoiAddressPair.rpcPoi
                if (rpcPoi.isBaseInforNotEmpty) {
                    val baseInfo = rpcPoi.base_info
                    if (baseInfo != null && "android_default" == baseInfo.srctag) {
                        startDepartureAddress = DepartureAddress(mPoiSelectParam.startPoiAddressPair.rpcPoi, false, baseInfo.displayname)
                    }
                }
            }
        }
        // The presenter uses this fragment as its view, along with the global-request flag. Its
        // hash code is the activity's, or 0 when detached, which matches the id given to the
        // container's init.
        mAddressPresenter = DepartureAddressPresenter(context, this, mPoiSelectParam.isGlobalRequest)
        mAddressPresenter.setHashCode(activity?.hashCode() ?: 0)

        keyboard_head_view = view.findViewById(R.id.keyboard_head_view)
        mHeaderView = view.findViewById(R.id.departure_header_view)

        mHeaderView.initialHeaderView(mPoiSelectParam)
        // Tapping the start-only header switches to search mode.
        mHeaderView.setOnStartOnlyHeaderViewListener(DepartureConfirmFragmentHeaderView.OnStartOnlyHeaderViewListener {
            setSearchMode(true)
        })

        isPickAirportCaller = "pick_airport" == mPoiSelectParam.callerId
        if (isPickAirportCaller) {
            mHeaderView.setAddressCityEditViewEnableEditAndClick(false)
            mHeaderView.setPickAirportHeader(mPoiSelectParam.flightNo)
        }

        // Disabling touch works independently of the airport caller; either one turns off editing
        // and clicks.
        if (mPoiSelectParam.isDisableTouchInAddressTextView)
            mHeaderView.setAddressCityEditViewEnableEditAndClick(false)

        //canclePR:取消点击事件,和backUI:左上角返回的view点击事件
        val canclePR = mHeaderView.findViewById<View>(R.id.departure_cancel_button)
        // Each button tracks its click first and then notifies the host listener.
        canclePR.setOnClickListener {
            DepartureConfirmTrack.trackListCancelClick(mPoiSelectParam)
            mOnDepartureConfirmFragmentListener?.onCancelViewClick()
        }
        val backUI = mHeaderView.findViewById<View>(R.id.departure_back_button)
        backUI.setOnClickListener {
            DepartureConfirmTrack.trackListBackClick(mPoiSelectParam)
            mOnDepartureConfirmFragmentListener?.onBackViewClick()
        }
        // This start item is the one that search mode focuses, and it receives spoken text from
        // the assistant.
        mDepartureConfirmCityAndAddressItem = mHeaderView.getStartPoiSearchItem()

        mCityLayout = view.findViewById(R.id.departure_confirm_city_list)
        // The city fragment is configured here but attached only when showCityContent runs.
        mCityFragment = CityFragment()
        mCityFragment.setProductId(mPoiSelectParam.productid)
        mCityFragment.setFirstClassCity(mPoiSelectParam.showAllCity)
        mCityFragment.setGatherHotCity(false)
        mCityFragment.setShowCityIndexControlView(true)
        // Every callback is tracked, and a null city is tracked with an empty name. Only a
        // non-null city, while attached, updates the header and returns to search mode.
        mCityFragment.setCitySelectedListener(CityFragment.OnCitySelectedListener { city ->
            DepartureConfirmTrack.trackCityListClick(mPoiSelectParam, city?.name ?: "", cityQuery)
            if (city != null && isAdded) {
                mHeaderView.setCitySelected(city)
                setSearchMode(true)
            }
        })
        if (mPoiSelectParam.currentAddress != null)
            mCityFragment.setCity(mPoiSelectParam.currentAddress!!.city)


        mDepartureBottomAddressListViewContainer = view.findViewById(R.id.departure_bottom_address_list_view)
        mDepartureBottomAddressListViewContainer.setPoiSelectType(PoiSelectType.DEPARTURE_CONFIRM)

        // The keyboard head view and voice assistant exist only for non-transnational requests.
        // The assistant is created against the list container, and its wake-up calls
        // SweepView.closeByObject on the application context.
        if (!mPoiSelectParam.is_transnational) {
            softkeyboardHeadView = SoftkeyboardHeadView(activity)
            softkeyboardHeadView!!.setOnFeedbackCallback(SoftkeyboardHeadView.OnFeedbackCallback {
                mDepartureBottomAddressListViewContainer.showFeedbackDialog(activity)
            })
            keyboard_head_view?.addView(softkeyboardHeadView)

            //初始化小助手
            voiceAssistantController = VioceAssistantController(
                activity,
                "DepartureConfirmFragment",
                softkeyboardHeadView
            )
            voiceAssistantController!!.assistantCreate(mDepartureBottomAddressListViewContainer)
            voiceAssistantController!!.setOnUserSpeaked(VioceAssistantController.OnUserSpeaked { text ->
                mDepartureConfirmCityAndAddressItem.setAddressViewEditText(text)
            })
            voiceAssistantController!!.setOnAssistantStatusChanged(object : VioceAssistantController.OnAssistantStatusChanged {
                override fun onWakeUp() {
                    context?.let { SweepView.closeByObject(it.applicationContext, intArrayOf(-1)) }
                }
            })
        }

        // The assistant starts hidden. It is shown later by an empty query or by returning from
        // the city list with an empty field.
        hideVioceAssistant()

        // Init receives the activity hash code, the param, the activity, the fragment manager and
        // the head view, which is null when transnational. The listeners passed below are the
        // field values at this moment.
        mDepartureBottomAddressListViewContainer.init(activity?.hashCode() ?: 0, mPoiSelectParam, null, activity, fragmentManager, softkeyboardHeadView)
        mDepartureBottomAddressListViewContainer.rvHeaderLayout.hostActivity = activity
        mDepartureBottomAddressListViewContainer.rvHeaderLayout.addressResultCallback = mPoiSelectParam.addressResultCallback
        mDepartureBottomAddressListViewContainer.rvHeaderLayout.setFavoritesShow(mPoiSelectParam.isShowFavoritesEntrance)
        mDepartureBottomAddressListViewContainer.setFavoriteEnable(mPoiSelectParam.isSupportFavorite)
        mDepartureBottomAddressListViewContainer.setAddressPresenter(mAddressPresenter)
        mDepartureBottomAddressListViewContainer.setAddressSelectedListener(mOnAddressSelectedListener)
        mDepartureBottomAddressListViewContainer.setScenePromptClickCallback(mScenePromptClickCallback)
        mDepartureBottomAddressListViewContainer.setOnTransnationalSwitchListener(mOnTransnationalSwitchListener)

        // The host is notified only after the container and presenter are wired, so it can query
        // right away.
        if (mOnDepartureConfirmFragmentListener != null) {
            mOnDepartureConfirmFragmentListener!!.onViewCreated()
        }
        mHeaderView.setPoiSelectHeaderViewListener(mOnPoiSelectHeaderViewListener)
        mHeaderView.setOnDepartureConfirmTextChangeListener(textChangeListener)
        //注册广播接收
        if (context != null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("sdk_address_rec_left_drag_action")
            LocalBroadcastManager.getInstance(requireContext().applicationContext).registerReceiver(recLeftDragBroadcastReceiver, intentFilter)
        }
    }

    /**
     * 接收左滑广播，退出小助手视图
     */
    private val recLeftDragBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only the rec-left-drag action closes the assistant view. Exceptions are logged and
        // ignored.
        override fun onReceive(context: Context, intent: Intent) {
            if ("sdk_address_rec_left_drag_action" == intent.action) {
                try {
                    voiceAssistantController?.quitAssistantView()
                } catch (e: Exception) {
                    PoiBaseLog.i("PoiSelectActivity", "recLeftDragBroadcastReceiver e " + if (e != null) e.message else "")
                }
            }
        }
    }

    /**
     * AI search and retry keep the interface defaults. Add-address opens the report page with
     * TYPE_ADD_NEW and the container's empty-view parameters, but only while attached. Map select
     * forwards "top_tab_map_choose_t" to the address listener.
     */
    private val mScenePromptClickCallback = object : PoiSelectScenePromptView.IScenePromptClickCallback {
        override fun onClickAiSearch() {
            super.onClickAiSearch()
        }

        override fun onClickRetry() {
            super.onClickRetry()
        }

        override fun onClickAddAddress() {
            if (isAdded) {
                val activity: Activity? = activity
                SugReportPoiWrapper.startReport(
                    activity,
                    mPoiSelectParam,
                    ReportEntry.DetailPageType.TYPE_ADD_NEW,
                    null,
                    mDepartureBottomAddressListViewContainer.getEmptyViewReportNewEntranceParam()
                )
            }
        }

        override fun onClickSelectFromMap() {
            mOnAddressSelectedListener?.onMapSelectEntranceClick("top_tab_map_choose_t")
        }
    }

    /**
     * 自定义输入框的回调接口监听
     */
    private val mOnPoiSelectHeaderViewListener: IHeaderItemListener = object : IHeaderItemListener {
        // First-input time is recorded only for non-blank text, while the assistant shows only for
        // empty text. For example, "  " hides the assistant but records no input time.
        override fun onQueryAddress(type: Int, param: PoiSelectParam<*, *>, query: String) {
            if (!query.isBlank()) {
                param.recSugTrack?.recordFirstInputTime()
            }

            // query 为空时显示小助手，否则隐藏
            if (TextUtils.isEmpty(query)) {
                softkeyboardHeadView?.setFeedbackContainerVisibility(View.GONE)
                voiceAssistantController?.showAssistant()
            } else {
                voiceAssistantController?.hideAssistant()
                softkeyboardHeadView?.setFeedbackContainerVisibility(mDepartureBottomAddressListViewContainer.getSugFeedbackState())
            }
            // The session id and request page 2 are stamped on the passed param before the query
            // runs. The latest query text is then kept on this fragment's own param.
            param.textSearchSessionID = searchSessionId
            param.requestPageNum = 2
            queryAddress(type, param, query)
            mPoiSelectParam.query = query //保存最新查询词
        }

        // Each return from the city list to the address list starts a new search session id. The
        // assistant reappears only when the focused item's edit text is empty.
        override fun onHideCityAndShowAddress() {
            searchSessionId = IdGenerator.generate(null)
            hideCityContent()
            if (mHeaderView.getCurrentFocusCityAddressItem() != null && mHeaderView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable() != null) {
                if (TextUtils.isEmpty(mHeaderView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText())) {
                    showVioceAssistant()
                }
            }
        }

        override fun onShowCityAndHideAddress() {
            showCityContent()
            hideVioceAssistant()
        }

        // The input method is shown only when focus is gained while the fragment is attached.
        override fun onCityEditGetFocus(hasFocus: Boolean, editText: EditText) {
            if (hasFocus && isAdded) {
                val activity: Activity? = activity
                PoiSelectUtils.showInputMethodForEditText(activity, editText)
            }
        }

        // The city text is saved and tracked even before the city fragment is attached, but
        // filtering runs only once it is added.
        override fun onQueryCity(type: Int, query: String) {
            cityQuery = query
            val poiSelectParam = mPoiSelectParam
            DepartureConfirmTrack.trackCityQuery(poiSelectParam, query)

            if (mCityFragment.isAdded) {
                mCityFragment.filterView(query)
            }
        }
    }

    /**
     * 搜索上车点输入框改变监听
     */
    val textChangeListener = DepartureConfirmFragmentHeaderView.OnDepartureConfirmTextChangeListener { text ->
        // Empty text is not forwarded, and nothing is sent without a callback or an activity.
        val callback = mPoiSelectParam.searchTextCallback
        if (!TextUtils.isEmpty(text) && callback != null && activity != null) {
            callback.onSearchTextCallBack(text, activity, mPoiSelectParam.addressType)
        }
    }

    /**
     * Nothing is shown when the fragment has no context.
     */
    override fun showToast(message: String, longToast: Boolean) {
        if (context != null) {
            if (longToast) {
                ToastHelper.showLongInfo(requireContext(), message)
            } else {
                ToastHelper.showShortInfo(requireContext(), message)
            }
        }
    }

    /**
     * Hides the feedback container and then shows the assistant. Both steps do nothing for
     * transnational requests, where neither object exists.
     */
    fun showVioceAssistant() {
        if (softkeyboardHeadView != null) {
            softkeyboardHeadView!!.setFeedbackContainerVisibility(View.GONE)
        }
        if (voiceAssistantController != null) {
            voiceAssistantController!!.showAssistant()
        }
    }

    fun hideVioceAssistant() {
        if (voiceAssistantController != null) {
            voiceAssistantController!!.hideAssistant()
        }
    }

    /**
     * Implemented by the host. onViewCreated fires at the end of view wiring, after the container
     * receives the presenter and listeners.
     */
    interface OnDepartureConfirmFragmentListener {
        fun onCancelViewClick()
        fun onBackViewClick()
        fun onViewCreated()
    }


    /**
     * Can be set at any time, since the click handlers read the field when they run.
     */
    fun setDepartureConfirmFragmentListener(mOnDepartureConfirmFragmentListener: OnDepartureConfirmFragmentListener?) {
        this.mOnDepartureConfirmFragmentListener = mOnDepartureConfirmFragmentListener
    }

    /**
     * Must be called before onViewCreated for the container to receive it, because the container
     * is given the field's value during setup.
     */
    fun setOnAddressSelectedListener(mOnAddressSelectedListener: OnAddressSelectedListener?) {
        this.mOnAddressSelectedListener = mOnAddressSelectedListener
    }

    /**
     * Must be called before onViewCreated, because the container is given the field's value only
     * during setup.
     */
    fun setOnTransnationalSwitchListener(mOnTransnationalSwitchListener: OnTransnationalSwitchListener?) {
        this.mOnTransnationalSwitchListener = mOnTransnationalSwitchListener
    }

    /**
     * 设置页面显示模式
     *
     * @param pageMode
     */
    fun setPageMode(pageMode: Int) {

        // Any mode other than the two constants leaves the page unchanged.
        if (pageMode == Constent.SHOW_ADDRESS_MODE) {
            //显示搜索页面
            setSearchMode(true)
        } else if (pageMode == Constent.SHOW_CITY_MODE) {
            //显示城市页面
            setSearchMode(false)
        }
    }



    /**
     * description: 设置显示搜索模式还是选择城市的模式
     *
     * isSearchMode  true:显示搜索页面  false:显示城市页面
     */
    fun setSearchMode(isSearchMode : Boolean) {
        // Map display mode is always turned off first. Search mode enables editing, the text
        // watcher and focus on the address item, then hides the city list. City mode switches the
        // item to city search and shows the city list.
        mHeaderView.setMapDisplayMode(false)
        if (!isSearchMode) {
            mDepartureConfirmCityAndAddressItem.setSearchCity()
            showCityContent()
        } else {
            mDepartureConfirmCityAndAddressItem.setAddressEditViewEnableEdit(true)
            mDepartureConfirmCityAndAddressItem.setSearchAddressTextWatcher(true)
            mDepartureConfirmCityAndAddressItem.setAddressEditFocus()
            hideCityContent()
        }

    }

    /**
     * Updates the header city first, then fills the address item from the point pair.
     */
    fun setConfirmCityAndAddressItem(rpcCity: RpcCity?, poiSelectPointPair: PoiSelectPointPair?) {
        mHeaderView.setCitySelected(rpcCity)
        this.mDepartureConfirmCityAndAddressItem.setPoiSelectPointPairValue(poiSelectPointPair)
    }

    override fun setSugTips(sugTips: TipsInfo?) {
        mDepartureBottomAddressListViewContainer.rvHeaderLayout.setAddressSugTips(sugTips)
    }

    override fun setSugTipsBar(sugTips: TipsBarInfo?, searchId: String) {
        mDepartureBottomAddressListViewContainer.setSugTipsBar(sugTips, searchId)
    }

    override fun addWrongReportView(needAdd: Boolean, searchId: String?) {
        mDepartureBottomAddressListViewContainer.addWrongReportView(needAdd, searchId)
    }

    /**
     * Delegates the upload to the presenter built in onViewCreated, so it must not be called
     * before the view exists.
     */
    fun uploadPoi(param: PoiSelectParam<*, *>?, targetAddress: RpcPoi?) {
        mAddressPresenter.uploadPoi(param, targetAddress)
    }

    companion object {

        /**
         * Arguments key under which the host must store the PoiSelectParam as a Serializable.
         */
        const val ARGUMENT_PARAM_KEY = "mPoiSelectParam"

    }
}
