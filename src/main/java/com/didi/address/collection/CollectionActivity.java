/*
 * Shows the user's saved addresses (home, company and other favourites) in a list and lets the
 * user return one to the caller, delete entries one at a time or in batches, and add or replace
 * entries through the address search page. onCreate reads an AddressParam from the intent, wires
 * the adapter and delete-bar callbacks, then asks the CollectionPresenter for the list. The
 * presenter is built with this activity as its ICollectionView, and the view methods below switch
 * between the progress, list and empty states and edit the adapter's data. The delete handlers
 * record selectedPosition before calling the presenter, so that deleteItem later removes that row.
 * Search results come back through searchCallback, which is registered under
 * addressParam.openAddressKey when a search starts and unregistered in onDestroy.
 */
package com.didi.address.collection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.address.DidiAddressApiFactory;
import com.didi.address.R;
import com.didi.address.collection.adapter.CollectionAdapter;
import com.didi.address.collection.presenter.CollectionPresenter;
import com.didi.address.collection.presenter.ICollectionPresenter;
import com.didi.address.collection.view.ICollectionView;
import com.didi.address.collection.widget.CollectConfirmDialog;
import com.didi.address.collection.widget.CollectionBottomDialog;
import com.didi.address.collection.widget.CollectionDeleteBar;
import com.didi.address.collection.widget.CommonAddressItem;
import com.didi.address.collection.widget.HomeAndCompanyItem;
import com.didi.address.fastframe.BaseActivity;
import com.didi.address.search.result.ISearchCallback;
import com.didi.address.search.result.SearchCallbackProvider;
import com.didi.address.search.result.SearchResultCallback;
import com.didi.address.search.widget.SearchAddressEmptyView;
import com.didi.address.search.widget.ToggleLayout;
import com.didi.address.util.AddressTrack;
import com.didi.address.util.ApolloUtil;
import com.didi.address.util.ParamsUtil;
import com.didi.address.util.PoiSelectUtils;
import com.didi.address.util.StatusBarUtils;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.sdk.apm.SystemUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.AddressSearchCallback;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.search.SearchResult;
import com.sdk.poibase.util.ParamUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CollectionActivity extends BaseActivity implements ICollectionView, IDolphinActivity {

    /**
     * Intent extra key under which the chosen RpcPoi is put into the result intent before the page
     * finishes.
     */
    public static final String COLLECTION_SELECTED = "collection_selected";
    /**
     * Request codes for the search page; searchCallback maps 3002/3003 to address type 3/4 as an
     * add, and 3004/3005 to type 3/4 as an update.
     */
    public static final int ADD_COMMON_ADDRESS = 3001;
    public static final int ADD_HOME_COMMON_ADDRESS = 3002;
    public static final int ADD_COMPANY_COMMON_ADDRESS = 3003;
    public static final int UPDATE_HOME_COMMON_ADDRESS = 3004;
    public static final int UPDATE_COMPANY_COMMON_ADDRESS = 3005;

    private final static String TAG="CollectionActivity";

    public static final int COLLECTION_REQUEST = 8888;

    /**
     * Row index of the pending single delete, written by the swipe-delete and bottom-dialog
     * handlers and read by deleteItem to remove that row from the adapter data.
     */
    public int selectedPosition = 0;

    // presenter
    public CollectionPresenter presenter = null;

    // param
    public AddressParam addressParam = null;

    /**
     * Last list handed over by updateCommonAddress, shared with the adapter through setNewData.
     */
    public List<RpcPoi> commonAddresses = null;

    // view
    public RecyclerView recyclerView = null;

    public CollectionAdapter adapter = null;

    public SearchAddressEmptyView emptyView = null;

    public LinearLayout progressBarLayout = null;

    public ToggleLayout toggleLayout = null;

    /**
     * Only one bottom dialog is kept; each "more" handler dismisses a showing one before creating
     * the next.
     */
    public CollectionBottomDialog bottomDialog;

    public CollectionDeleteBar deleteBar;

    /**
     * Toggles between "edit" and "cancel" through setTitleBarRightBtn; it is hidden when given
     * empty text.
     */
    public TextView rightTitleButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an AddressParam under "ExtraAddressParam" nothing on this page can work, so it
        // closes at once; super.finish skips this class's exit animation.
        Intent intent = getIntent();
        if (intent != null){
            this.addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        PoiBaseLog.i(TAG,"CollectionActivity--onCreate--mAddressParam == null ==" + (addressParam == null));
        if (addressParam == null){
            super.finish();
            return;
        }

        // 通知PoiBaseSdk服务进行初始化
        PoiBaseLibDataManger.getInstance().init(getApplicationContext());

        // Sets up the shared param for this page; openAddressKey is read once here and reused
        // later as the key for registering and removing the search callback.
        addressParam.isSearchResult = false;
        addressParam.resultCallback = new SearchResultCallback();
        addressParam.currentPageId = getPageId();
        addressParam.entrance = "homecompany_selection";
        addressParam.openAddressKey = addressParam.getOpenAddressKey();
        View v = getWindow().getDecorView();
        if (v != null) {
            v.setBackgroundColor(Color.WHITE);
        }
        setContentView(R.layout.address_search_collection_page);

        StatusBarUtils.setStatusWhite(this);

        // 初始化
        setToolbarVisibility(View.GONE);

        View backBtn = findViewById(R.id.image_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressTrack.trackSelfDrivingFavouriteBackCK(addressParam);
                finish();
            }
        });

        rightTitleButton = (TextView) findViewById(R.id.right_btn_collection);
        // Starts disabled; only setTitleBarRightBtnEnabled turns it on.
        rightTitleButton.setEnabled(false);

        emptyView = (SearchAddressEmptyView) findViewById(R.id.empty_view_error);

        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);

        toggleLayout = (ToggleLayout) findViewById(R.id.toggle_layout);
        toggleLayout.setInfo(getResources().getString(R.string.save_common_addresses_to_the_cloud));

        recyclerView = (RecyclerView) findViewById(R.id.collection_list);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter and presenter both share the same addressParam instance, so changes made by
        // startAddressSearch are seen by them too.
        adapter = new CollectionAdapter(this, addressParam);
        presenter = new CollectionPresenter(this, this, addressParam);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored while the page is in batch-edit mode ("editing_favourite"), so
                // a user selecting items for deletion does not close the page.
                if (adapter != null && adapter.getItem(position) != null) {
                    boolean isEditingModel = (addressParam == null ?
                            false : addressParam.favouritePageModel.equals("editing_favourite"));
                    if (isEditingModel) {
                        PoiBaseLog.i(TAG, "favourite is EditingModel");
                        return;
                    }

                    // Sets the result intent first, then notifies the external search callback
                    // with the current address type, then closes the page.
                    RpcPoi data = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra(CollectionActivity.COLLECTION_SELECTED, data);
                    setResult(RESULT_OK, intent);

                    if (addressParam != null) {
                        AddressSearchCallback searchCallback = addressParam.searchCallback;
                        if (searchCallback != null) {
                            searchCallback.onItemClick(getApplication(), data, addressParam.addressType);
                        }
                        AddressTrack.trackSelfDrivingFavouriteItemCK(addressParam, data);
                    }

                    finish();
                    return;
                }
                PoiBaseLog.i(TAG, "mAdapter is null or getItem is null");
            }

            @Override
            public void onHomeAndCompanyClickToPoi(View view, int position) {
                onHomeAndCompanyClickItem(view, position);
            }

            @Override
            public void onDeleteClick(int position, RpcPoi address, boolean isEnabled) {
                // Must be stored before the presenter delete so deleteItem removes the right row;
                // the tracking flag is "2" when the item was enabled, otherwise "1".
                selectedPosition = position;

                if (presenter != null && address != null && address.base_info != null) {
                    RpcPoiBaseInfo info = address.base_info;
                    AddressTrack.trackSelfDrivingFavouriteItemCancelCK(addressParam, info.poi_id, info.displayname,
                            info.address, position, isEnabled ? "2" : "1");
                    presenter.deleteCommonAddress(address.base_info.poi_id);
                }
            }

            @Override
            public void onLeftIconDeleteClick(int position, RpcPoi address) {
                if (address!=null && address.base_info!=null) {
                    AddressTrack.trackSelfDrivingFavouritePreDelCK(addressParam, address.base_info.poi_id, address.base_info.displayname,
                            address.base_info.address, position);
                }
            }

            @Override
            public void onMoreClick(int position, RpcPoi data) {
                if (bottomDialog != null && bottomDialog.isShow()) {
                    bottomDialog.dismiss();
                }

                collapseExpandedItems();

                bottomDialog = new CollectionBottomDialog();
                bottomDialog.showDialog(CollectionActivity.this, 1);

                bottomDialog.setOnOptionalListener(new CollectionBottomDialog.OnOptionalListener() {
                    @Override
                    public void onCenterBtnClick() {
                        // Recorded only when the user confirms, so an unconfirmed dialog leaves
                        // the earlier selection untouched.
                        selectedPosition = position;

                        if (presenter != null && data != null && data.base_info != null) {
                            presenter.deleteCommonAddress(data.base_info.poi_id);
                        }

                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onTopBtnClick() {}

                    @Override
                    public void onBottomBtnClick() {
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onExpandView() {
                collapseExpandedItems();
            }

            @Override
            public void onDeleteChecked(int position, RpcPoi item) {
                if (deleteBar != null) {
                    deleteBar.updateDeleteNum(adapter.getSelectDelItemSize());
                    if (adapter.isSelectAll()) {
                        deleteBar.updateSelectAll(true);
                    }
                }
            }

            @Override
            public void onDeleteUnCheck(int position, RpcPoi item) {
                if (deleteBar != null) {
                    deleteBar.updateSelectAll(false);
                    deleteBar.updateDeleteNum(adapter.getSelectDelItemSize());
                }
            }

            @Override
            public void onHomeAndCompanyChecked(View view, int position) {
                if (deleteBar != null) {
                    deleteBar.updateDeleteNum(adapter.getSelectDelItemSize());
                    if (adapter.isSelectAll()) {
                        deleteBar.updateSelectAll(true);
                    }
                }
            }

            @Override
            public void onHomeAndCompanyUnCheck(View view, int position) {
                if (deleteBar != null) {
                    deleteBar.updateDeleteNum(adapter.getSelectDelItemSize());
                    deleteBar.updateSelectAll(false);
                }
            }

            @Override
            public void onClickToRec(int requestCode, int addressType) {
                startAddressSearch(CollectionActivity.this, requestCode, addressType);
            }

            @Override
            public void onHomeAndCompanyMoreClick(View view, final int position) {
                if (bottomDialog != null && bottomDialog.isShow()) {
                    bottomDialog.dismiss();
                }

                final RpcPoi item = adapter.getItem(position);
                if (item == null) {
                    return;
                }

                bottomDialog = new CollectionBottomDialog();
                bottomDialog.showDialog(CollectionActivity.this, 0);

                bottomDialog.setOnOptionalListener(new CollectionBottomDialog.OnOptionalListener() {
                    @Override
                    public void onCenterBtnClick() {
                        // isFastClick drops repeated taps so one confirmation cannot send several
                        // deletes.
                        if (PoiSelectUtils.isFastClick()) {
                            return;
                        }
                        if (getPresenter() == null) {
                            return;
                        }

                        if (item.base_info != null) {
                            // The item's srctag picks the arguments: "home" gives (3, 1), anything
                            // else gives (4, 2).
                            presenter.deleteHomeAndCompanyAddress("home".equals(item.base_info.srctag) ? 3 : 4,
                                    "home".equals(item.base_info.srctag) ? 1 : 2);

                            if (bottomDialog != null) {
                                bottomDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onTopBtnClick() {
                        if (PoiSelectUtils.isFastClick()) {
                            return;
                        }
                        if (item.base_info == null) {
                            return;
                        }
                        // The request code comes from srctag, while the address type comes from
                        // the row position: position 1 gives type 3 (home hint), any other gives 4
                        // (company hint).
                        int requestCode = "home".equals(item.base_info.srctag) ? UPDATE_HOME_COMMON_ADDRESS : UPDATE_COMPANY_COMMON_ADDRESS;
                        int addressType = position == 1 ? 3 : 4;
                        startAddressSearch(CollectionActivity.this, requestCode, addressType);
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onBottomBtnClick() {
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onHomeAndCompanyDelete(int addressType, int deleteType) {
                if (presenter != null) {
                    presenter.deleteHomeAndCompanyAddress(addressType, deleteType);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        deleteBar = (CollectionDeleteBar) findViewById(R.id.cdb_collect_delete_bar);
        // Batch-delete bar: deleting asks for confirmation first, and the select-all buttons keep
        // the shown count in step with the adapter.
        deleteBar.setDeleteBarListener(new CollectionDeleteBar.DeleteBarListener() {
            @Override
            public void onDeleteItems() {
                final CollectConfirmDialog itemDialog = new CollectConfirmDialog(CollectionActivity.this);
                itemDialog.setOnDialogClickListener(new CollectConfirmDialog.OnDialogListener() {
                    @Override
                    public void onDelete() {
                        // Sends the selected list to the presenter, then leaves edit mode and puts
                        // back the "edit" button and the cloud toggle.
                        List<RpcPoi> poiList = adapter.getToBeDeleteList();
                        presenter.deleteBatchAddress(poiList);
                        itemDialog.dismiss();
                        editComplete();
                        setTitleBarRightBtn(getString(R.string.address_edit), editClickListener);
                        setToggleButtonVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {
                        itemDialog.dismiss();
                    }
                });

                SystemUtils.showDialog(itemDialog);
            }

            @Override
            public void onSelectAll() {
                adapter.selectAllForBatchDel();
                deleteBar.updateDeleteNum(adapter.getSelectDelItemSize());
            }

            @Override
            public void onSelectAllCancel() {
                adapter.deselectAllForBatchDel();
                // After deselecting everything the count is set straight to 0 instead of being
                // read back from the adapter.
                deleteBar.updateDeleteNum(0);
            }
        });

        // Opens in edit mode only when the page model is "editing_favourite" and
        // isEditingFavourite is also true; otherwise the normal "edit" button and cloud toggle are
        // shown.
        boolean shouldEditingFavourite = (addressParam == null ?
                false : addressParam.favouritePageModel.equals("editing_favourite"));

        if (shouldEditingFavourite && addressParam.isEditingFavourite) {
            setTitleBarRightBtn(getString(R.string.address_cancel), cancelClickListener);
            setToggleButtonVisibility(View.GONE);
            editing();
        } else {
            setTitleBarRightBtn(getString(R.string.address_edit), editClickListener);
            setToggleButtonVisibility(View.VISIBLE);
        }

        // load content view
        loadContentView(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Restarts page tracking after returning from another page; startAddressSearch ends it
        // with manualPageExit before launching the search.
        manualPageEnter();
    }

    /**
     * Same return path as onItemClick, but without the edit-mode check and without tracking; a
     * missing item leaves the page open.
     */
    private void onHomeAndCompanyClickItem(View view, int position) {
        if (adapter == null || adapter.getItem(position) == null) return;

        RpcPoi data = adapter.getItem(position);

        AddressSearchCallback searchCallback = addressParam.searchCallback;
        if (null != searchCallback && null != data) {
            searchCallback.onItemClick(getApplication(), data, addressParam.addressType);
        }

        Intent intent = new Intent();
        intent.putExtra(CollectionActivity.COLLECTION_SELECTED, data);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // Only asks the presenter for the list; the saved state is not read.
        presenter.requestCommonAddress();
    }

    /**
     * 获取Presenter
     */
    public ICollectionPresenter getPresenter() {
        return presenter;
    }


    @Override
    public void onDestroy() {
        // Removes the search callback registered under openAddressKey by startAddressSearch and
        // closes any showing bottom dialog.
        super.onDestroy();
        if (addressParam != null) {
            SearchCallbackProvider.INSTANCE.removeSearchCallback(addressParam.openAddressKey);
        }

        if (bottomDialog != null && bottomDialog.isShow()) {
            bottomDialog.dismiss();
        }
    }

    @Override
    public boolean isActive() {
        // Reports the view as inactive once the page has started finishing.
        return !isFinishing();
    }

    /**
     * Each of the show methods leaves exactly one of the progress layout, the list or the empty
     * view visible.
     */
    @Override
    public void showProgressView() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCollectionErrorView(String message) {
        progressBarLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(message);
    }

    @Override
    public void showNoCollectionView() {
        // The empty text hides the right title button, because there is nothing to edit.
        setTitleBarRightBtn("", editClickListener);
        progressBarLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(getString(R.string.address_collection_no_result_text));
    }

    @Override
    public void showContentView() {
        progressBarLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 更新元素，刷新整个列表
     * @param position
     */
    @Override
    public void notifyItemChanged(int position) {
        if (adapter == null) {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the page below; this page slides out at the bottom.
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    /**
     * Removes the row at selectedPosition. For example, with two rows, deleting one leaves size 1
     * and the list view is shown again; deleting the last row shows the empty view. Null data also
     * shows the empty view.
     */
    @Override
    public void deleteItem() {
        if (adapter.getData()==null){
            showNoCollectionView();
            return;
        }
        adapter.getData().remove(selectedPosition);
        adapter.notifyDataSetChanged();
        if (CollectionUtil.isEmpty(adapter.getData())) {
            showNoCollectionView();
        } else if (adapter.getData().size() == 1) {
            showContentView();
        }

    }

    @Override
    public void deleteItems() {
        if (adapter.getData()==null){
            showNoCollectionView();
            return;
        }
        List<RpcPoi> poiList = adapter.getToBeDeleteList();
        // Removes every entry the adapter has marked for deletion, using the list's contains
        // check; entries with no base_info or an empty poi_id are always kept, even when marked.
        Iterator<RpcPoi> sListIterator = adapter.getData().iterator();
        while(sListIterator.hasNext()){
            RpcPoi poi1 = sListIterator.next();
            if (poi1 == null || poi1.base_info == null
                    || TextUtils.isEmpty(poi1.base_info.poi_id))
                continue;
            if(poiList.contains(poi1)){
                sListIterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
        if (CollectionUtil.isEmpty(adapter.getData())) {
            showNoCollectionView();
        } else if (adapter.getData().size() == 1) {
            showContentView();
        }
    }

    @Override
    public void updateCommonAddress(List<RpcPoi> commons) {
        this.commonAddresses = commons;
        if (adapter == null) {
            return;
        }
        adapter.setNewData(commonAddresses);

        boolean shouldEditingFavourite = (addressParam == null ?
                false : addressParam.favouritePageModel.equals("editing_favourite"));

        if (shouldEditingFavourite && addressParam.isEditingFavourite) {
            boolean hasNamedAddress = false;
            for (RpcPoi commonAddress : commonAddresses) {
                if (commonAddress == null || commonAddress.base_info == null) {
                    continue;
                }

                if (!TextUtils.isEmpty(commonAddress.base_info.displayname)) {
                    hasNamedAddress = true;
                    break;
                }
            }

            if (!hasNamedAddress) {
                setTitleBarRightBtn(getString(R.string.address_edit), editClickListener);
                setToggleButtonVisibility(View.VISIBLE);
                // 没有可编辑的地址，退出编辑模式
                editComplete();
            }
        }

        try {
            // A positive selectTime selects a toast from a JSON config by its string form, e.g.
            // selectTime 2 reads key "2"; the value is then reset to 0 and saved so the toast
            // shows once. A missing key throws, is logged, and leaves selectTime unchanged.
            if (addressParam.selectTime > 0) {
                String json = ApolloUtil.INSTANCE.grayMapLawToast();
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObj = new JSONObject(json);
                    String toast = jsonObj.getString(String.valueOf(addressParam.selectTime));
                    if (!TextUtils.isEmpty(toast)) {
                        SelfDrivingProvider.getToastProvider().showShortCompletedToast(toast);
                    }
                }
                addressParam.selectTime = 0;
                CollectionManager.Companion.getInstance().setSelectTime(addressParam.selectTime);
            }
        } catch (Exception e) {
            PoiBaseLog.e(TAG, "Exception:" + e.toString());
        }
    }

    public void setToggleButtonVisibility(int visibility) {
        if (toggleLayout != null) {
            toggleLayout.setToggleButtonVisibility(visibility);
        }
    }

    /**
     * The button is shown only when both the text is non-empty and a listener is given; otherwise
     * it is hidden and its text and listener are cleared.
     */
    public void setTitleBarRightBtn(String content, View.OnClickListener onClickListener){
        if (rightTitleButton != null) {
            if (!TextUtils.isEmpty(content) && onClickListener != null) {
                rightTitleButton.setVisibility(View.VISIBLE);
                rightTitleButton.setText(content);
                rightTitleButton.setOnClickListener(onClickListener);
            } else {
                rightTitleButton.setVisibility(View.GONE);
                rightTitleButton.setText("");
                rightTitleButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public void setTitleBarRightBtnEnabled(boolean enabled) {
        if (rightTitleButton != null) {
            rightTitleButton.setEnabled(enabled);
        }
    }

    /**
     * Edit and cancel listeners swap each other onto the right button; entering edit mode also
     * hides the cloud-sync toggle.
     */
    public final View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddressTrack.trackSelfDrivingFavouriteDelCK(addressParam);
            setTitleBarRightBtn(getString(R.string.address_cancel), cancelClickListener);
            setToggleButtonVisibility(View.GONE);
            editing();
        }
    };

    public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddressTrack.trackSelfDrivingFavouriteFinishCK(addressParam);
            setTitleBarRightBtn(getString(R.string.address_edit), editClickListener);
            setToggleButtonVisibility(View.VISIBLE);
            editComplete();
        }
    };

    @Override
    public void editComplete() {
        if (adapter == null) {
            return;
        }

        deleteBar.hide();
        adapter.setEditComplete();
    }

    @Override
    public void editing() {
        if (adapter == null) {
            return;
        }

        deleteBar.show();
        adapter.setEditingAction();
    }

    @Override
    public void updateCloudSyncButton(boolean isCanSync) {
        if (toggleLayout == null) {
            return;
        }

        toggleLayout.setToggleButtonState(isCanSync, ParamUtil.getPoiSelectParamFromAddressParam(addressParam));
    }

    @Override
    public String getPageId() {
        return "favorites";
    }

    // IDolphinActivity and the page-time base both declare this; the page-time default is kept.
    @Override
    public Boolean isReportOmega() {
        return super.isReportOmega();
    }

    @Override
    public String getReferPageId() {
        // Falls back to an empty string when the page has no param.
        return addressParam != null ? addressParam.lastPageId : "";
    }

    @Override
    public void showErrorToast(int stringRes) {
        SelfDrivingProvider.getToastProvider().showShortErrorToast(getResources().getString(stringRes));
    }

    @Override
    public void showCompleteToast(int stringRes) {
        SelfDrivingProvider.getToastProvider().showShortCompletedToast(getResources().getString(stringRes));
    }

    /**
     * Closes swiped-open rows among the views the list currently has attached; rows of other types
     * are left as they are.
     */
    public void collapseExpandedItems(){
        if (recyclerView == null) {
            return;
        }

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof CommonAddressItem) {
                ((CommonAddressItem)child).close();
            } else if (child instanceof HomeAndCompanyItem) {
                ((HomeAndCompanyItem)child).close();
            }
        }

    }

    /**
     * Writes search settings onto the shared addressParam (hint by type: 3 home, 4 company, any
     * other the generic hint), registers searchCallback, then launches the search with a clone
     * whose lastPageId is "favorites". Any exception is caught and ignored.
     */
    public static void startAddressSearch(CollectionActivity collectionActivity, int requestCode, int addressType) {
        try {
            if (collectionActivity.addressParam != null) {
                String hint;
                if (addressType == 3) {
                    hint = collectionActivity.getResources().getString(R.string.address_input_home_hint);
                } else if (addressType == 4) {
                    hint = collectionActivity.getResources().getString(R.string.address_input_company_hint);
                } else {
                    hint = collectionActivity.getResources().getString(R.string.infor_rec_input_hint_address);
                }

                collectionActivity.addressParam.searchHint = hint;
                collectionActivity.addressParam.isShowLocation = false;
                collectionActivity.addressParam.isShowCollection = false;
                // addressType and requestCode stay on the shared param after the search, so later
                // item clicks pass this type to the external callback.
                collectionActivity.addressParam.addressType = addressType;
                collectionActivity.addressParam.requestCode = requestCode;
                // set switch parameters Default
                collectionActivity.addressParam.isClosePage = true;
                collectionActivity.addressParam.isActivityMode = true;
                collectionActivity.addressParam.isSupportVoiceAssistant = false;
            }

            // Registered under the same openAddressKey that onDestroy removes.
            SearchCallbackProvider.INSTANCE.setSearchFinished(collectionActivity.addressParam.openAddressKey, collectionActivity.searchCallback);
            AddressParam searchCallParam = ParamsUtil.clone(collectionActivity.addressParam);
            searchCallParam.lastPageId = "favorites";
            DidiAddressApiFactory.createDidiAddress(collectionActivity.getApplicationContext())
                    .searchAddress(collectionActivity, searchCallParam, null, null, null, requestCode, false);
            // Ends page tracking while the search page is open; onActivityResult starts it again.
            collectionActivity.manualPageExit();
        } catch (Exception e) {}
    }

    /**
     * Receives the search page's result and routes it to the presenter by request code.
     */
    public final ISearchCallback searchCallback = new ISearchCallback() {
        @Override
        public void onSearchCreateView() {

        }

        @Override
        public void onSearchDestroyView() {

        }

        @Override
        public void onSearchFinished(SearchResult result) {
            // Results without a current POI are ignored, as are request codes outside 3001 to
            // 3005.
            if (result != null && result.address != null && result.address.currentPoi != null) {
                PoiBaseLog.i(TAG, "onSearchFinished SearchResult:" + result.toString());
                int requestCode = result.requestCode;
                if (ADD_COMMON_ADDRESS == requestCode){
                    presenter.addCommonAddress(result.address.currentPoi);
                } else if (ADD_HOME_COMMON_ADDRESS == requestCode || ADD_COMPANY_COMMON_ADDRESS == requestCode) {
                    // 3002 gives type 3 (home) and 3003 gives type 4; the true flag marks an add,
                    // while the update branch below passes false.
                    int addType = ADD_HOME_COMMON_ADDRESS == requestCode ? 3 : 4;
                    if (presenter != null) {
                        presenter.updateHomeAndCompanyAddress(result.address.currentPoi, addType, null, true);
                    }
                } else if (UPDATE_HOME_COMMON_ADDRESS == requestCode || UPDATE_COMPANY_COMMON_ADDRESS == requestCode) {
                    int updateType = UPDATE_HOME_COMMON_ADDRESS == requestCode ? 3 : 4;
                    if (presenter != null) {
                        presenter.updateHomeAndCompanyAddress(result.address.currentPoi, updateType, null, false);
                    }
                }
            }
        }
    };
}
