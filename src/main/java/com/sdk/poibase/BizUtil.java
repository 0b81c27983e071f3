package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

public class BizUtil {

    // 家返回1, 公司返回2, 其他返回-1
    public static int getHomeCompanyType(AddressParam addressParam) {

        // addressParam must not be null.
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_HOME) {
            return 1;
        }

        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_COMPANY) {
            return 2;
        }

        return -1;
    }

    /**
     * Sets the country on every POI in the first three lists. At least three lists must be passed
     * or indexing throws; extra lists are ignored. Null or empty lists and POIs without base_info
     * are skipped.
     */
    public static void setCountryForThreeLists(int countryId, String code, ArrayList<RpcPoi>... arrayLists) {
        if(arrayLists!=null){
            for(int i = 0;i<3;i++){
                ArrayList<RpcPoi> pcPois = arrayLists[i];
                if(pcPois!=null&& !pcPois.isEmpty()) {
                    for (RpcPoi rpcPoi : pcPois) {
                        if(rpcPoi.base_info!=null){
                            rpcPoi.base_info.countryId = countryId;
                            rpcPoi.base_info.countryCode = code;
                        }
                    }
                }
            }

        }
    }

    /**
     * Same as above for the first two lists; passing fewer than two throws.
     */
    public static void setCountryForTwoLists(int countryId, String code, ArrayList<RpcPoi>... arrayLists) {
        if(arrayLists!=null){
            for(int i = 0;i<2;i++){
                ArrayList<RpcPoi> pcPois = arrayLists[i];
                if(pcPois!=null&& !pcPois.isEmpty()) {
                    for (RpcPoi rpcPoi : pcPois) {
                        if(rpcPoi.base_info!=null){
                            rpcPoi.base_info.countryId = countryId;
                            rpcPoi.base_info.countryCode = code;
                        }
                    }
                }
            }

        }
    }

}
