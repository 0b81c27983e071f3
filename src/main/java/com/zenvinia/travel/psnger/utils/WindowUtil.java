/*
 * Gives the screen size from SystemUtil as width*height, for example "1080*1920".
 */
package com.zenvinia.travel.psnger.utils;

import com.didi.sdk.util.SystemUtil;

public class WindowUtil {
    public static String getScreenSize() {
        StringBuffer update = new StringBuffer();
        update.append(SystemUtil.getScreenWidth());
        update.append("*");
        update.append(SystemUtil.getScreenHeight());

        return update.toString();
    }


}
