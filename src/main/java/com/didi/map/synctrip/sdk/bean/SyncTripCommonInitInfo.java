/*
 * Holds the passenger-side settings for starting a sync trip. These are the two order address
 * names, the marker icons and their anchors, the order and product identity, many display and
 * collision switches, and three callbacks. A caller builds it with one of the public constructors
 * and fills the rest through the setters, or through the public fields userId, iSyncActionCallback
 * and extraInfo. The other code then reads the values back through the getters. The start and end
 * walk-line getters combine their own flag with isShowWalkLine, so each answer depends on two
 * fields.
 */
package com.didi.map.synctrip.sdk.bean;

import androidx.annotation.NonNull;

import com.didi.common.mapview.model.DoBestViewType;
import com.didi.map.sdk.sharetrack.callback.ISyncActionCallback;
import com.didi.map.synctrip.sdk.SyncTripCollisionType;
import com.didi.map.synctrip.sdk.mapelements.EndNameMarkerCollisionType;
import com.didi.map.synctrip.sdk.mapelements.StartNameMarkerCollisionType;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.IRealPicCallback;

import kotlin.jvm.functions.Function0;

/**
 * The class declares no serialVersionUID, so the JVM computes one from the class shape. Adding,
 * removing or retyping a field therefore changes that id, and streams written before the change
 * can no longer be read.
 */
public class SyncTripCommonInitInfo implements java.io.Serializable {
    /**
     * True by default. The one-argument constructor leaves it that way, while the other
     * constructors take it as a parameter.
     */
    private boolean isChinese = true;
    /**
     * The two names start as empty strings, so an object from the one-argument constructor returns
     * "" rather than null. The setters assign without a check and can still store null.
     */
    private String orderStartAddressName = "";
    private String orderEndAddressName = "";

    /**
     * These stay zero unless a constructor or setter gives an id.
     */
    private int startMarkerResId;
    private int endMarkerResId;
    /** Anchor of the start and end markers; 0.5, 1 (bottom centre) unless set. */
    private float startMarkerResIdU = 0.5f;
    /**
     * Each pair changes only through setStartMarkerResIdUV or setEndMarkerResIdUV, which set both
     * parts together. No constructor touches the anchors.
     */
    private float startMarkerResIdV = 1.0f;
    private float endMarkerResIdU = 0.5f;
    private float endMarkerResIdV = 1.0f;

    /**
     * Public, and also reachable through getUserId and setUserId. It stays null until set, unlike
     * orderId, businessConfig and configTraceId below, which start as empty strings.
     */
    public String userId;
    /**
     * 0 until setProductId is called.
     */
    private int productId;
    private String orderId = "";
    private String businessConfig = "";
    private String configTraceId = "";

    /**
     * Per-end switches, read only through isShowStartWalkLine and isShowEndWalkLine, which also
     * require isShowWalkLine. Both are true unless a setter turns them off.
     */
    private boolean isShowStartWalkLine = true;
    private boolean isShowEndWalkLine = true;
    /**
     * False by default. The switches from here down start false unless they are initialised to
     * true on their own line.
     */
    private boolean isUseCollisionInfoWindow;
    /**
     * All four collision types start as DEFAULT. Their setters assign without a null check, so a
     * null passed in is what the matching getter returns.
     */
    private SyncTripCollisionType startInfoWindowCollisionType = SyncTripCollisionType.DEFAULT;
    private SyncTripCollisionType carInfoWindowCollisionType = SyncTripCollisionType.DEFAULT;
    private StartNameMarkerCollisionType startNameMarkerCollisionType = StartNameMarkerCollisionType.DEFAULT;
    private EndNameMarkerCollisionType endNameMarkerCollisionType = EndNameMarkerCollisionType.DEFAULT;
    /**
     * Multi-sync is on by default, while isForceIntoMultiSync starts false.
     */
    private boolean isUseMultiSync = true;
    private boolean isForceIntoMultiSync;
    private boolean isStartWalkLineNotCheckStation;
    private boolean isEndWalkLineNotCheckStation;
    /**
     * isShowStartPoiAoi, isShowEndPoiAoi and isShowRealPic start true. isBestViewAfterOverLay
     * through isCarCanRotate start false.
     */
    private boolean isShowStartPoiAoi = true;
    private boolean isShowEndPoiAoi = true;
    private boolean isShowRealPic = true;
    private boolean isBestViewAfterOverLay;
    private boolean isUseOraLocationDirection;
    private boolean isOnTripNew;
    private boolean isStation2Station;
    private boolean isNeedCheckOdPoints;
    private boolean enableScanQRModifyDeparture;
    private boolean isCarCanRotate;
    /**
     * The three callbacks are held by reference and start null. iSyncActionCallback is public, so
     * code can replace it without going through setISyncActionCallback.
     */
    private IRealPicCallback realPicCallback;
    public ISyncActionCallback iSyncActionCallback;
    private Function0<DoBestViewType> doBestViewTypeGetter;

    /**
     * Phone number of the passenger.
     */
    private String passengerPhoneNum;

    /* Display the walking line or not. */
    private boolean isShowWalkLine = true;

    /**
     * Extra information.
     */
    public String extraInfo;

    /**
     * @param orderStartPointName Name of the boarding point.
     * @param orderEndPointName Name of the drop off point.
     * @param passengerId Phone number of the passenger.
     * @param isChinese Localization.
     */
    private SyncTripCommonInitInfo(@NonNull String orderStartPointName, @NonNull String orderEndPointName, @NonNull String passengerId, boolean isChinese) {
        // This constructor is reached only through this(...) from the six-argument constructor.
        // The argument named passengerId is stored as the phone number. @NonNull is only an
        // annotation; nothing here rejects null.
        this.passengerPhoneNum = passengerId;
        this.isChinese = isChinese;
        this.orderStartAddressName = orderStartPointName;
        this.orderEndAddressName = orderEndPointName;
    }

    /**
     * Settings filled in through the setters afterwards.
     * @param passengerId Phone number of the passenger.
     */
    public SyncTripCommonInitInfo(String passengerId) {
        // The other fields keep their initial values. The names are "", isChinese is true, both
        // marker ids are 0 and the anchors are 0.5 and 1.
        this.passengerPhoneNum = passengerId;
    }

    /**
     * @param orderStartPointName Name of the boarding point.
     * @param startIconRes Icon resource id of the boarding point.
     * @param orderEndPointName Name of the drop off point.
     * @param endIconRes Icon resource id of the drop off point.
     * @param passengerId Phone number of the passenger.
     * @param isChinese Localization.
     */
    public SyncTripCommonInitInfo(@NonNull String orderStartPointName, int startIconRes, @NonNull String orderEndPointName,
                                  int endIconRes, @NonNull String passengerId, boolean isChinese) {
        // The delegated constructor sets the names, the phone number and the language first. Only
        // then are the two icon ids stored. The anchors keep their field defaults.
        this(orderStartPointName, orderEndPointName, passengerId, isChinese);
        this.startMarkerResId = startIconRes;
        this.endMarkerResId = endIconRes;
    }

    /**
     * Whether Chinese localization is used.
     */
    public final boolean isChinese() {
        return isChinese;
    }

    public final String getPassengerPhoneNum() {
        // Returns what a constructor received as passengerId. No setter exists, so the value is
        // fixed once the object is built.
        return passengerPhoneNum;
    }

    public final String getOrderStartAddressName() {
        return orderStartAddressName;
    }

    public final String getOrderEndAddressName() {
        return orderEndAddressName;
    }

    public final boolean isShowWalkLine() {
        return isShowWalkLine;
    }

    // The argument is ignored; the walking line is always switched on.
    public final void setShowWalkLine(boolean showWalkLine) {
        isShowWalkLine = true;
    }

    public final int getStartMarkerResId() {
        return startMarkerResId;
    }

    public final int getEndMarkerResId() {
        return endMarkerResId;
    }

    public final String getExtraInfo() {
        // extraInfo has no setter; callers write the public field directly, and this getter reads
        // the same field.
        return extraInfo;
    }

    public final void setChinese(boolean chinese) {
        isChinese = chinese;
    }

    public final void setOrderStartAddressName(String name) {
        orderStartAddressName = name;
    }

    public final void setOrderEndAddressName(String name) {
        orderEndAddressName = name;
    }

    public final void setStartMarkerResId(int resId) {
        startMarkerResId = resId;
    }

    public final void setEndMarkerResId(int resId) {
        endMarkerResId = resId;
    }

    public final void setStartMarkerResIdUV(float u, float v) {
        // For example, setStartMarkerResIdUV(0.5f, 0.5f) moves the start icon's anchor from its
        // bottom centre to its middle. The end anchor is unaffected.
        startMarkerResIdU = u;
        startMarkerResIdV = v;
    }

    public final float getStartMarkerResIdU() {
        return startMarkerResIdU;
    }

    public final float getStartMarkerResIdV() {
        return startMarkerResIdV;
    }

    public final void setEndMarkerResIdUV(float u, float v) {
        endMarkerResIdU = u;
        endMarkerResIdV = v;
    }

    public final float getEndMarkerResIdU() {
        return endMarkerResIdU;
    }

    public final float getEndMarkerResIdV() {
        return endMarkerResIdV;
    }

    public final String getUserId() {
        // Returns the public field, so a value assigned directly to userId also shows up here.
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final int getProductId() {
        return productId;
    }

    public final void setProductId(int productId) {
        this.productId = productId;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final void setOrderId(String orderId) {
        // The setter assigns as given, so setOrderId(null) replaces the "" default with null.
        this.orderId = orderId;
    }

    public final String getBusinessConfig() {
        return businessConfig;
    }

    public final void setBusinessConfig(String businessConfig) {
        this.businessConfig = businessConfig;
    }

    public final String getConfigTraceId() {
        return configTraceId;
    }

    public final void setConfigTraceId(String configTraceId) {
        this.configTraceId = configTraceId;
    }

    /** Walk line to the pickup point; it shows only while the walking line is on. */
    public final boolean isShowStartWalkLine() {
        // isShowWalkLine is only ever assigned true, by its initializer and by setShowWalkLine. So
        // in practice the result equals isShowStartWalkLine alone.
        return isShowWalkLine && isShowStartWalkLine;
    }

    public final void setShowStartWalkLine(boolean show) {
        isShowStartWalkLine = show;
    }

    /** Walk line from the drop-off point; it shows only while the walking line is on. */
    public final boolean isShowEndWalkLine() {
        // Same gating as the start line. With both flags true it returns true. After
        // setShowEndWalkLine(false) it returns false whatever isShowWalkLine holds.
        return isShowWalkLine && isShowEndWalkLine;
    }

    public final void setShowEndWalkLine(boolean show) {
        isShowEndWalkLine = show;
    }

    public final boolean isUseCollisionInfoWindow() {
        return isUseCollisionInfoWindow;
    }

    public final void setUseCollisionInfoWindow(boolean use) {
        isUseCollisionInfoWindow = use;
    }

    public final SyncTripCollisionType getStartInfoWindowCollisionType() {
        // Returns the stored value directly, which is DEFAULT unless
        // setStartInfoWindowCollisionType replaced it.
        return startInfoWindowCollisionType;
    }

    public final void setStartInfoWindowCollisionType(SyncTripCollisionType type) {
        startInfoWindowCollisionType = type;
    }

    public final SyncTripCollisionType getCarInfoWindowCollisionType() {
        return carInfoWindowCollisionType;
    }

    public final void setCarInfoWindowCollisionType(SyncTripCollisionType type) {
        carInfoWindowCollisionType = type;
    }

    public final StartNameMarkerCollisionType getStartNameMarkerCollisionType() {
        return startNameMarkerCollisionType;
    }

    public final void setStartNameMarkerCollisionType(StartNameMarkerCollisionType type) {
        startNameMarkerCollisionType = type;
    }

    public final EndNameMarkerCollisionType getEndNameMarkerCollisionType() {
        return endNameMarkerCollisionType;
    }

    public final void setEndNameMarkerCollisionType(EndNameMarkerCollisionType type) {
        endNameMarkerCollisionType = type;
    }

    public final boolean isUseMultiSync() {
        // Read together with isForceIntoMultiSync. The two flags are independent here; this class
        // does not relate one to the other.
        return isUseMultiSync;
    }

    public final void setUseMultiSync(boolean use) {
        isUseMultiSync = use;
    }

    public final boolean isForceIntoMultiSync() {
        return isForceIntoMultiSync;
    }

    public final void setForceIntoMultiSync(boolean force) {
        isForceIntoMultiSync = force;
    }

    public final boolean isStartWalkLineNotCheckStation() {
        return isStartWalkLineNotCheckStation;
    }

    public final void setStartWalkLineNotCheckStation(boolean notCheck) {
        isStartWalkLineNotCheckStation = notCheck;
    }

    public final boolean isEndWalkLineNotCheckStation() {
        return isEndWalkLineNotCheckStation;
    }

    public final void setEndWalkLineNotCheckStation(boolean notCheck) {
        isEndWalkLineNotCheckStation = notCheck;
    }

    public final boolean isShowStartPoiAoi() {
        return isShowStartPoiAoi;
    }

    public final void setShowStartPoiAoi(boolean show) {
        isShowStartPoiAoi = show;
    }

    public final boolean isShowEndPoiAoi() {
        return isShowEndPoiAoi;
    }

    public final void setShowEndPoiAoi(boolean show) {
        isShowEndPoiAoi = show;
    }

    public final boolean isShowRealPic() {
        return isShowRealPic;
    }

    public final void setShowRealPic(boolean show) {
        isShowRealPic = show;
    }

    public final boolean isBestViewAfterOverLay() {
        return isBestViewAfterOverLay;
    }

    public final void setBestViewAfterOverLay(boolean bestView) {
        isBestViewAfterOverLay = bestView;
    }

    public final boolean isUseOraLocationDirection() {
        return isUseOraLocationDirection;
    }

    public final void setUseOraLocationDirection(boolean use) {
        isUseOraLocationDirection = use;
    }

    public final boolean isOnTripNew() {
        return isOnTripNew;
    }

    public final void setOnTripNew(boolean onTripNew) {
        isOnTripNew = onTripNew;
    }

    public final boolean isStation2Station() {
        return isStation2Station;
    }

    public final void setStation2Station(boolean station2Station) {
        isStation2Station = station2Station;
    }

    public final boolean isNeedCheckOdPoints() {
        return isNeedCheckOdPoints;
    }

    public final void setNeedCheckOdPoints(boolean needCheck) {
        isNeedCheckOdPoints = needCheck;
    }

    public final boolean isEnableScanQRModifyDeparture() {
        // The getter sits apart from its setter, setEnableScanQRModifyDeparture, which is declared
        // after setCarCanRotate below.
        return enableScanQRModifyDeparture;
    }

    /** Whether the car marker may turn with the driver's heading (the departure page hands it to setCarRotate). */
    public final boolean isCarCanRotate() {
        return isCarCanRotate;
    }

    public final void setCarCanRotate(boolean carCanRotate) {
        this.isCarCanRotate = carCanRotate;
    }

    public final void setEnableScanQRModifyDeparture(boolean enable) {
        enableScanQRModifyDeparture = enable;
    }

    public final IRealPicCallback getRealPicCallback() {
        return realPicCallback;
    }

    public final void setRealPicCallback(IRealPicCallback callback) {
        realPicCallback = callback;
    }

    public final ISyncActionCallback getISyncActionCallback() {
        // Reads the public field, so an assignment made directly to iSyncActionCallback is seen
        // here too.
        return iSyncActionCallback;
    }

    public final void setISyncActionCallback(ISyncActionCallback callback) {
        iSyncActionCallback = callback;
    }

    /** Decides which best view a stage takes; null means the default (all elements). */
    public final Function0<DoBestViewType> getDoBestViewTypeGetter() {
        return doBestViewTypeGetter;
    }

    public final void setDoBestViewTypeGetter(Function0<DoBestViewType> getter) {
        doBestViewTypeGetter = getter;
    }

    @Override
    public String toString() {
        // Reports seven fields: the phone number, the language, both names, both icon ids and
        // isShowWalkLine. The ids, the other flags, the anchors and the callbacks do not appear in
        // the output.
        return "SyncTripCommonInitInfo{" +
                "passengerPhoneNum='" + passengerPhoneNum + '\'' +
                ", isChinese=" + isChinese +
                ", orderStartAddressName='" + orderStartAddressName + '\'' +
                ", startMarkerResId=" + startMarkerResId +
                ", orderEndAddressName='" + orderEndAddressName + '\'' +
                ", endMarkerResId=" + endMarkerResId +
                ", isShowWalkLine=" + isShowWalkLine +
                '}';
    }
}
