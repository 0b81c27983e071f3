/*
 * Derives estimate and car-selection values from the current state of the FormStore singleton, so
 * results depend on what the form holds at call time. getEstimateExtraParams serializes the
 * destination coordinates and carpool flag. getCarType resolves a car level through
 * CarConfigStore, trying the estimate item, then the form level, then the business id.
 * getBusinessId prefers the estimate item and falls back to BusinessRegistry by name.
 */
package com.zenvinia.onecar.business.car.util;

import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.onecar.base.BusinessRegistry;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.travel.psnger.model.response.EstimateItem;
import com.zenvinia.travel.psnger.store.CarConfigStore;

import org.json.JSONObject;

public class CarSlidingAssistant {

    /**
     * Gives "" when neither destination nor estimate item exists, or on any exception.
     */
    public static String getEstimateExtraParams() {
        String json = "";
        try {
            Address dest = FormStore.getInstance().getDestAddress();
            // A stored extra that is not an EstimateItem throws ClassCastException here, which the
            // catch turns into "".
            EstimateItem item = (EstimateItem) FormStore.getInstance().getExtra("store_key_estimate_item");
            JSONObject o = new JSONObject();
            if (dest != null) {
                // Values are stored as strings, e.g. latitude 30.5 becomes "30.5", and a
                // non-carpool item adds "carpooling":"0".
                o.put("tlat", String.valueOf(dest.getLatitude()));
                o.put("tlng", String.valueOf(dest.getLongitude()));
            }
            if (item != null) {
                o.put("carpooling", String.valueOf(item.isCarPool()? 1 : 0));
            }
            // Serializes only when a key was added, so callers get "" rather than "{}".
            if (null != dest || null != item) {
                json = o.toString();
            }
        } catch (Exception e) {
            return "";
        }
        return json;
    }

    public static int getCarType(BusinessInfo businessInfo) {
        // level is used only in the log line.
        int level = 0;
        int type = 0;
        try {
            EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
            if (estimateItem != null) {
                level = estimateItem.carTypeId;
                type = CarConfigStore.getInstance().getCarLevel(estimateItem.carTypeId);
            } else {
                // With no estimate item, the form's level is turned into a string key for the
                // level map.
                type = CarConfigStore.getInstance().getCarLevelMap(FormStore.getInstance().level + "");
            }
            LogUtil.logDebug("CarSlidingAssistant getCarType estimateItem.carTypeId ="
                    + level + " type=" + type + "form sid=" + FormStore.getInstance().productType);
        } catch (Exception e) {
            // A failure leaves type as it was before the throw, usually 0, which triggers the
            // fallback below.
            e.printStackTrace();
            LogUtil.logDebug("CarSlidingAssistant getCarType exception return null");
        }
        // 0 counts as unresolved; the business id becomes the map key, and a null businessInfo
        // leaves the result at 0.
        if (type == 0 && null != businessInfo) {
            type = CarConfigStore.getInstance().getCarLevelMap(String.valueOf(businessInfo.getBusinessId()));
            LogUtil.logDebug("CarSlidingAssistant getCarType type " + type + " bid :: "
                    + businessInfo.getBusinessId());
        }
        return type;
    }

    public static int getBusinessId(BusinessInfo businessInfo) {
        int businessId = 0;
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        // The estimate item's businessId wins when non-zero.
        if (estimateItem != null) {
            businessId = estimateItem.businessId;
        }
        if (businessId == 0) {
            // Reached when there is no item or its id is 0; businessInfo must then be non-null.
            businessId = BusinessRegistry.getId(businessInfo.getName());
        }
        return businessId;
    }
}
