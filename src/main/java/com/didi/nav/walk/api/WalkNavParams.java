/*
 * Carries the inputs of one walking-navigation session and doubles as the list of string constants
 * used as Intent extra keys and refer values. WalkNavManager reads the public fields into an
 * Intent. The class is also Parcelable: writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a parcel holds values by position, not by name.
 */
package com.didi.nav.walk.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.fenrano.hawaii.pedestrian.search.IPedestrianRouteSearcher;

import java.util.ArrayList;

@Keep
public class WalkNavParams implements Parcelable {

    /**
     * Constants prefixed WALK_ or NAV_ are the extra keys WalkNavManager.startWalkNav writes; the
     * sender and any reader must use the same strings.
     */
    public static final String WALK_REFER = "walk_refer";

    public static final String WALK_AR_DIRECTION_AVAILABLE = "walk_ar_direction_available";
    public static final String WALK_ORDER_STATUS = "walk_order_status";

    /**
     * REFER_ values are stored in mRefer to tell which entry point opened navigation; only
     * REFER_WANGYUECHE_GETIN and REFER_WANGYUECHE_GETOFF trigger the network and permission checks
     * in WalkNavManager.
     */
    public static final String REFER_GONGJIAO_TAB = "gongjiao_haitun_tab";
    public static final String REFER_AR = "ar";
    public static final String REFER_GONGJIAO = "gongjiao";
    public static final String REFER_QINGJU = "qingju";
    //网约车-上车点
    public static final String REFER_WANGYUECHE_GETIN = "wangyueche_getin";
    //网约车-下车点
    public static final String REFER_WANGYUECHE_GETOFF = "wangyueche_getoff";
    public static final String REFER_VOY_GETIN = "voy_getin";
    public static final String REFER_VOY_GETOFF = "voy_getoff";
    //小巴
    public static final String REFER_XIAOBA_GETIN = "xiaoba_getin";
    public static final String REFER_XIAOBA_GETOFF = "xiaoba_getoff";
    public static final String REFER_DABA_GETIN = "daba_getin";
    public static final String REFER_DABA_GETOFF = "daba_getoff";
    public static final String REFER_SELFDRIVING = "dolphin_routeselection";

    public static final String NAV_OPTION_SCENE = "walk_nav_option_scene";

    public static final String WALK_ORDER_ID = "walk_order_id";
    /**
     * Unlike the others, these keys carry no walk_ prefix, so they share the Intent's extra
     * namespace with any other extra of the same name.
     */
    public static final String WALK_USER_ID = "user_id";
    public static final String WALK_BIZ_TYPE = "biz_type";
    public static final String WALK_SOURCE = "source";
    public static final String WALK_TICKET = "ticket";
    public static final String WALK_VERSION = "version";
    public static final String WALK_START_POI = "walk_start_poi";
    public static final String WALK_END_POI = "walk_end_poi";
    public static final String WALK_PASS_WAY_POI = "walk_pass_way_poi";
    public static final String WALK_IS_STATION_TO_STATION = "walk_is_station_to_station";
    public static final String WALK_ACCESS_KEY_IDE = "walk_access_key_id";

    public static final String TO_PAGE_TRIP_REVIEW = "tripreview";    //返回行程回顾
    public static final String TO_PAGE_HOME = "homepage";   //返回首页
    public static final String TO_PAGE_FULL_NAVI = "full_navi";

    public String mUserId;
    public String mRefer;
    public String mOrderId;
    public int mBizType;
    public int mSource;

    public String mTicket;
    public String mVersion;
    public NaviPoi mStartPoi;  // 起点
    public NaviPoi mEndPoi;    // 终点
    /**
     * Written to the parcel but not copied into the Intent by WalkNavManager.
     */
    public boolean isManualStartPoint;  // 是否是手动起点开启导航
    /**
     * Neither written to the parcel nor put into the Intent, so it is always null after a parcel
     * round trip.
     */
    public IPedestrianRouteSearcher.Response routeResponse;
    public ArrayList<NaviPoi> mPassWayPoi;  // 途经点
    public boolean isArDirectionAvailable;

    //订单当前状态
    public OrderStatusParams mOrderStatusParams = null;
    // 行程id
    public String mTripId;
    public int mRouteIndex;
    public boolean isShouldToTripFinish;
    public boolean isStationToStation;
    public int navOptionScene;
    public String mAccessKeyId;

    public WalkNavParams() {}

    @Override
    public String toString() {
        return "WalkNavParams{" +
                "mUserId='" + mUserId + '\'' +
                ", mRefer='" + mRefer + '\'' +
                ", mOrderId='" + mOrderId + '\'' +
                ", mBizType=" + mBizType +
                ", mSource='" + mSource + '\'' +
                ", mTicket='" + mTicket + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mStartPoi=" + mStartPoi +
                ", mEndPoi=" + mEndPoi +
                ", mPassWayPoi=" + mPassWayPoi +
                ", routeResponse=" + routeResponse +
                ", isManualStartPoint=" + isManualStartPoint +
                ", isArDirectionAvailable=" + isArDirectionAvailable +
                ", mOrderStatusParams=" + mOrderStatusParams +
                ", mTripId='" + mTripId + '\'' +
                ", routeIndex='" + mRouteIndex + '\'' +
                ", isShouldToTripFinish='" + isShouldToTripFinish + '\'' +
                ", isStationToStation='" + isStationToStation + '\'' +
                ", navOptionScene='" + navOptionScene + '\'' +
                ", mAccessKeyId='" + mAccessKeyId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing, which leaves the reader with nothing to read.
        if (dest == null) {
            return;
        }
        // Wire order of the 19 values: the Parcel constructor reads them in exactly this sequence,
        // so adding, dropping or moving a write on one side only shifts every later read on the
        // other.
        dest.writeString(mUserId);
        dest.writeString(mRefer);
        dest.writeString(mOrderId);
        dest.writeInt(mBizType);
        dest.writeString(mTicket);
        dest.writeString(mVersion);
        // mSource is written after mVersion, not in field declaration order; the constructor reads
        // it at the same position.
        dest.writeInt(mSource);
        dest.writeParcelable(mStartPoi, flags);
        dest.writeParcelable(mEndPoi, flags);
        // writeTypedList writes no class names, only a length and each element, with -1 for a null
        // list; createTypedArrayList below turns that back into null.
        dest.writeTypedList(mPassWayPoi);
        // Each boolean takes one byte, 1 or 0, and is read back as "!= 0".
        dest.writeByte((byte) (isManualStartPoint ? 1 : 0));
        dest.writeByte((byte) (isArDirectionAvailable ? 1 : 0));
        dest.writeParcelable(mOrderStatusParams, flags);
        dest.writeString(mTripId);
        dest.writeInt(mRouteIndex);
        dest.writeByte((byte) (isShouldToTripFinish ? 1 : 0));
        dest.writeByte((byte) (isStationToStation ? 1 : 0));
        dest.writeInt(navOptionScene);
        dest.writeString(mAccessKeyId);
    }

    /**
     * Parcelable requires this static CREATOR for unmarshalling; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<WalkNavParams> CREATOR = new Creator<WalkNavParams>() {
        @Override
        public WalkNavParams createFromParcel(Parcel in) {
            return new WalkNavParams(in);
        }

        @Override
        public WalkNavParams[] newArray(int size) {
            return new WalkNavParams[size];
        }
    };

    public WalkNavParams(Parcel in) {
        // A null parcel leaves every field at its Java default: null strings and objects, 0 and
        // false.
        if (in == null) {
            return;
        }
        this.mUserId = in.readString();
        this.mRefer = in.readString();
        this.mOrderId = in.readString();
        this.mBizType = in.readInt();
        this.mTicket = in.readString();
        this.mVersion = in.readString();
        this.mSource = in.readInt();
        // The NaviPoi class loader is used to resolve the class name stored by writeParcelable.
        this.mStartPoi = in.readParcelable(NaviPoi.class.getClassLoader());
        this.mEndPoi = in.readParcelable(NaviPoi.class.getClassLoader());
        // Uses NaviPoi.CREATOR directly because writeTypedList stored no class name.
        this.mPassWayPoi = in.createTypedArrayList(NaviPoi.CREATOR);
        this.isManualStartPoint = in.readByte() != 0;
        this.isArDirectionAvailable = in.readByte() != 0;
        this.mOrderStatusParams = in.readParcelable(OrderStatusParams.class.getClassLoader());
        this.mTripId = in.readString();
        this.mRouteIndex = in.readInt();
        this.isShouldToTripFinish = in.readByte() != 0;
        this.isStationToStation = in.readByte() != 0;
        this.navOptionScene = in.readInt();
        this.mAccessKeyId = in.readString();
    }

}
