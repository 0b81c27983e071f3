/*
 * Binds a list of RpcPoi entries to a RecyclerView as four kinds of row, chosen by
 * base_info.srctag: plain saved addresses, home/company rows, a section title and an add-address
 * row. Row listeners send user actions to one OnItemClickListener. Home/company rows also read
 * guess addresses from the CollectionManager singleton and call the presenter, which is reached
 * only when the context is a CollectionActivity. A batch-delete mode, switched by setEditingAction
 * and setEditComplete, replaces normal click handling with selection toggling kept in
 * CollectionBatchDeleteHelper, and isSelectAll, selectAllForBatchDel and getToBeDeleteList read
 * that selection. setNewData must run before getItem, resetData or addData, because mData starts
 * as null.
 */
package com.didi.address.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.address.R;
import com.didi.address.collection.CollectionActivity;
import com.didi.address.collection.CollectionBatchDeleteHelper;
import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.interfaces.OnExpendListener;
import com.didi.address.collection.presenter.CollectionPresenter;
import com.didi.address.collection.presenter.ICollectionPresenter;
import com.didi.address.collection.widget.AddCommonAddressItem;
import com.didi.address.collection.widget.CommonAddressItem;
import com.didi.address.collection.widget.CommonAddressTitleItem;
import com.didi.address.collection.widget.HomeAndCompanyItem;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.address.util.AddressTrack;
import com.didi.address.util.PoiSelectUtils;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * A data adapter for rendering common address list items
 */
public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements OnExpendListener {

    /**
     * Callbacks the hosting screen implements; the adapter calls them from row click listeners and
     * does nothing with any result.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onMoreClick(int position, RpcPoi rpcPoi);

        /**
         * isDeleteState carries the row's getDeleteState() value at the moment of the click.
         */
        void onDeleteClick(int position, RpcPoi rpcPoi, boolean isDeleteState);

        void onHomeAndCompanyMoreClick(View v, int position);

        void onHomeAndCompanyUnCheck(View v, int position);

        void onHomeAndCompanyChecked(View v, int position);

        void onHomeAndCompanyClickToPoi(View v, int position);

        /**
         * Called with rpcPoiTag 3 and requestCode 1 for a home row, and 4 and 2 for any other
         * srctag, as computed in the home/company delete listener.
         */
        void onHomeAndCompanyDelete(int rpcPoiTag, int requestCode);

        void onExpandView();

        /**
         * Receives 3002/3003 when an empty home/company row is tapped, 3004/3005 from the update
         * action, and 3001 with 900 from the add-address action.
         */
        void onClickToRec(int actionDest, int requestCode);

        /**
         * This and onDeleteChecked report batch-mode selection changes on plain address rows,
         * after batchDeleteHelper has already been updated.
         */
        void onDeleteUnCheck(int position, RpcPoi rpcPoi);

        void onDeleteChecked(int position, RpcPoi rpcPoi);

        /**
         * 左侧显示删除，点击左侧删除按钮
         */
        void onLeftIconDeleteClick(int position, RpcPoi rpcPoi);
    }


    /**
     * Used to inflate every item view, and by getPresenter, which returns a presenter only when
     * this context is a CollectionActivity.
     */
    protected Context mContext;

    public final AddressParam addressParam;

    /**
     * Holds the caller's list object itself, so clear and addAll here change that same list; null
     * until setNewData runs.
     */
    protected List<RpcPoi> mData;

    public OnItemClickListener onItemClickListener;

    /**
     * 是否处于批量删除模式
     */
    public boolean showDeleteIcon = false;

    /**
     * Set of POIs marked for batch deletion; this adapter only adds entries whose base_info.poi_id
     * is non-empty.
     */
    public final CollectionBatchDeleteHelper batchDeleteHelper = new CollectionBatchDeleteHelper();

    public CollectionAdapter(Context mContext, AddressParam addressParam) {
        this.mContext = mContext;
        this.addressParam = addressParam;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null argument becomes an empty list, so getItemCount and later calls see a non-null list;
     * the whole list then rebinds.
     */
    public void setNewData(List<RpcPoi> data) {
        this.mData = data == null ? new ArrayList<RpcPoi>() : data;
        notifyDataSetChanged();
    }

    /**
     * Clears in place, which also empties the list last handed to setNewData.
     */
    public void resetData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public boolean isShowDeleteIcon() {
        return showDeleteIcon;
    }

    /**
     * The selection is reset before the mode is switched on, so each edit session starts with
     * nothing chosen; the full refresh rebinds every row into batch mode.
     */
    public void setEditingAction() {
        batchDeleteHelper.reset();
        setShowDeleteIcon(true);
        notifyDataSetChanged();
    }

    /**
     * Leaves the selection as it is; only the next setEditingAction or deselectAllForBatchDel
     * clears it.
     */
    public void setEditComplete() {
        setShowDeleteIcon(false);
        notifyDataSetChanged();
    }

    /**
     * Sets the flag without refreshing, so callers must follow it with a notify call, as
     * setEditingAction and setEditComplete do.
     */
    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
    }

    /**
     * Out-of-range positions, negative or at or past size, give null rather than throwing.
     */
    public RpcPoi getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public List<RpcPoi> getData() {
        return mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0, 2 or 4 gets the add-address row; getItemViewType produces 1
        // for that case.
        if (viewType == 0) {
            return new CommonAddressHolder(new CommonAddressItem(mContext));
        } else if (viewType == 2) {
            return new HomeAndCompanyHolder(new HomeAndCompanyItem(mContext));
        } else if (viewType == 4) {
            return new CommonAddressTitleHolder(new CommonAddressTitleItem(mContext));
        } else {
            return new AddCommonAddressHolder(new AddCommonAddressItem(mContext));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position out of range, a null entry or one without base_info falls back to type 0, the
        // plain address row.
        if (position < 0 || position >= mData.size() || mData.get(position) == null || mData
                .get(position).base_info == null) {
            return 0;
        }
        // srctag is compared by calling equals on it, so every entry that has base_info must carry
        // a non-null srctag. For example "company" gives 2, "addAddress" 1, "addTitle" 4 and any
        // other tag 0.
        if (mData.get(position).base_info.srctag.equals("home") || mData.get(position).base_info.srctag
                .equals("company")) {
            return 2;
        } else if (mData.get(position).base_info.srctag.equals("addAddress")) {
            return 1;
        } else if (mData.get(position).base_info.srctag.equals("addTitle")) {
            return 4;
        }
        return 0;
    }

    @Override
    public void onExpend() {
        if (onItemClickListener != null) {
            onItemClickListener.onExpandView();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bind quietly skips rows when the data is missing, the position is out of range or the
        // entry is null.
        if (mData == null) {
            return;
        }
        if (position < 0 || position >= mData.size()) {
            return;
        }
        RpcPoi rpcPoi = mData.get(position);
        if (rpcPoi == null) {
            return;
        }
        // The click listeners below keep the position from bind time and read mData at that index
        // when clicked, so they depend on rows being rebound whenever the list changes.
        if (holder instanceof CommonAddressHolder) {
            final RpcPoi poi = mData.get(position);
            if (poi == null) {
                return;
            }
            final CommonAddressItem itemView = (CommonAddressItem) holder.itemView;
            if (poi.base_info == null) {
                return;
            }
            itemView.setOnExpendListener(this);
            itemView.setCommonAddress(poi);
            // Only entries with a poi_id, meaning saved addresses, can be swiped open.
            final boolean expandable = poi.base_info != null && !TextUtil.isEmpty(poi.base_info.poi_id);
            itemView.setExpandable(expandable);


            // 管理模式
            {
                // The row's look always follows the adapter-wide batch-delete flag, so a recycled
                // view never keeps its old mode.
                itemView.setBatchDeleteState(isShowDeleteIcon());

                if (isShowDeleteIcon()) {
                    // 不能向左滑
                    itemView.setExpandable(false);
                    if (expandable) {
                        itemView.setBatchDeleteSelected(batchDeleteHelper.isSelect(poi));
                    } else {
                        itemView.setBatchDeleteSelected(false);
                    }
                    // Clearing these stops the normal-mode handlers from an earlier bind of this
                    // recycled view from firing during batch mode.
                    itemView.setMoreClickListener(null);
                    itemView.setDeleteClickListener(null);
                    // A tap toggles selection. The helper and the check mark change before the
                    // listener is told, so the listener can read the new count through
                    // getSelectDelItemSize.
                    itemView.mDragLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (poi.base_info != null && !TextUtils.isEmpty(poi.base_info.poi_id)) {
                                if (onItemClickListener != null) {
                                    if (mData.get(position) != null) {
                                        // add or remove the poi from the delete-list
                                        if (itemView.isBatchDeleteSelected()) {
                                            batchDeleteHelper.deselect(poi);
                                            // uncheck
                                            itemView.setBatchDeleteSelected(false);
                                            onItemClickListener.onDeleteUnCheck(position, mData.get(position));
                                        } else {
                                            batchDeleteHelper.select(poi);
                                            itemView.setBatchDeleteSelected(true);
                                            onItemClickListener.onDeleteChecked(position, mData.get(position));
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                // 普通模式
                else {
                    // normal click
                    itemView.mDragLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // PoiSelectUtils.isFastClick drops a tap that comes too soon after the
                            // last one, which prevents double navigation.
                            if (PoiSelectUtils.isFastClick()) {
                                return;
                            }
                            // When the row is swiped open, the first tap only closes it and
                            // triggers nothing else.
                            if (itemView.isExpanded()) {
                                itemView.close();
                            } else {
                                // A row in delete state opens its delete action on tap and reports
                                // it as a left-icon delete instead of a normal item click.
                                if (itemView.getDeleteState()) {
                                    itemView.expand();

                                    if (onItemClickListener != null && mData.get(position) != null) {
                                        onItemClickListener.onLeftIconDeleteClick(position, mData.get(position));
                                    }

                                } else {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemClick(v, position);
                                    }
                                }
                            }
                        }
                    });


                    // 删除
                    itemView.setDeleteClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 连续点击判断
                            if (PoiSelectUtils.isFastClick()) {
                                return;
                            }
                            if (onItemClickListener != null) {
                                // The entry is read again at click time and must still have
                                // base_info before the delete is reported.
                                if (mData.get(position) != null && mData.get(position).base_info != null) {
                                    onItemClickListener
                                            .onDeleteClick(position, mData.get(position), itemView.getDeleteState());
                                }
                            }
                        }
                    });
                    // 菜单
                    itemView.setMoreClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PoiSelectUtils.isFastClick()) {
                                return;
                            }
                            // As with the row tap, an open row is closed first and the menu is not
                            // reported.
                            if (itemView.isExpanded()) {
                                itemView.close();
                            } else {
                                if (onItemClickListener != null) {
                                    if (mData.get(position) != null && mData.get(position).base_info != null) {
                                        onItemClickListener.onMoreClick(position, mData.get(position));
                                    }
                                }
                            }
                        }
                    });
                }
            }


        } else if (holder instanceof HomeAndCompanyHolder) {
            final HomeAndCompanyItem itemView = (HomeAndCompanyItem) holder.itemView;
            // Guess addresses come from the shared CollectionManager instance and are read again
            // on every bind.
            final RpcPoi companyAddress = CollectionManager.Companion.getInstance().getCompanyGuessAddressParams();
            final RpcPoi homeAddress = CollectionManager.Companion.getInstance().getHomeGuessAddressParams();
            int showOthersAddressTitle = View.GONE;
            int showSpaceView = View.GONE;
            // Records, for the exposure tracking below, whether this row shows a suggested
            // address.
            boolean isShow = true; // 是否有推荐地址 用于埋点
            String addressType = "";
            final RpcPoi rPoi = mData.get(position);
            if (rPoi.base_info != null) {
                //公司地址是否有推荐地址
                if ("company".equals(rPoi.base_info.srctag)) {
                    // A suggestion is shown only when the row itself has no poi_id, so it is not
                    // set yet, and the guess has a poi_id. Otherwise any earlier suggestion on the
                    // recycled view is cleared.
                    if (TextUtils.isEmpty(rPoi.base_info.poi_id) && companyAddress != null
                            && companyAddress.base_info != null && !TextUtils.isEmpty(companyAddress.base_info.poi_id)) {
                        isShow = true; // 有推荐地址
                        itemView.setGuessAddress(companyAddress);
                    } else {
                        isShow = false; // 无推荐地址
                        itemView.setGuessAddress(null);
                    }
                    // The "other addresses" title and the spacer are shown only under the company
                    // row and are hidden for home.
                    showOthersAddressTitle = View.VISIBLE;
                    showSpaceView = View.VISIBLE;
                    addressType = "company";
                } else {
                    // For a home row this false is only a default; the home branch below sets
                    // isShow again.
                    isShow = false;
                }
                //家庭地址是否有推荐地址
                if ("home".equals(rPoi.base_info.srctag)) {
                    if (TextUtils.isEmpty(rPoi.base_info.poi_id) && homeAddress != null
                            && homeAddress.base_info != null && !TextUtils.isEmpty(homeAddress.base_info.poi_id)) {
                        isShow = true; // 有推荐地址
                        itemView.setGuessAddress(homeAddress);
                    } else {
                        isShow = false; // 无推荐地址
                        itemView.setGuessAddress(null);
                    }
                    addressType = "home";
                }
            } else {
                // Entries without base_info receive both guesses, with the company guess passed
                // last.
                isShow = true; // 有推荐地址
                itemView.setGuessAddress(homeAddress);
                itemView.setGuessAddress(companyAddress);
            }


            {
                // 仅在管理模式下使用：没有地址名称的条目不可选中
                boolean hasDisplayName = true;
                // hasDisplayName turns false only when base_info exists and displayname is empty;
                // an entry without base_info counts as named.
                if (rPoi.base_info != null && TextUtil.isEmpty(rPoi.base_info.displayname)) {
                    hasDisplayName = false;
                }


                final boolean expandable = rPoi.base_info != null && !TextUtil.isEmpty(rPoi.base_info.poi_id);
                {
                    // Exposure is tracked on every bind, including rebinds caused by
                    // notifyDataSetChanged, with 1 when a suggestion was found and 0 otherwise.
                    AddressTrack.trackRecHomeAndCompanySW(addressParam, isShow ? 1 : 0, addressType);
                    itemView.setShowOthersAddressTitle(showOthersAddressTitle);
                    itemView.setShowSpaceView(showSpaceView);
                    itemView.setCommonAddress(rPoi);
                    itemView.setExpandable(expandable);
                }

                // 管理模式
                {
                    if (isShowDeleteIcon()) {
                        // A row shows as selected only if it has a poi_id and the helper holds it;
                        // an unset home or company is never shown checked.
                        itemView.switchToBatchDeleteMode(hasDisplayName, expandable ? batchDeleteHelper.isSelect(rPoi) : false);
                    } else {
                        itemView.switchToNormalMode();
                    }

                    if (isShowDeleteIcon()) {

                        // Batch mode removes the suggestion and every normal-mode listener, so
                        // only selection taps can act.
                        itemView.setExpandable(false);
                        itemView.setGuessAddress(null);
                        itemView.setOnExpendListener(null);
                        itemView.setDeleteClickListener(null);
                        itemView.setUpdateClickListener(null);
                        itemView.setUpdateClickListener(null);
                        itemView.setOnClickGuessAddress(null);
                        itemView.setMoreClickListener(null);

                        // An unnamed row gets no tap handler at all and so can never be selected.
                        if (!hasDisplayName) {
                            itemView.setDragClickListener(null);
                        } else {

                        itemView.setDragClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final RpcPoi poi = rPoi;
                                // Rows without a poi_id are ignored even when tapped, which
                                // matches selectAllForBatchDel skipping them.
                                if (poi.base_info == null || TextUtils.isEmpty(poi.base_info.poi_id)) {
                                    return;
                                }
                                boolean isSelect = itemView.isBatchDeleteSelected();
                                if (isSelect) {
                                    batchDeleteHelper.deselect(poi);
                                    itemView.setBatchDeleteSelected(false);
                                    onItemClickListener.onHomeAndCompanyUnCheck(v, position);
                                } else {
                                    batchDeleteHelper.select(poi);
                                    itemView.setBatchDeleteSelected(true);
                                    onItemClickListener.onHomeAndCompanyChecked(v, position);
                                }
                            }
                        });
                        }
                    } else {

                        // Normal mode puts back the expand listener and every action that batch
                        // mode removed.
                        itemView.setOnExpendListener(this);
                        itemView.setDragClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                //连点判断
                                if (PoiSelectUtils.isFastClick()) {
                                    return;
                                }

                                if (itemView.isExpanded()) {//已经展开
                                    itemView.close();
                                } else {//未展开
                                    if (itemView.getDeleteState()) {//展开删除
                                        itemView.expand();
                                    } else {
                                        if (rPoi.base_info == null) {
                                            return;
                                        }
                                        // An empty poi_id means the address is not set yet, so the
                                        // tap asks the host to pick one rather than open it.
                                        boolean isEmpty = TextUtils.isEmpty(rPoi.base_info.poi_id);
                                        if (isEmpty) {
                                            // Home and company are told apart by position here:
                                            // position 1 counts as home and gives
                                            // onClickToRec(3002, 3) plus a "home" click track,
                                            // while any other position gives (3003, 4) and
                                            // "company".
                                            int rCode = (position == 1) ? 3002 : 3003;
                                            int tCode = (position == 1) ? 3 : 4;
                                            if (onItemClickListener != null) {
                                                onItemClickListener.onClickToRec(rCode, tCode);
                                            }
                                            String commonType = (position == 1) ? "home" : "company";
                                            AddressTrack.trackHomeAndCompanyCK(addressParam, commonType, "", 0.0, 0.0, "");
                                        } else {
                                            if (onItemClickListener != null) {
                                                // On the "editing_favourite" page model a saved
                                                // home/company row does nothing, and the return also
                                                // skips the click tracking below.
                                                if (addressParam != null && addressParam.favouritePageModel.equals("editing_favourite")) {
                                                    return;
                                                }
                                                onItemClickListener.onHomeAndCompanyClickToPoi(v, position);
                                            }
                                            String commonType = (position == 1) ? "home" : "company";
                                            AddressTrack.trackHomeAndCompanyCK(addressParam, commonType, rPoi.base_info.poi_id,
                                                    rPoi.base_info.lat, rPoi.base_info.lng,
                                                    rPoi.base_info.displayname);
                                        }
                                    }
                                }

                            }
                        });

                        itemView.setDeleteClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 连续点击判断
                                if (PoiSelectUtils.isFastClick()) {
                                    return;
                                }
                                if (rPoi.base_info == null) {
                                    return;
                                }
                                // Delete goes ahead only when a presenter can be reached, meaning
                                // the context is a CollectionActivity, even though only the
                                // listener is called.
                                if (getPresenter(CollectionAdapter.this) != null) {
                                    // Example: srctag "home" gives onHomeAndCompanyDelete(3, 1);
                                    // any other tag gives (4, 2).
                                    int rpoiTag = "home".equals(rPoi.base_info.srctag) ? 3 : 4;
                                    int requestCode = "home".equals(rPoi.base_info.srctag) ? 1 : 2;
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onHomeAndCompanyDelete(rpoiTag, requestCode);
                                    }
                                    String commonType = !"home".equals(rPoi.base_info.srctag) ? "company" : "home";
                                    AddressTrack.trackDeleteHomeAndCompanyCK(addressParam, commonType, rPoi.base_info.poi_id, rPoi.base_info.lat, rPoi.base_info.lng);
                                }
                            }
                        });

                        itemView.setUpdateClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //连点判断
                                if (PoiSelectUtils.isFastClick()) {
                                    return;
                                }
                                if (rPoi.base_info == null) {
                                    return;
                                }
                                {
                                    // The request code follows srctag (3004 home, 3005 otherwise),
                                    // while the second code follows position (3 at position 1, 4
                                    // elsewhere).
                                    int reqCode = "home".equals(rPoi.base_info.srctag) ? 3004 : 3005;
                                    int tCode = (position == 1) ? 3 : 4;
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onClickToRec(reqCode, tCode);
                                    }
                                    String commonType = !"home".equals(rPoi.base_info.srctag) ? "company" : "home";
                                    AddressTrack.trackUpdateHomeAndCompanyCK(addressParam, commonType, rPoi.base_info.poi_id, rPoi.base_info.lat, rPoi.base_info.lng);
                                }
                            }
                        });
                        itemView.setOnAddCommonData(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PoiSelectUtils.isFastClick()) {
                                    return;
                                }

                                AddressTrack.trackAddCollectionCK(addressParam);
                                CollectionManager.Companion.getInstance().getCollectionList();
                                // With a limit of exactly one saved address the user sees a toast
                                // instead of going to the add screen; any other limit calls
                                // onClickToRec(3001, 900).
                                int maxCnt = CollectionManager.Companion.getInstance().getUpToCommonMaxCnt();
                                if (maxCnt == 1) {// 如果上限为一个 就不跳转直接toast
                                    ToastHelper.showShortInfo(mContext, R.string.info_realtime_collect_limit_text);
                                } else {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onClickToRec(3001, 900);
                                    }
                                }

                            }
                        });
                        itemView.setOnClickGuessAddress(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //连点判断
                                if (PoiSelectUtils.isFastClick()) {
                                    return;
                                }
                                // Accepting a suggestion needs the presenter, because the update
                                // is done through it.
                                if (getPresenter(CollectionAdapter.this) == null) {
                                    return;
                                }
                                // When the update succeeds the suggestion is removed from this
                                // row; a failure leaves the row unchanged.
                                CollectionPresenter.OnUpdateHomeAndCompanyCallback callback = new CollectionPresenter.OnUpdateHomeAndCompanyCallback() {
                                    @Override
                                    public void onSuccess() {
                                        itemView.setGuessAddress(null);
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                };
                                ICollectionPresenter adapterPresenter = getPresenter(CollectionAdapter.this);
                                if (adapterPresenter != null) {
                                    // 采用推荐地址更新家或公司地址
                                    if ("home".equals(rPoi.base_info.srctag)) {
                                        adapterPresenter.updateHomeAndCompanyAddress(homeAddress, 3, callback, true);
                                    } else if ("company".equals(rPoi.base_info.srctag)) {
                                        adapterPresenter.updateHomeAndCompanyAddress(companyAddress, 4, callback, true);
                                    }
                                }
                                String commonType = "home".equals(rPoi.base_info.srctag) ? "home" : "company";
                                AddressTrack.trackRecHomeAndCompanyCK(addressParam, commonType, rPoi.base_info.poi_id, rPoi.base_info.lat, rPoi.base_info.lng);
                            }
                        });
                        itemView.setMoreClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Unlike the other actions, this menu tap has no fast-click guard;
                                // an open row is closed instead of opening the menu.
                                if (itemView.isExpanded()) {//已经展开，点击关闭
                                    itemView.close();
                                } else {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onHomeAndCompanyMoreClick(v, position);
                                    }
                                }

                            }
                        });
                    }
                }
            }
        } else if (holder instanceof AddCommonAddressHolder) {
            final AddCommonAddressItem itemView = (AddCommonAddressItem) holder.itemView;
            // The add-address row is shown only while the manager's collection list is empty, and
            // is hidden otherwise.
            boolean isShow = CollectionUtil.isEmpty(CollectionManager.Companion.getInstance().getCollectionList());
            itemView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns null whenever the adapter's context is not a CollectionActivity; callers use this
     * null to skip presenter work.
     */
    public static ICollectionPresenter getPresenter(CollectionAdapter adapter) {
        if (!(adapter.mContext instanceof CollectionActivity)) {
            return null;
        }
        return ((CollectionActivity) adapter.mContext).getPresenter();
    }

    /**
     * 判断当前常用地址中的条目是否被全部选中
     */
    public boolean isSelectAll() {
        // The expected total is home plus company, each counted only if set with base_info, plus
        // every saved address. Example: home set, company unset and 3 saved addresses give 4, so
        // all are selected when the helper holds 4 entries.
        int checkedCount = 0;

        RpcPoi homePoi = CollectionManager.Companion.getInstance().getHomeAddressParams();
        if (homePoi != null && homePoi.base_info != null) {
            checkedCount++;
        }
        RpcPoi companyPoi = CollectionManager.Companion.getInstance().getCompanyAddressParams();
        if (companyPoi != null && companyPoi.base_info != null) {
            checkedCount++;
        }

        return (checkedCount + CollectionManager.Companion.getInstance().getCollectionList().size()) == batchDeleteHelper.size();
    }

    /**
     * 选中所有的选项
     */
    public void selectAllForBatchDel() {
        batchDeleteHelper.reset();
        // An empty or null list leaves the selection empty after the reset, and the method returns
        // without refreshing the rows.
        List<RpcPoi> data = CollectionUtil.isEmpty(mData) ? null : mData;
        if (data == null) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            RpcPoi poi = data.get(i);

            if (poi == null) {
                continue;
            }

            // Entries without a poi_id, such as unset home/company or the title and add rows, are
            // skipped, so only real addresses, home and company included, are selected.
            if (poi.base_info == null || TextUtils.isEmpty(poi.base_info.poi_id)) {
                continue;
            }

            batchDeleteHelper.select(poi);
        }

        notifyDataSetChanged();
    }

    public int getSelectDelItemSize() {
        return batchDeleteHelper.size();
    }

    public List<RpcPoi> getToBeDeleteList() {
        return batchDeleteHelper.getToBeDeleteList();
    }

    /**
     * 消除已经选择的删除项（全部消除）
     */
    public void deselectAllForBatchDel() {
        batchDeleteHelper.reset();
        notifyDataSetChanged();
    }

    /**
     * Appends to the end and reports the new range starting at the old size. Example: 3 rows plus
     * 2 new gives notifyItemRangeInserted(3, 2).
     */
    public void addData(List<RpcPoi> rpcPois) {
        mData.addAll(rpcPois);
        notifyItemRangeInserted(mData.size() - rpcPois.size(), rpcPois.size());
        // When the added rows are now the whole list, because it was empty before, a full refresh
        // follows as well. Example: 0 rows plus 2 gives an insert of (0, 2), then
        // notifyDataSetChanged.
        if (rpcPois.size() == (mData == null ? 0 : mData.size())) {
            notifyDataSetChanged();
        }
    }

    /**
     * 常用地址
     */
    public static class CommonAddressHolder extends RecyclerView.ViewHolder {
        /**
         * The cast checks at creation that the row view is a CommonAddressItem, which
         * onBindViewHolder later casts to again.
         */
        public CommonAddressHolder(@NonNull View itemView) {
            super(itemView);
            CommonAddressItem item = (CommonAddressItem) itemView;
        }
    }

    /**
     * 其他地址title
     */
    public static class CommonAddressTitleHolder extends RecyclerView.ViewHolder {

        /**
         * Title rows have no bind logic; onBindViewHolder has no branch for this holder.
         */
        public CommonAddressTitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 点击新增地址
     */
    public static class AddCommonAddressHolder extends RecyclerView.ViewHolder {
        /**
         * Like the other holders, the cast fails with ClassCastException if a view of another kind
         * is passed.
         */
        public AddCommonAddressHolder(@NonNull View itemView) {
            super(itemView);
            AddCommonAddressItem item = (AddCommonAddressItem) itemView;
        }
    }

    /**
     * 家公司地址
     */
    public static class HomeAndCompanyHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder relies on this holder always wrapping a HomeAndCompanyItem when it
         * casts itemView.
         */
        public HomeAndCompanyHolder(@NonNull View itemView) {
            super(itemView);
            HomeAndCompanyItem item = (HomeAndCompanyItem) itemView;
        }
    }
}
