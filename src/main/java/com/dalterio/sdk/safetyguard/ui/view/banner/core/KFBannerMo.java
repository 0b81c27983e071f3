package com.dalterio.sdk.safetyguard.ui.view.banner.core;

import java.io.Serializable;

/** Base of the data of one banner page; subclasses add what their page shows. */
public class KFBannerMo implements Serializable {
    /** Link opened when the page is clicked, if any. */
    public String url;
}
