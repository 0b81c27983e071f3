package com.zenvinia.travel.psnger.model.response;

import java.io.Serializable;

/**
 * A recall button of the end / cancel message banner ("call return", "call once again"): its
 * title and icon url.
 */
public class EndMessageBtnModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String icon;
}
