package com.zenvinia.onecar.base.dialog;

/**
 * Its fields have no setters here, and its constructor fixes the type to 0.
 */
public class ImageAndButtonInfo extends DialogInfo
{
    private String imageUrl;
    private String buttonText;

    public final String getImageUrl()
    {
        return imageUrl;
    }

    public final String getButtonText()
    {
        return buttonText;
    }

    protected ImageAndButtonInfo()
    {
        super(0);
    }
}
