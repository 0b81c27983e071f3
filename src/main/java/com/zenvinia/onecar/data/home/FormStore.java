/*
 * Holds the ride-order draft the home form edits, as one shared instance: both addresses with
 * where each came from, the depart time, the product, stopovers, passengers and a map of loosely
 * typed extras. The address and timestamp setters copy every write into ExpressShareStore.
 * setProduct and loadCommmonData read those values back from it, so the two stores stay in step
 * when another page changes them. Extra keys start with the productType current at put time, so an
 * extra stored under one product is not found once productType changes. reset drops the
 * destination, extras and passengers but keeps the departure, the depart time and the product.
 */
package com.zenvinia.onecar.data.home;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFStopoverModel;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.travel.psnger.model.RegionalPassengers;
import com.zenvinia.travel.psnger.model.response.EstimateItem;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormStore {
    /**
     * Starts as "now"; getDepartTime and getFlowType both return this same field.
     */
    private String departTime;
    public int level;
    /**
     * Set together with scene and level by setProduct; becomes the prefix of every extra key built
     * in putScopedExtra and getScopedExtra.
     */
    public String productType;
    public String scene;
    private String remark;
    private int sourceType;
    private Address departAddress;
    private Address destAddress;
    private StationInfo stationInfo;
    private String departureExtraInfo;
    private int formMode;

    public final void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    private boolean autoSubmit;

    /**
     * Keys have the form productType + "_" + optional pid + "_" + key; see putScopedExtra for a
     * worked key.
     */
    private Map<String, Object> extraData;
    /**
     * The departure source starts as LOC_REVER and the destination source as UNKOWN (see the
     * constructor).
     */
    private AddressSrcType departSrcType;
    private AddressSrcType destSrcType;
    private ArrayList<RegionalPassengers.RegionalPassenger> passengers;
    private String extraText;
    private String lastSource;
    private long timestamp;
    private boolean needRefresh;
    private Map<String, Boolean> flagMap;
    /**
     * Null means no stopovers. clearWayPoint sets it to null rather than to an empty list, and
     * haveAddedWayPoint treats both the same way.
     */
    private ArrayList<KFStopoverModel> wayPointModels;
    private boolean supportStopover;
    private int dpaStatus;

    /**
     * Where an address was obtained from.
     */
    public enum AddressSrcType {
        UNKOWN,
        LOC_REVER,
        BY_USER,
        BY_USER_AT_ERROR,
        RECOMEND,
        OTHER_APP,
        VOICE
    }

    /**
     * The holder class is only loaded on the first call, so INSTANCE is built lazily, and JVM
     * class initialization creates it only once even with concurrent callers.
     */
    public static final FormStore getInstance() {
        return FormStoreHolder.INSTANCE;
    }

    public final AddressSrcType getDepartSrcType() {
        return this.departSrcType;
    }

    /**
     * After storing the product fields it pulls the addresses and the timestamp back from
     * ExpressShareStore. In that sync the departure keeps its current source type and the
     * destination's becomes UNKOWN.
     */
    public final void setProduct(String productType, String scene, int level) {
        this.productType = productType;
        this.scene = scene;
        this.level = level;
        this.syncFromShareStore();
    }

    /**
     * Empty pid, so the key is just productType + "_" + key; for example, "premium" and
     * "store_key_estimate_item" give "premium_store_key_estimate_item".
     */
    public final void putExtra(String key, Object value) {
        this.putScopedExtra("", key, value);
    }

    public final <T> T getExtra(String key) throws Exception {
        return this.getScopedExtra("", key);
    }

    public final void clearNeedRefresh(boolean flag) {
        this.needRefresh = false;
    }

    public final void setDepartTime(@NonNull String time) {
        this.departTime = time;
    }

    @NonNull
    public final String getDepartTime() {
        return this.departTime;
    }

    /** The flow of the draft: the depart time, "now" or "book". */
    @NonNull
    public final String getFlowType() {
        return this.departTime;
    }

    public final int getSourceType() {
        return this.sourceType;
    }

    public final void clearFlags() {
        this.flagMap.clear();
    }

    public final void setStationInfo(StationInfo info) {
        this.stationInfo = info;
    }

    public final void setDepartureExtraInfo(String extraInfo) {
        this.departureExtraInfo = extraInfo;
    }

    public final String getExtraText() {
        return this.extraText;
    }

    public final void setExtraText(String text) {
        this.extraText = text;
    }

    public final int getFormMode() {
        return this.formMode;
    }

    public final void setFormModeTwo(int formMode) {
        this.formMode = 2;
    }

    /**
     * Example: productType "premium", pid "7", key "seat" gives "premium_7_seat"; a null or empty
     * pid gives "premium_seat". A null productType yields the prefix "null_" through Java string
     * concatenation. A second put under the same key replaces the first value.
     */
    public final void putScopedExtra(String pid, String key, Object value) {
        String prefix = TextUtils.isEmpty(pid) ? "" : pid + "_";
        this.extraData.put(this.productType + "_" + prefix + key, value);
    }

    @SuppressWarnings("unchecked")
    public final <T> T getScopedExtra(String pid, String key) throws Exception {
        String prefix = TextUtils.isEmpty(pid) ? "" : pid + "_";
        // Builds the same composite key as putScopedExtra; an absent key yields null.
        Object obj = extraData.get(this.productType + "_" + prefix + key);
        return (T) obj;
    }

    @Nullable
    public final <T> T findExtra(String key) {
        // Turns getExtra's declared checked Exception into a null return, so callers need no try
        // block.
        try {
            T extra = getExtra(key);
            return extra;
        } catch (Exception e) {
            return null;
        }
    }

    public final <T> T findScopedExtra(String pid, String key) {
        try {
            T extra = getScopedExtra(pid, key);
            return extra;
        } catch (Exception e) {
            return null;
        }
    }

    public final int getExtraInt(String key, int def) {
        return getScopedInt("", key, def);
    }

    /**
     * Unboxes the stored Integer. With nothing stored, getExtraInt("k", 3) returns 3.
     */
    private int getScopedInt(String pid, String key, int def) {
        Integer number = findScopedExtra(pid, key);
        if (number == null) return def;
        return number;
    }

    public final boolean getExtraBoolean(String key, boolean def) {
        return getScopedBoolean("", key, def);
    }

    private boolean getScopedBoolean(String pid, String key, boolean def) {
        Boolean bool = findScopedExtra(pid, key);
        if (bool == null) return def;
        return bool;
    }

    public final EstimateItem getEstimateItem() {
        // The estimate item is an ordinary extra, so it is scoped to the current productType. A
        // null item is still passed to getReallyItem.
        EstimateItem item = findExtra("store_key_estimate_item");
        return EstimateItem.getReallyItem(item);
    }

    /** Stopovers of the current draft in route order; null when none were set. */
    public final ArrayList<KFStopoverModel> getWayPointModels() {
        return wayPointModels;
    }

    public final void setWayPointModels(ArrayList<KFStopoverModel> models) {
        this.wayPointModels = models;
    }

    /** True when the draft holds at least one stopover. */
    public final boolean haveAddedWayPoint() {
        return wayPointModels != null && !wayPointModels.isEmpty();
    }

    public final void clearWayPoint() {
        wayPointModels = null;
    }

    /** Whether the current city supports stopovers. */
    public final boolean isSupportStopover() {
        return supportStopover;
    }

    public final void setSupportStopover(boolean support) {
        this.supportStopover = support;
    }

    public final Address getDepartAddress() {
        return this.departAddress;
    }

    /**
     * The one-argument form records the source as UNKOWN.
     */
    public final void setDepartAddress(Address address) {
        this.setDepartAddress(address, AddressSrcType.UNKOWN);
    }

    /**
     * Records the source, then mirrors the address into ExpressShareStore, so both stores hold the
     * same departure.
     */
    public final void setDepartAddress(Address departAddress, AddressSrcType srcType) {
        this.departSrcType = srcType;
        this.departAddress = departAddress;
        ExpressShareStore.getInstance().setDepartAddress(departAddress);
    }

    public final void setDestAddress(Address address, AddressSrcType srcType) {
        this.destSrcType = srcType;
        this.destAddress = address;
        ExpressShareStore.getInstance().setDestAddress(address);
    }

    public final Address getDestAddress() {
        return this.destAddress;
    }

    public final void setDestAddress(Address address) {
        this.setDestAddress(address, AddressSrcType.UNKOWN);
    }

    /** The start of the trip, same as the departure address. */
    public final Address getStartAddress() {
        return this.departAddress;
    }

    /** City of the departure address, -1 while none is set. */
    public final int getCityId() {
        // Example: no departure set gives -1; otherwise the result is that address's own city id.
        return this.departAddress != null ? this.departAddress.getCityId() : -1;
    }

    /** Product id of the selected estimate item, 0 while none is selected. */
    public final int getProductId() {
        EstimateItem item = getEstimateItem();
        // Reads the scoped estimate extra, so it depends on the current productType.
        return item != null ? item.productId : 0;
    }

    /** A value stored with putExtra, null when absent. */
    @Nullable
    public final Object getStoreValue(String key) {
        return findExtra(key);
    }

    /** The passengers picked for the draft (call for others); empty when none. */
    public final ArrayList<RegionalPassengers.RegionalPassenger> getPassenger() {
        return this.passengers;
    }

    /** How the car is called: 1 when passengers are picked for others, else 0 (for oneself). */
    public final int getCallCarType() {
        // Example: one picked passenger gives 1; an empty or null list gives 0.
        return this.passengers != null && !this.passengers.isEmpty() ? 1 : 0;
    }

    public final int getDpaStatus() {
        return this.dpaStatus;
    }

    public final void setDpaStatus(int status) {
        this.dpaStatus = status;
    }

    /** Sets the destination picked for the draft. */
    public final void updateAddress(Address address, AddressSrcType srcType) {
        this.setDestAddress(address, srcType);
    }

    /** Both ends of the trip are known. */
    public final boolean isAddressReady() {
        return hasBothAddresses();
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean hasBothAddresses() {
        return this.departAddress != null && this.destAddress != null;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        ExpressShareStore.getInstance().setTimestamp(timestamp);
    }

    /**
     * Runs in the order departure, destination, timestamp. Each setter writes back into
     * ExpressShareStore the value it just read from it. The destination goes through the
     * one-argument overload, which resets its source to UNKOWN.
     */
    private void syncFromShareStore() {
        this.setDepartAddress(ExpressShareStore.getInstance().getDepartAddress(), this.departSrcType);
        this.setDestAddress(ExpressShareStore.getInstance().getDestAddress());
        this.setTimestamp(ExpressShareStore.getInstance().getTimestamp());
    }

    /** Restores the draft's addresses and time from the shared store (after a page changed them). */
    public final void loadCommmonData() {
        this.syncFromShareStore();
    }

    /**
     * Setting the destination to null also clears it in ExpressShareStore. The departure, depart
     * time, product, stopovers, flags and timestamp stay as they were.
     */
    public final void reset() {
        this.setDestAddress((Address) null);
        this.extraData.clear();
        if(this.passengers != null)
            this.passengers.clear();
    }

    public final boolean isPremium() {
        // Exact, case-sensitive match; a null productType gives false.
        return "premium".equals(this.productType);
    }

    public final String getRemark() {
        return this.remark;
    }

    public static String getLinkProductSelectedKey(int cur) {
        // Example: cur 2 gives "key_link_product_selected_2".
        return "key_link_product_selected_" + cur;
    }

    private static class FormStoreHolder {
        private static final FormStore INSTANCE = new FormStore();
    }

    public FormStore() {
        this.departTime = "now";
        this.formMode = 1;
        this.remark = "";
        this.extraData = new HashMap();
        this.departSrcType = AddressSrcType.LOC_REVER;
        this.destSrcType = AddressSrcType.UNKOWN;
        this.passengers = new ArrayList();
        this.extraText = "";
        this.lastSource = "";
        this.needRefresh = false;
        this.flagMap = new HashMap();
    }
}
