/*
 * Guide view info extended with a second title, body content, a result listener and a list item
 * click listener.
 */
package com.zenvinia.onecar.base.dialog;

/**
 * 疾行引导弹窗
 */
public class DiversionGuideDialogInfo extends GuideViewDialogInfo {
    public String                                 title2;
    public CharSequence                           content;
    public IDialog.DialogListener                 listener;
    public IDialog.DialogListItemClickListener    listItemListener;
}
