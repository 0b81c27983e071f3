package com.zenvinia.onecar.base.dialog;

/**
 * create to deal with guide dialog
 */
public class GuideViewDialogInfo extends DialogInfo
{
    String title;
    String[] items;
    String leftText;
    String rightText;

    protected GuideViewDialogInfo()
    {
        super(0);
    }
}
