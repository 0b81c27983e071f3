/*
 * Mutable parameter holder for the end-of-trip scene. It holds a business type that defaults to
 * the car type, the synchronized-display init parameters, the minibus parameter and a getter for
 * the VOY parameter. toString reads the VOY parameter through that getter each time instead of
 * storing it.
 */
package com.didi.map.flow.scene.endtrip;

import androidx.annotation.NonNull;

import com.didi.map.flow.scene.endtrip.voy.VoyEndTripSceneParamGetter;
import com.didi.map.flow.scene.minibus.MiniBusPsgEndTripSceneParam;
import com.didi.map.synctrip.sdk.bean.MapEndServiceInitParams;

public class EndTripSceneParam {
    /**
     * 当前业务类型
     */
    public EndTripBusinessType endTripBusinessType = EndTripBusinessType.END_TRIP_CAR;

    /**
     * 司乘同显初始化参数
     */
    public MapEndServiceInitParams mapEndServiceInitParams;

    /**
     * 附近站
     */
    public MiniBusPsgEndTripSceneParam miniBusEndTripParam;

    /**
     * Supplies the VoyEndTripSceneParam on demand; it may be left null.
     */
    public VoyEndTripSceneParamGetter voyEndTripSceneParamGetter;

    public EndTripBusinessType getEndTripBusinessType() {
        return endTripBusinessType;
    }

    public MapEndServiceInitParams getMapEndServiceInitParams() {
        return mapEndServiceInitParams;
    }

    public MiniBusPsgEndTripSceneParam getMiniBusEndTripParam() {
        return miniBusEndTripParam;
    }

    public void setEndTripBusinessType(EndTripBusinessType endTripBusinessType) {
        this.endTripBusinessType = endTripBusinessType;
    }

    public void setMapEndServiceInitParams(MapEndServiceInitParams mapEndServiceInitParams) {
        this.mapEndServiceInitParams = mapEndServiceInitParams;
    }

    public void setMiniBusEndTripParam(MiniBusPsgEndTripSceneParam miniBusEndTripParam) {
        this.miniBusEndTripParam = miniBusEndTripParam;
    }

    @NonNull
    @Override
    public String toString() {
        // Fields are appended back to back and each reference is wrapped in single quotes, e.g.
        // EndTripSceneParam
        // {endTripBusinessType=END_TRIP_CARmapEndServiceInitParams='null'miniBusEndTripParam='null'voyParam=''}.
        StringBuilder builder = new StringBuilder("EndTripSceneParam {endTripBusinessType=").append(endTripBusinessType)
                .append("mapEndServiceInitParams='").append(mapEndServiceInitParams).append("'miniBusEndTripParam='")
                .append(miniBusEndTripParam).append("'voyParam='");
        // The getter is called twice, once for the null check and once for toString; when the
        // getter or its result is null, an empty string goes between the quotes.
        return builder.append(
                voyEndTripSceneParamGetter != null
                && voyEndTripSceneParamGetter.getVoyEndTripSceneParam() != null
                ? voyEndTripSceneParamGetter.getVoyEndTripSceneParam().toString() : "").append("'}").toString();
    }

    /**
     * Business lines of the end-trip scene, each with a fixed int code of 1, 2 or 3.
     */
    public enum EndTripBusinessType {
        /**
         * 网约车
         **/
        END_TRIP_CAR(1),
        /**
         * 小巴
         **/
        END_TRIP_MINIBUS(2),
        /**
         * 顺风车
         **/
        END_TRIP_VOY(3);

        /**
         * Numeric code per constant: END_TRIP_CAR 1, END_TRIP_MINIBUS 2, END_TRIP_VOY 3.
         */
        public final int type;

        EndTripBusinessType(int type) {
            this.type = type;
        }
    }
}
