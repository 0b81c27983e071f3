/*
 * Holds the image URL, title, subtitle and button text that ImageHintDialog binds.
 */
package com.zenvinia.onecar.base.dialog;

/**
 * 介绍弹窗的信息载体
 */
public class ImageHintDialogInfo extends DialogInfo
{
    String imageUrl;
    String title;
    String subtitle;
    String buttonText;

    protected ImageHintDialogInfo()
    {
        super(0);
    }
}
