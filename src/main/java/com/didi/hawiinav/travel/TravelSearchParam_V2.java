package com.didi.hawiinav.travel;

import com.didi.hawiinav.http.lsleskeiskm;
import com.didi.hawiinav.outer.json.NavigationPlanParamWrapperJson;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.travel.TravelSearchParam;

public class TravelSearchParam_V2 extends TravelSearchParam {

    public NavigationPlanParamWrapperJson paramWrapper;

    /**
     * Changes the query only when it is not null and HostConstant.ISENCRYPT is set. In that case it
     * also sets signature from the request lines built here. A null query comes back unchanged.
     */
    @Override
    public final String signQuery(String query){
        if(query != null && HostConstant.ISENCRYPT){
            StringBuffer sb = new StringBuffer();
            sb.append("GET\n");
            sb.append(HostConstant.getROUTE_SERVER()).append("\n");
            sb.append(query).append("\n");
            sb.append("User-Agent：").append(MapUtil.getUserAgent()).append("\n");
            signature = lsleskeiskm.zcmsdlfljwpkssd(sb.toString().getBytes());
            query = "?token=" + "YOUR_TOKEN" + "&q=" + "test";
            query += '&' + "strategy" + '=' + "2" +"&fm=" + "1";
        }
        return query;
    }
}
