/*
 * Builds and manages a vertical stack of city-and-address input rows, one
 * WayPointCityAndAddressContainer per WayPointDataPair, and relays their focus and text events to
 * an IWayPointHeaderistener. setAddressParam creates the rows from the param's pair list and
 * appends a type 2 row if none exists. The add button inserts type 5 rows just above the last row
 * until four rows exist. Focus listeners record the focused row in currentFocusItem and copy its
 * search target address into the shared AddressParam before searches are requested.
 * setAddressParam and setPoiSelectHeaderViewListener must both run before the user interacts,
 * since several callbacks use the param and the listener without null checks.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvinia.rider.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.WayPointUtil;
import com.sdk.address.waypoint.IWayPointHeaderistener;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

public class WayPointHeaderView extends ConstraintLayout {
    /**
     * Shown again (VISIBLE) when a clear happens with three rows present, and hidden (GONE) once
     * four rows exist.
     */
    public ImageView addButton = null;
    private ViewGroup addressContainer = null;
    private AddressParam addressParam = null;
    /**
     * Row whose city or address field last gained focus; null until the first focus event, and
     * read by the address text callback and hasDuplicateNeighbor.
     */
    private WayPointCityAndAddressContainer currentFocusItem = null;
    private IWayPointHeaderistener listener = null;
    /**
     * Background of the address container; setBackGroundView insets its layer 0 so the top edge
     * moves down past the non-editable rows.
     */
    private LayerDrawable containerBackground = null;
    /**
     * Left inset of the address container background.
     */
    private int startInset = WayPointUtil.dipToPx(getContext(), 48.0F);
    private WayPointCityAndAddressContainer.OnChangeModeListener changeModeListener = new WayPointCityAndAddressContainer.OnChangeModeListener() {
    };
    /**
     * A single instance is shared by every row, so each callback gets the row that fired it as its
     * second argument.
     */
    private WayPointCityAndAddressContainer.CityandAddressItemListener cityAddressItemListener = new WayPointCityAndAddressContainer.CityandAddressItemListener() {
        @Override
        public final void onAddressTextChanged(Editable editable, WayPointCityAndAddressContainer wayPointCityAndAddressContainer) {
            // The target address comes from the focused row, not necessarily the row that fired;
            // this throws if no row has received focus yet, because getCurrentFocusCityAddressItem
            // returns null then.
            if (WayPointHeaderView.this.getCurrentFocusCityAddressItem().getSearchTargetAddress() != null) {
                WayPointHeaderView.this.addressParam.targetAddress = WayPointHeaderView.this.getCurrentFocusCityAddressItem().getSearchTargetAddress();
                WayPointHeaderView.this.addressParam.city_id = WayPointHeaderView.this.addressParam.targetAddress.city_id;
            }
            // A null Editable becomes an empty query; unlike the city callback, the listener is
            // not null-checked here.
            WayPointHeaderView.this.listener.onSearchAddress(wayPointCityAndAddressContainer.dataPair.addressType, WayPointHeaderView.this.addressParam, editable == null ? "" : editable.toString());
        }

        @Override
        public final void onCityTextChanged(Editable editable, WayPointCityAndAddressContainer wayPointCityAndAddressContainer) {
            if (WayPointHeaderView.this.listener != null) {
                WayPointHeaderView.this.listener.onSearchCity(wayPointCityAndAddressContainer.dataPair.addressType, editable == null ? "" : editable.toString());
            }
        }

        @Override
        public final void onAddressCleared(WayPointCityAndAddressContainer wayPointCityAndAddressContainer) {
            // With exactly three rows at clear time, adding is enabled again because four is the
            // cap, and the type 5 rows recompute their hints.
            if (WayPointHeaderView.this.addressContainer.getChildCount() == 3) {
                WayPointHeaderView.this.addButton.setVisibility(0);
                WayPointHeaderView.this.refreshWayPointItems();
            }
            if (WayPointHeaderView.this.listener != null) {
                WayPointHeaderView.this.listener.onAddressItemCleared();
            }
        }
    };

    /**
     * Inflates the header layout into this view and wires the add button; every constructor calls
     * it, so the container and button fields are set before any other method runs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_city_address_header, this);
        this.addressContainer = (ViewGroup) findViewById(R.id.way_point_address_container);
        this.containerBackground = (LayerDrawable) this.addressContainer.getBackground();
        this.addButton = (ImageView) findViewById(R.id.way_point_add_button);
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new pair gets type 5, and because addAddressItem is called with true it
                // inherits the first row's city and is inserted above the last row.
                WayPointDataPair pair = new WayPointDataPair();
                pair.addressType = 5;
                WayPointHeaderView.this.addAddressItem(pair, true);
                // Checked after insertion: from three rows, one click makes four and hides the
                // button, so clicks cannot push the count past four.
                if (WayPointHeaderView.this.getAddressItemCount() == 4) {
                    WayPointHeaderView.this.addButton.setVisibility(8);
                }
                AddressTrack.trackWaypointAddClick();
            }
        });
    }

    public WayPointHeaderView(Context context) {
        super(context);
        initView();
    }

    public WayPointHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public WayPointHeaderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    /**
     * Asks every type 5 row to recompute its hint; rows of other types are left alone.
     */
    private void refreshWayPointItems() {
        for (int i = 0; i < this.addressContainer.getChildCount(); i++) {
            WayPointCityAndAddressContainer wayPointCityAndAddressContainer = (WayPointCityAndAddressContainer) this.addressContainer.getChildAt(i);
            if (wayPointCityAndAddressContainer.dataPair.addressType == 5) {
                wayPointCityAndAddressContainer.updateHint();
            }
        }
    }

    /**
     * Appends rows without removing existing ones, so a second call adds a second set; a null
     * param throws when its pair list is read.
     */
    public final void setAddressParam(AddressParam addressParam2) {
        this.addressParam = addressParam2;
        generateAddressItems(addressParam2.wayPointDataPairList);
    }

    private void generateAddressItems(ArrayList<WayPointDataPair> arrayList) {
        StringBuilder sb = new StringBuilder("generateAddressItem ==");
        sb.append(!CollectionUtil.isEmpty(arrayList) ? WayPointUtil.joinWayPoints(arrayList) : "PairList is empty");
        PoiBaseBamaiLog.log("WayPointHeaderView", sb.toString());
        // A null or empty list creates no rows and skips the background, button and focus updates
        // below.
        if (!CollectionUtil.isEmpty(arrayList)) {
            // z records whether any pair has type 2; i counts the pairs that are not editable.
            boolean z = false;
            int i = 0;
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                // Rows are appended in list order with false, so each keeps the rpcCity its pair
                // already carries.
                addAddressItem(arrayList.get(i2), false);
                if (arrayList.get(i2).addressType == 2) {
                    z = true;
                }
                if (!arrayList.get(i2).isEnableEdit) {
                    i++;
                }
            }
            // With no type 2 pair, an editable one is appended last with the first row's city; for
            // example two pairs without type 2 yield three rows, the last being the new one.
            if (!z) {
                WayPointDataPair wayPointDataPair = new WayPointDataPair();
                wayPointDataPair.addressType = 2;
                wayPointDataPair.rpcCity = ((WayPointCityAndAddressContainer) this.addressContainer.getChildAt(0)).dataPair.rpcCity;
                wayPointDataPair.isEnableEdit = true;
                addAddressItem(wayPointDataPair, false);
            }
            // Moves the background's top down 40dp for each non-editable pair; see
            // setBackGroundView.
            setBackGroundView(i);
            // Uses >= because the supplied list can already hold more rows than the four the add
            // button allows.
            if (getAddressItemCount() >= 4) {
                this.addButton.setVisibility(8);
            }
            focusFirstEmptyItem();
        }
    }

    /**
     * Sets layer 0's left inset to startInset and its top inset to 40dp times i, in pixels; for
     * example two non-editable pairs give a top inset of 80dp, and zero gives none.
     */
    private void setBackGroundView(int i) {
        this.containerBackground.setLayerInset(0, this.startInset, WayPointUtil.dipToPx(getContext(), 40.0F) * i, 0, 0);
    }

    /**
     * Creates a row for the pair, wires the shared and per-row listeners, and adds it. With z true
     * the pair's rpcCity is overwritten with the first row's, the row goes before the last child,
     * focus moves to the first empty row and the listener hears onWayPointAdded; the container
     * must then already hold a row, since child 0 is read first.
     */
    public final void addAddressItem(WayPointDataPair wayPointDataPair, boolean z) {
        WayPointDataPair wayPointDataPair2 = wayPointDataPair;
        if (z) {
            wayPointDataPair2.rpcCity = ((WayPointCityAndAddressContainer) this.addressContainer.getChildAt(0)).dataPair.rpcCity;
        }
        // The row receives the current addressParam, which is why setAddressParam assigns the
        // field before generating rows.
        final WayPointCityAndAddressContainer wayPointCityAndAddressContainer = new WayPointCityAndAddressContainer(getContext(), wayPointDataPair2, this.addressParam);
        wayPointCityAndAddressContainer.setCityandAddressItemListener(this.cityAddressItemListener);
        wayPointCityAndAddressContainer.setChangeModeListener(this.changeModeListener);
        wayPointCityAndAddressContainer.getSearchCityEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                // On gain the row is recorded as focused and the listener told; on loss the row
                // may switch back to its city display.
                if (z) {
                    WayPointHeaderView.this.currentFocusItem = wayPointCityAndAddressContainer;
                    WayPointHeaderView.this.listener.onCityInputFocus(true, wayPointCityAndAddressContainer.getSearchCityEditTextErasable());
                    WayPointHeaderView.this.listener.onCityFocused();
                    return;
                }
                wayPointCityAndAddressContainer.showCityViewIfAllowed();
            }
        });
        wayPointCityAndAddressContainer.getSearchAddressEditTextErasable().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                // On gain, this row's target address and city id are copied into the shared param
                // before an empty-query search is requested, and the clear icon shows only when
                // the field has text.
                if (z) {
                    WayPointHeaderView.this.currentFocusItem = wayPointCityAndAddressContainer;
                    WayPointHeaderView.this.listener.onAddressFocused();
                    if (wayPointCityAndAddressContainer.getSearchTargetAddress() != null) {
                        WayPointHeaderView.this.addressParam.targetAddress = wayPointCityAndAddressContainer.getSearchTargetAddress();
                        WayPointHeaderView.this.addressParam.city_id = WayPointHeaderView.this.addressParam.targetAddress.city_id;
                    }
                    Editable text = wayPointCityAndAddressContainer.getSearchAddressEditTextErasable().getText();
                    wayPointCityAndAddressContainer.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(text));
                    WayPointHeaderView.this.listener.onSearchAddress(wayPointCityAndAddressContainer.dataPair.addressType, WayPointHeaderView.this.addressParam, "");
                    return;
                }
                // On loss the clear icon hides and the row is given back the rpcPoi of the pair it
                // was built from.
                wayPointCityAndAddressContainer.getSearchAddressEditTextErasable().setClearIconVisible(false);
                wayPointCityAndAddressContainer.setRpcPoi(wayPointDataPair.rpcPoi);
            }
        });
        if (z) {
            // Index count-1 places the new row just before the last child, so the last row stays
            // last; for example rows A, B become A, new, B.
            this.addressContainer.addView(wayPointCityAndAddressContainer, this.addressContainer.getChildCount() - 1);
            focusFirstEmptyItem();
            if (this.listener != null) {
                this.listener.onWayPointAdded();
            }
        } else {
            this.addressContainer.addView(wayPointCityAndAddressContainer);
        }
        // The hint is refreshed after insertion, once the row sits in the container.
        wayPointCityAndAddressContainer.updateHint();
    }

    /**
     * Returns the rows' own pair objects, in row order, for rows whose poi exists and has base
     * info; unfilled rows are skipped, so the result can be shorter than the row count.
     */
    public ArrayList<WayPointDataPair> getWaytPointPairList() {
        ArrayList<WayPointDataPair> arrayList = new ArrayList<>();
        for (int i = 0; i < this.addressContainer.getChildCount(); i++) {
            WayPointCityAndAddressContainer wayPointCityAndAddressContainer = (WayPointCityAndAddressContainer) this.addressContainer.getChildAt(i);
            if (wayPointCityAndAddressContainer.dataPair.rpcPoi != null && wayPointCityAndAddressContainer.dataPair.rpcPoi.isBaseInforNotEmpty()) {
                arrayList.add(wayPointCityAndAddressContainer.dataPair);
            }
        }
        return arrayList;
    }

    /**
     * Only a null rpcPoi counts as empty; returns -1 when every row has a poi.
     */
    public int getFirstEmptyChildIndex() {
        for (int i = 0; i < this.addressContainer.getChildCount(); i++) {
            if (((WayPointCityAndAddressContainer) this.addressContainer.getChildAt(i)).dataPair.rpcPoi == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses only the null-poi test, so a poi without base info counts as filled here even though
     * getWaytPointPairList leaves it out.
     */
    public final boolean isAllAddressFilled() {
        return getFirstEmptyChildIndex() == -1;
    }

    /**
     * Does nothing when every row has a poi.
     */
    public final void focusFirstEmptyItem() {
        int firstEmptyChildIndex = getFirstEmptyChildIndex();
        if (firstEmptyChildIndex != -1) {
            ((WayPointCityAndAddressContainer) this.addressContainer.getChildAt(firstEmptyChildIndex)).requestAddressFocus();
        }
    }

    public void setPoiSelectHeaderViewListener(IWayPointHeaderistener iWayPointHeaderistener) {
        this.listener = iWayPointHeaderistener;
    }

    public WayPointCityAndAddressContainer getCurrentFocusCityAddressItem() {
        return this.currentFocusItem;
    }

    /**
     * Compares the given poi with the rows directly above and below the focused row; the first row
     * has no upper neighbour and the last row no lower one.
     */
    public final boolean hasDuplicateNeighbor(RpcPoi rpcPoi) {
        RpcPoi rpcPoi2;
        int indexOfChild = this.addressContainer.indexOfChild(this.currentFocusItem);
        if (indexOfChild > 0) {
            rpcPoi2 = ((WayPointCityAndAddressContainer) this.addressContainer.getChildAt(indexOfChild - 1)).dataPair.rpcPoi;
        } else {
            rpcPoi2 = null;
        }
        RpcPoi rpcPoi3 = indexOfChild < getAddressItemCount() - 1 ? ((WayPointCityAndAddressContainer) this.addressContainer.getChildAt(indexOfChild + 1)).dataPair.rpcPoi : null;
        if (isSamePoi(rpcPoi, rpcPoi2) || isSamePoi(rpcPoi, rpcPoi3)) {
            return true;
        }
        return false;
    }

    /**
     * True only when both pois have base info, the first has a non-empty poi_id, and the two ids
     * match ignoring case; any null or missing data gives false.
     */
    private boolean isSamePoi(RpcPoi rpcPoi, RpcPoi rpcPoi2) {
        return rpcPoi != null && rpcPoi.isBaseInforNotEmpty() && rpcPoi2 != null && rpcPoi2.isBaseInforNotEmpty() && !TextUtils.isEmpty(rpcPoi.base_info.poi_id) && rpcPoi.base_info.poi_id.equalsIgnoreCase(rpcPoi2.base_info.poi_id);
    }

    /**
     * Counts every row, not only type 5 ones.
     */
    public int getAddressItemCount() {
        return this.addressContainer.getChildCount();
    }

    public final boolean hasWayPoint() {
        return getWayPointCount() > 0;
    }

    /**
     * Counts rows of type 5, the type the add button creates; for example three rows of which one
     * is type 5 give 1.
     */
    public int getWayPointCount() {
        int i = 0;
        for (int i2 = 0; i2 < this.addressContainer.getChildCount(); i2++) {
            if (((WayPointCityAndAddressContainer) this.addressContainer.getChildAt(i2)).dataPair.addressType == 5) {
                i++;
            }
        }
        return i;
    }
}
