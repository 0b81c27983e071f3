/*
 * Single-line bubble built from one SubMessage, whose toString supplies the accessibility text; a
 * missing message gives a single space.
 */
package com.zenvinia.onecar.component.infowindow.model;

/**
 * 单行Pq气泡
 */
public class OneLinePqInfoModel extends CommonInfoWindowModel {
    private SubMessage message;

    public final SubMessage getMessage() {
        return message;
    }

    @Override
    public String getContentDescription() {
        if (message == null) {
            return " ";
        }
        return message.toString();
    }

}
