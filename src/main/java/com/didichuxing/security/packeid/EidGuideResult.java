package com.didichuxing.security.packeid;

import java.io.Serializable;

/**
 * "result" of the eID guide request (PackEidFacade): whether to show the guide page first and the
 * page colours. JSON keys = field names.
 */
public class EidGuideResult implements Serializable {
    public boolean guidePageSwitch;
    public ViewColor viewColor;

    public static class ViewColor implements Serializable {
        public String themeColor;
        public String gradientStartColor;
        public String gradientEndColor;
    }
}
