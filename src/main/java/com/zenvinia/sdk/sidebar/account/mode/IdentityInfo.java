/*
 * Serializable holder of public title, label and content fields for an identity entry; each String
 * starts null and each int starts at zero until a caller assigns it.
 */
package com.zenvinia.sdk.sidebar.account.mode;

import java.io.Serializable;

public class IdentityInfo implements Serializable {

    public String titleImage = null;
    public int titleImageId = 0;
    public String titleText = null;
    public String labelText = null;
    public String contentImage = null;
    public int contentImageId = 0;
    public String contentText = null;
    public String contentWaringText = null;
    public int contentColor = 0;


}
