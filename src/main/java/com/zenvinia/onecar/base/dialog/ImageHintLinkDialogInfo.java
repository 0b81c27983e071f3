/*
 * Holds what ImageHintLinkDialog binds: an image resource id, the texts, the button label and a
 * click listener for the link.
 */
package com.zenvinia.onecar.base.dialog;

import android.view.View;

public class ImageHintLinkDialogInfo extends DialogInfo
{
    int imageResId;
    String title;
    String subtitle;
    String linkText;

    public final String getLinkText()
    {
        return linkText;
    }

    String buttonText;

    View.OnClickListener linkListener;

    protected ImageHintLinkDialogInfo()
    {
        super(0);
    }
}
