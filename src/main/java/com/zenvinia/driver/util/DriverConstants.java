package com.zenvinia.driver.util;

import com.didi.sdk.business.api.AppInfoService;
import com.didi.sdk.business.api.BusinessInfoService;
import com.didi.sdk.business.api.RequestEnvService;
import com.didi.sdk.foundation.protobuf.CoordinateType;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public interface DriverConstants {

    /**
     * Filled once, when the interface is first initialised. Later environment changes are not
     * reflected.
     */
    String[] hostNames = new String[]{
            RequestEnvService.getInstance().getApiHost(),
            RequestEnvService.getInstance().getPassportHost(),
            RequestEnvService.getInstance().getMessageHost(),
            RequestEnvService.getInstance().getOmgHost(),
            RequestEnvService.getInstance().getResourceHost(),
            "as.driverapp.example",
            "catchdata.driverapp.example",
            "conf.driverapp.example",
            "dpush.driverapp.example",
            "lion.driverapp.example",
            "map-api.driverapp.example",
            "map-poi.driverapp.example",
            "mpx.driverapp.example",
            "security.driverapp.example",
    };

    /**
     * 坐标类型
     */
    CoordinateType coordinateType = CoordinateType.GCJ_02;

    DIDILocationUpdateOption.IntervalMode intervalMode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;

    String appId = AppInfoService.getInstance().getAppKey();


    interface Face {



    }

    interface OneKeyReport{
        /**
         * parseInt throws NumberFormatException on a non-numeric value, which fails initialisation
         * of OneKeyReport.
         */
        int businessId = Integer.parseInt(BusinessInfoService.getInstance().getBusinessId());
    }

    interface AccessState {

    }

    interface Push {
        interface CommonMsgType {
        }
    }
}
