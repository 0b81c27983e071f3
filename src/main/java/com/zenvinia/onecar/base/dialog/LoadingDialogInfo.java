/*
 * Carries the loading message; unlike the other infos, its type comes from the caller, and
 * setContent returns this for chaining.
 */
package com.zenvinia.onecar.base.dialog;

/**
 * 信息载体
 */
public class LoadingDialogInfo extends DialogInfo
{
    public LoadingDialogInfo(int type)
    {
        super(type);
    }

    public String content;

    public final LoadingDialogInfo setContent(String content)
    {
        this.content = content;
        return this;
    }
}
