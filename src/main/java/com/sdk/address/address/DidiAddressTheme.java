package com.sdk.address.address;

import java.io.Serializable;

/** Look of the address pages: background colour, page enter/exit animations and font scale. */
public class DidiAddressTheme implements Serializable {
    /** ARGB colour; 0 leaves the page's own background. */
    public int defaultBackgroundColor;
    /** Anim resource ids; 0 means the default transition. */
    public int enterPageAnim;
    public int exitPageAnim;
    public float fontScale = 1.0f;
}
