/*
 * Supplies the values behind IFinPayInitParam and is marked as a service provider; of its five
 * methods only cityId and extraParams return values, the rest return null.
 */
package com.zenvinia.onecar.lorretro.component.pay;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.fennevex.pay.pay.IFinPayInitParam;
import com.zenvinia.onecar.lib.location.LocationController;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider
public class FinPayInit implements IFinPayInitParam  {
    @Override
    public String lng() {
        return null;
    }

    @Override
    public String lat() {
        return null;
    }

    @Override
    public String cityId() {
        return String.valueOf(LocationController.getInstance().getCityId());
    }

    @Override
    public String phone() {
        return null;
    }

    @Override
    public Map<String, String> extraParams() {
        // A new map is built on each call, holding the same three fixed source entries every time.
        Map<String, String> map = new HashMap<>();
        map.put("sourceApp", "pigApp");
        map.put("sourceScene", "pigPay");
        map.put("sourceChannel", "checkstand");
        return map;
    }
}
