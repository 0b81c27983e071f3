/*
 * Reports whether the device's model string equals, ignoring case, any entry in a fixed list of
 * model names. It is a static check with no cached state.
 */
package com.didi.map.core.base.impl;

import com.didi.hawaii.utils.HWSystem;

public class DeviceModelBlacklist {
    private static String[] blacklistedModels = new String[]{"GT-I9508V", "T8950", "R811", "G730-T00", "Y17t", "B199", "8817D", "G9250", "Nexus 5", "MI 4LTE", "HM NOTE 1LTETD", "8705", "5951", "A766", "A590", "T528W", "M8sw", "D816W", "8195", "GN705T", "G3588V", "Y27", "SM-G9008V", "N9109W", "S880", "MI NOTE LTE", "MI NOTE PRO", "LG-D802"};

    public static boolean isBlacklistedModel() {
        String model = HWSystem.getModel();
        for (String blacklistedModel : blacklistedModels) {
            // The match is exact apart from case, so a model name that only contains an entry, or
            // is contained in one, does not match.
            if (model.equalsIgnoreCase(blacklistedModel)) {
                return true;
            }
        }
        return false;
    }
}
