/*
 * Runs a destination search-confirm screen where the user either types an address query or
 * switches to a city picker, with results, common addresses and tips shown in a bottom list
 * container. onViewCreated reads the select parameters and a recommendation result from the
 * arguments, builds a presenter, and wires the header, a CityFragment and the bottom container
 * before registering a local broadcast receiver that onDestroyView unregisters. Header events
 * decide the path: address queries go to the bottom container, city queries go to the city
 * fragment's filter, and the voice assistant is shown or hidden depending on whether the query is
 * empty. The overridden view callbacks mostly delegate to the bottom container, while
 * showCityContent and hideCityContent swap which of the two containers is visible.
 */
package com.sdk.address.address.confirm.poiconfirm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.y;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.bottom.BottomAddressRvContainer;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.bottom.type.PoiSelectType;
import com.sdk.address.address.confirm.poiconfirm.view.PoiConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.poiconfirm.view.PoiConfirmFragmentHeaderView;
import com.sdk.address.address.presenter.PoiConfirmAddressPresenter;
import com.sdk.address.address.widget.PoiSelectScenePromptView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseFragment;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.report.SugReportPoiWrapper;
import com.sdk.address.util.Constent;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.VioceAssistantController;
import com.sdk.address.widget.SoftkeyboardHeadView;
import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.util.ArrayList;

public class PoiSearchConfirmFragment extends BaseFragment {
    /**
     * Bundle keys read in onViewCreated: the select parameters and the recommendation result as
     * Serializable values, and the first-enter operation as a String.
     */
    public static final String POI_SELECT_PARAM = "mPoiSelectParam";
    public static final String RPC_REC_SUG_PARAM = "mRpcRecSugParam";
    public static final String FIRST_ENTER_OPERATION_PARAM = "mFirstEnterOperationParam";

    public ViewGroup cityListContainer; // 城市列表容器
    public CityFragment cityFragment = null; // 城市选择列表fragment
    public BottomAddressRvContainer bottomContainer; // 地址推荐列表容器
    /**
     * Assigned from the arguments in onViewCreated and then mutated (requestPageNum, query);
     * several methods dereference it without a null check, so they assume onViewCreated has
     * already run.
     */
    @Nullable
    public PoiSelectParam poiSelectParam;
    public PoiConfirmCityAndAddressItem searchItem;
    public PoiConfirmFragmentHeaderView headerView;
    /**
     * Null means not computed yet; setSearchRecordView computes it at most once from a stored
     * timestamp and then reuses the cached value for the rest of the fragment's life.
     */
    public Boolean searchRecordEnabled = null; // 是否展示搜索记录开关
    /**
     * Only notified of onViewCreated if it is set before the view is created, since the callback
     * fires once at the end of onViewCreated.
     */
    public OnPoiConfirmFragmentListener fragmentListener;
    /**
     * Copied into the bottom container during onViewCreated, so a listener set later through
     * setOnAddressSelectedListener reaches only onClickSelectFromMap, not the container.
     */
    public OnAddressSelectedListener addressSelectedListener;

    // 文本搜索 session 标识
    public String textSearchSessionId = "";
    public VioceAssistantController voiceAssistant;

    /**
     * Created in onViewCreated before the bottom container is initialised, so setAddressPresenter
     * there receives a non-null presenter.
     */
    public PoiConfirmAddressPresenter addressPresenter = null;

    /**
     * This accessor and the three below all return the same inherited softkeyboardHeadView field,
     * which may be null.
     */
    public static SoftkeyboardHeadView getSoftkeyboardHeadView(PoiSearchConfirmFragment fragment) {
        return fragment.softkeyboardHeadView;
    }

    public static SoftkeyboardHeadView getSoftkeyboardHeadViewForFeedback(PoiSearchConfirmFragment fragment) {
        return fragment.softkeyboardHeadView;
    }

    public static SoftkeyboardHeadView getSoftkeyboardHeadViewForQuery(PoiSearchConfirmFragment fragment) {
        return fragment.softkeyboardHeadView;
    }

    public static SoftkeyboardHeadView getSoftkeyboardHeadViewForSearch(PoiSearchConfirmFragment fragment) {
        return fragment.softkeyboardHeadView;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.poi_search_confirm_list_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh session id per view creation, so a recreated view does not continue the previous
        // search session.
        textSearchSessionId = IdGenerator.generate(null);

        // Requires arguments holding a PoiSelectParam under POI_SELECT_PARAM; without them this
        // line or the next throws.
        poiSelectParam = (PoiSelectParam) getArguments().getSerializable(POI_SELECT_PARAM);
        // Overwrites whatever requestPageNum the caller passed with 2 before the object reaches
        // the presenter, header, city fragment and bottom container.
        poiSelectParam.requestPageNum = 2;
        RpcRecSug rpcRecSug = (RpcRecSug) getArguments().getSerializable(RPC_REC_SUG_PARAM);
        String firstEnterOperationParam = getArguments().getString(FIRST_ENTER_OPERATION_PARAM);

        addressPresenter = new PoiConfirmAddressPresenter(poiSelectParam.isGlobalRequest, getContext().getApplicationContext(), this);
        headerView = getView().findViewById(R.id.destination_confirm_header_view);
        headerView.initialHeaderView(poiSelectParam, firstEnterOperationParam);
        headerView.setLeftMarkIconVisible(poiSelectParam.isShowSearchLeftMarkIcon);

        // The same ConfirmCallback type also serves the city fragment below; both paths end in
        // showAddressMode(true).
        headerView.setOnEndOnlyHeaderViewListener(new PoiSearchConfirmFragment.ConfirmCallback());
        // back 按钮
        headerView.findViewById(R.id.destination_back_button).setOnClickListener(new PoiSearchConfirmFragment.ButtonClickListener(0));
        // cancel 按钮
        headerView.findViewById(R.id.destination_cancel_button).setOnClickListener(new PoiSearchConfirmFragment.ButtonClickListener(1));
        //目的地输入框
        searchItem = headerView.getEndPoiSearchItem();
        // mapSelectHint wins when non-empty; searchHint is used only when mapSelectHint is empty;
        // if both are empty the item keeps its own hint. For example mapSelectHint "" and
        // searchHint "Where to" sets "Where to".
        if (!TextUtils.isEmpty(poiSelectParam.mapSelectHint)) {
            searchItem.setMapSelectHint(poiSelectParam.mapSelectHint);
        } else if (TextUtils.isEmpty(poiSelectParam.mapSelectHint) && !TextUtils.isEmpty(poiSelectParam.searchHint)) {
            searchItem.setMapSelectHint(poiSelectParam.searchHint);
        }

        cityListContainer = getView().findViewById(R.id.destination_city_list);
        // Configured here but not attached; showCityContent attaches it with a replace transaction
        // each time city mode is shown.
        cityFragment = new CityFragment();
        cityFragment.setProductId(poiSelectParam.productid);
        cityFragment.setFirstClassCity(poiSelectParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(true);
        cityFragment.setCitySelectedListener(new PoiSearchConfirmFragment.ConfirmCallback());

        RpcPoiBaseInfo rpcPoiBaseInfo = poiSelectParam.currentAddress;
        // Preselects a city only when a current address was passed; otherwise the city fragment
        // keeps its default.
        if (rpcPoiBaseInfo != null) {
            cityFragment.setCity(rpcPoiBaseInfo.getCity());
        }

        bottomContainer = getView().findViewById(R.id.destination_bottom_address_list_view);
        bottomContainer.setPoiSelectType(PoiSelectType.DESTINATION_CONFIRM);
        bottomContainer.init(hashCode(), poiSelectParam, rpcRecSug, getActivity(), getFragmentManager(),softkeyboardHeadView);
        // 设置宿主 Activity
        bottomContainer.rvHeaderLayout.setHostActivity(getActivity());
        // 常用地址
        bottomContainer.rvHeaderLayout.setCommonAddressViewShow(!poiSelectParam.hideHomeCompany);
        bottomContainer.rvHeaderLayout.showHomeAndCompanyMore();
        bottomContainer.setAddressPresenter(addressPresenter);
        bottomContainer.setAddressSelectedListener(addressSelectedListener);
        bottomContainer.setScenePromptClickCallback(scenePromptClickCallback);
        // 是否隐藏 poi tag
        bottomContainer.setHidePoiTag(poiSelectParam.hidePoiTag);
        // Tips start hidden; setTipsLayoutViewShow can turn them on later.
        bottomContainer.rvHeaderLayout.setTipsLayoutViewShow(false);
        bottomContainer.rvHeaderLayout.setFavoritesShow(poiSelectParam.isShowFavoritesEntrance);
        bottomContainer.setFavoriteEnable(poiSelectParam.isSupportFavorite);
        // Fired after every view above is wired, so the listener can safely use the header and
        // bottom container.
        if (fragmentListener != null) {
            fragmentListener.onViewCreated();
        }

        // For transnational requests no voice controller is created and voiceAssistant stays null;
        // every voice call in this class checks for null first.
        if (!poiSelectParam.is_transnational) {
            initVoiceAssistant();
        }
        // Hidden straight away; it is shown later only when the address input is empty (an empty
        // query, or returning from city mode with an empty field).
        hideVioceAssistant();
        headerView.setPoiSelectHeaderViewListener(headerItemListener);
        if (getContext() != null) {
            // Registered with the application context; the action string matches the check in
            // onReceive, and onDestroyView unregisters this same receiver object.
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(recLeftDragReceiver, new IntentFilter("sdk_address_rec_left_drag_action"));
        }
    }

    /**
     * 初始化语音组件
     */
    public final void initVoiceAssistant() {
        // Must run after bottomContainer and searchItem are assigned, because the controller is
        // bound to the container and the speech callback writes into searchItem.
        voiceAssistant = new VioceAssistantController(getActivity(), "PoiSearchConfirmFragment", softkeyboardHeadView);
        voiceAssistant.assistantCreate(bottomContainer);
        voiceAssistant.setOnUserSpeaked(new VioceAssistantController.OnUserSpeaked() {
            @Override
            public void setTextToQueryAddress(String result) {
                // 将结果设置到输入框中
                searchItem.setAddressViewEditText(result);
                // Selecting all of the recognised text means the next keystroke replaces it
                // instead of appending.
                searchItem.setEditTextSelectall();
            }
        });
        voiceAssistant.setOnAssistantStatusChanged(new VioceAssistantController.OnAssistantStatusChanged() {
            @Override
            public void onWakeUp() {
                // The wake-up callback can arrive when the fragment has no context, so the sweep
                // view is closed only when one exists.
                if (getContext() != null) {
                    SweepView.closeByObject(getContext().getApplicationContext(), new int[]{-1});
                }
            }
        });
    }

    /**
     * Closes the voice assistant view when the left-drag action arrives; any exception from the
     * controller is logged and swallowed so the broadcast does not crash the app.
     */
    public final BroadcastReceiver recLeftDragReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any other action, even though the filter already limits
            // delivery to this one.
            if (intent == null || !"sdk_address_rec_left_drag_action".equals(intent.getAction())) {
                return;
            }
            try {
                if (voiceAssistant != null) {
                    voiceAssistant.quitAssistantView();
                }
            } catch (Exception e) {
                PoiBaseLog.i("PoiSelectActivity",
                        y.c(e, "recLeftDragBroadcastReceiver e ") != null ? e.getMessage() : "");
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        if (voiceAssistant != null) {
            voiceAssistant.assistantResume();
        }

        // The head view is inherited and may not exist, hence the null checks here and in onPause.
        if (softkeyboardHeadView != null) {
            softkeyboardHeadView.onResume();
        }
        if (bottomContainer != null) {
            bottomContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (voiceAssistant != null) {
            voiceAssistant.assistantPause();
        }

        if (softkeyboardHeadView != null) {
            softkeyboardHeadView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(recLeftDragReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (voiceAssistant != null) {
            voiceAssistant.assistantDestory();
        }
    }

    @Override
    public void setResultBack(int code, RpcPoi poi) {
    }

    @Override
    public void toLogin() {
    }

    @Override
    public void onShowFeedback() {
        bottomContainer.showFeedbackDialog(getActivity());
    }

    /**
     * Counts as detached when there is no activity or the activity is finishing.
     */
    @Override
    public boolean isFragmentDetached() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Broadcasts the home/company selected action with extra code -1 to local listeners; nothing
     * is sent when the fragment has no context.
     */
    @Override
    public void notifyUpdateHomeOrCompanyAddress() {
        if (getContext() != null) {
            Intent intent = new Intent();
            intent.setAction("sdk_address_home_and_company_selected_action");
            intent.putExtra("code", -1);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

            PoiBaseBamaiLog.i("PoiSearchConfirmFragment", "setResultBack sendBroadcast homeAndCompany");
        }
    }

    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public void onCityEditGetFocus(boolean isSearchEnd, EditText editText) {
            // Opens the keyboard only for the end field and only while the fragment is attached,
            // since getActivity() is needed.
            if (isSearchEnd && isAdded()) {
                // 弹出键盘
                PoiSelectUtils.showInputMethodForEditText(getActivity(), editText);
            }
        }

        @Override
        public void onQueryAddress(int searchType, PoiSelectParam poiSelectParam, String query) {
            // Empty query: hide the feedback container and show the assistant; non-empty query:
            // hide the assistant and let the bottom container's sug feedback state decide the
            // feedback container's visibility. The query is forwarded below either way.
            if (voiceAssistant != null) {
                // 当query不为空时，所有的语音相关按钮隐藏,否则显示
                if (TextUtils.isEmpty(query)) {
                    if (getSoftkeyboardHeadView(PoiSearchConfirmFragment.this) != null) {
                        getSoftkeyboardHeadViewForFeedback(PoiSearchConfirmFragment.this).setFeedbackContainerVisibility(View.GONE);
                    }
                    voiceAssistant.showAssistant();
                } else {
                    voiceAssistant.hideAssistant();
                    if(getSoftkeyboardHeadViewForQuery(PoiSearchConfirmFragment.this) != null && bottomContainer != null) {
                        getSoftkeyboardHeadViewForSearch(PoiSearchConfirmFragment.this).setFeedbackContainerVisibility(bottomContainer.getSugFeedbackState());
                    }
                }
            }

            // Inside this method poiSelectParam is the parameter, so the session id goes onto the
            // passed object, while the next line writes the query onto the fragment's field; the
            // passed object is what reaches the bottom container.
            poiSelectParam.textSearchSessionID = textSearchSessionId;
            PoiSearchConfirmFragment.this.poiSelectParam.query = query;
            bottomContainer.queryAddress(searchType, poiSelectParam, query);
        }

        @Override
        public void onShowCityAndHideAddress() {
            // Entering city mode always hides the assistant, whatever the input holds.
            showCityContent();
            hideVioceAssistant();
        }

        @Override
        public void onHideCityAndShowAddress() {
            // 切换回地址输入时新建 session
            textSearchSessionId = IdGenerator.generate(null);
            hideCityContent();
            // 输入框没有数据时显示语音助手按钮
            if (headerView != null && headerView.getCurrentFocusCityAddressItem() != null && headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable() != null) {
                if (TextUtils.isEmpty(headerView.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().getText())) {
                    showVioceAssistant();
                }
            }
        }

        @Override
        public void onQueryCity(int searchCityType, String query) {
            // Filters only after showCityContent's transaction has attached the city fragment;
            // city queries arriving before that are dropped.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(query);
            }
        }
    };


    /**
     * The flag is fixed at construction (0 back, 1 cancel); any other value makes clicks do
     * nothing, and clicks are also ignored while no fragment listener is set.
     */
    private class ButtonClickListener implements View.OnClickListener {

        private int flag;
        // 0 后退按钮
        // 1 取消按钮
        public ButtonClickListener(int flag) {
            this.flag = flag;
        }

        @Override
        public void onClick(View v) {
            switch (this.flag) {
                case 0: {
                    if(fragmentListener != null) {
                        fragmentListener.onBackViewClick();
                    }
                    break;
                }
                case 1: {
                    if(fragmentListener != null) {
                        fragmentListener.onCancelViewClick();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 选择城市回调接口
     */
    private class ConfirmCallback implements CityFragment.OnCitySelectedListener, PoiConfirmFragmentHeaderView.OnEndOnlyHeaderViewListener {

        @Override
        public void onCitySelected(RpcCity city) {
            headerView.setCitySelected(city);
            showAddressMode(true);
        }

        @Override
        public void OnChangeSearchAddressMode() {
            showAddressMode(true);
        }
    }

    /**
     * 设置展示地址模式还是展示城市模式
     */
    public void setPageMode(int mode) {
        // Values other than the two Constent modes are ignored and the page stays as it is.
        if (mode == Constent.SHOW_ADDRESS_MODE) {
            showAddressMode(true);
        } else if (mode == Constent.SHOW_CITY_MODE) {
            showAddressMode(false);
        }
    }

    /**
     * 设置city item和address item数据
     *
     * @param rpcCity
     * @param poiSelectPointPair 获取当前城市后页面初始化
     */
    public void setConfirmCityAndAddressItem(RpcCity rpcCity,
                                             PoiSelectPointPair poiSelectPointPair) {
        // Requires the view to exist, since headerView and searchItem are assigned in
        // onViewCreated.
        headerView.setCitySelected(rpcCity);
        searchItem.setPoiSelectPointPairValue(poiSelectPointPair);
    }

    /**
     * 设置city item和address item数据
     *
     * @param rpcCity
     * @param poiSelectPointPair 获取当前城市后页面初始化
     */
    public void setConfirmCityAndAddressItemWithQuery(RpcCity rpcCity,
                                                      PoiSelectPointPair poiSelectPointPair, String query) {
        headerView.setCitySelected(rpcCity);
        searchItem.setPoiSelectPointPairValueWithQuery(poiSelectPointPair, query);
    }

    /**
     * 展示地址页面还是city页面
     *
     * @param showChooseMap
     */
    public final void showAddressMode(boolean showChooseMap) {
        // false shows the city list; true re-enables editing and the text watcher on the address
        // field, then hides the city list.
        if (!showChooseMap) {
            // 展示城市页面
            searchItem.setSearchCity();
            showCityContent();
        } else {
            searchItem.setAddressEditViewEnableEdit(true);
            searchItem.setSearchAddressTextWatcher(true);
            // The keyboard request runs on the UI thread 100 ms later, after hideCityContent below
            // has already run.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 弹出键盘
                    searchItem.showInputMethodForEditText();
                }
            }, 100);
            hideCityContent();
        }
    }

    /**
     * Unlike the header query path, this passes straight through without stamping the session id
     * or storing the query on the field.
     */
    public void queryAddress(int searchType, PoiSelectParam poiSelectParam, String query) {
        bottomContainer.queryAddress(searchType, poiSelectParam, query);
    }

    @Override
    public void setSearchOperationStatus(int isChange) {
    }

    @Override
    public void showContentView() {
    }

    @Override
    public void showErrorView(boolean isChange, String errorMsg) {
        bottomContainer.showAddressErrorView(isChange, errorMsg);
    }

    @Override
    public void showNoSearchView(@Nullable String currentQuery) {
        // Leaves city mode first so the empty-result view is visible; showProgressView does the
        // same.
        hideCityContent();
        bottomContainer.showNoSearchAddressView(currentQuery);
    }

    public void showVioceAssistant() {
        if (voiceAssistant != null) {
            voiceAssistant.showAssistant();
        }
    }

    public void hideVioceAssistant() {
        if (voiceAssistant != null) {
            voiceAssistant.hideAssistant();
        }
    }

    @Override
    public void showProgressView() {
        hideCityContent();
        bottomContainer.showAddressProgressView();
    }

    @Override
    public void showHasCommonAddressButError() {
        bottomContainer.showHasCommonAddressButError();
    }

    @Override
    public void updateCommonAddress(ArrayList<RpcPoi> poiList) {
        bottomContainer.updateCommonAddress(poiList);
    }

    @Override
    public void updateHomeAddress(RpcCommonPoi rpcCommonPoi) {
        bottomContainer.updateHomeAddress(rpcCommonPoi);
    }

    @Override
    public void updateCompanyAddress(RpcCommonPoi rpcCommonPoi) {
        bottomContainer.updateCompanyAddress(rpcCommonPoi);
    }

    @Override
    public void setSugTips(TipsInfo tipsInfo) {
        bottomContainer.rvHeaderLayout.setAddressSugTips(tipsInfo);
    }

    @Override
    public void setCommonAddressViewShow(boolean isShow) {
        bottomContainer.rvHeaderLayout.setCommonAddressViewShow(isShow);
    }

    @Override
    public void setTipsLayoutViewShow(boolean isShow) {
        bottomContainer.rvHeaderLayout.setTipsLayoutViewShow(isShow);
    }

    @Override
    public void setSearchRecordView(Boolean isShow) {
        if (poiSelectParam != null) {
            // 这些地址类型下不展示搜索记录
            if (poiSelectParam.addressType == 1 || poiSelectParam.addressType == 3
                    || poiSelectParam.addressType == 4) {
                return;
            }

            // If no user-info callback exists, searchRecordEnabled stays null and the record view
            // is never shown. Otherwise it is enabled when the stored switch timestamp for this
            // uid is not today and sending history is not supported. The default 0L counts as not
            // today, so a user with no stored value is enabled unless history is supported.
            if (searchRecordEnabled == null && poiSelectParam.getUserInfoCallback != null) {
                Long lastTimestamp = (Long) SPUtils.get(getContext(), "SEARCH_RECORD_SWITCH" +poiSelectParam.getUserInfoCallback.getUid(), 0L);
                searchRecordEnabled = !(DateUtils.isToday(lastTimestamp))
                        && !PoiBaseLibCommonUtil.isSupportSendHistory(getContext());
            }
            // Both must hold: the caller's isShow and the cached flag; Boolean.TRUE.equals treats
            // a null flag as false.
            bottomContainer.rvHeaderLayout.setSearchRecordView(isShow && Boolean.TRUE.equals(searchRecordEnabled));
        }
    }

    @Override
    public void setSugTipsBar(TipsBarInfo tipsBarInfo, final String type) {
        // 隐藏全部 tips 时不展示右侧按钮
        if (poiSelectParam.hideAllTips && tipsBarInfo != null) {
            tipsBarInfo.right_button = null;
        }
        bottomContainer.setSugTipsBar(tipsBarInfo, type);
    }

    @Override
    public void addMapSelectEntrance(boolean isShowMapSelect) {
    }

    @Override
    public void setCurrentCity(RpcCity rpcCity) {
    }

    @Override
    public void poiDelete(RpcPoi poi) {
        bottomContainer.poiDelete(poi);
    }

    @Override
    public void updateContentView(boolean isHintVisibility,
                                  RpcRecSug.TrackParameterForChild trackParameterForChild,
                                  ArrayList<RpcPoi> infos, String query) {
    }

    @Override
    public void updateContentView(boolean isHintVisibility, RpcRecSug rpcRecSug, String query) {
        bottomContainer.updateAddressContentView(isHintVisibility, rpcRecSug, query);
    }

    @Override
    public void addWrongReportView(boolean isShow, @Nullable String text) {
        bottomContainer.addWrongReportView(isShow, text);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    public void setOnPoiConfirmFragmentListener(OnPoiConfirmFragmentListener listener) {
        fragmentListener = listener;
    }

    /**
     * Address mode: the city list is hidden and the bottom container made visible.
     */
    @Override
    public void hideCityContent() {
        cityListContainer.setVisibility(View.GONE);
        bottomContainer.setVisible(true);
    }

    @Override
    public void showCityContent() {
        bottomContainer.setVisibility(View.GONE);
        cityListContainer.setVisibility(View.VISIBLE);

        // For address types 3 and 4 the city list is not limited by product, hot cities are
        // gathered, and the city list is cleared to null. For other types the product id is
        // restored and the custom city list is applied only when non-empty; otherwise the fragment
        // keeps whatever list it already had.
        if (poiSelectParam != null && (poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4)) {
            // 该地址类型下不限定 productId，并汇总热门城市
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        } else {
            cityFragment.setProductId(poiSelectParam.productid);
            cityFragment.setGatherHotCity(false);

            ArrayList<RpcCity> cities = poiSelectParam.getCities();
            if (!CollectionUtil.isEmpty(cities)) {
                cityFragment.setCities(cities);
            }
        }

        // Attaches the city fragment only while this fragment is added and the activity's manager
        // is not destroyed; commitAllowingStateLoss lets the transaction go through even after
        // state has been saved.
        if (isAdded()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager.isDestroyed()) {
                return;
            }

            if (cityFragment != null) {
                fragmentManager.beginTransaction().replace(R.id.destination_city_list, cityFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Implemented by the host to learn when the view is ready and when the header's back or cancel
     * buttons are tapped.
     */
    public interface OnPoiConfirmFragmentListener {
        /**
         * onViewCreated 触发的回调
         */
        void onViewCreated();

        /**
         * header 中点击取消按钮触发的回调
         */
        void onCancelViewClick();

        /**
         * header 中点击 header 返回触发的回调
         */
        void onBackViewClick();
    }

    /**
     * Handlers for taps on the scene prompt view, passed to the bottom container in onViewCreated;
     * AI search and retry taps are ignored.
     */
    public final PoiSelectScenePromptView.IScenePromptClickCallback scenePromptClickCallback = new PoiSelectScenePromptView.IScenePromptClickCallback() {
        @Override
        public void onClickAiSearch() {
        }

        @Override
        public void onClickAddAddress() {
            // Starts the add-new report flow only while attached, since it needs the activity.
            if (PoiSearchConfirmFragment.this.isAdded()) {
                SugReportPoiWrapper.startReport(getActivity(), poiSelectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
            }
        }

        @Override
        public void onClickSelectFromMap() {
            // Uses the listener set through setOnAddressSelectedListener and passes it a fixed
            // source tag string.
            addressSelectedListener.onMapSelectEntranceClick("top_tab_map_choose_t");
        }

        @Override
        public void onClickRetry() {
        }
    };
}
