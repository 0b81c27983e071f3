/*
 * Common contract for the dialog wrappers here: show and dismiss, a showing flag, a numeric type,
 * refreshing content from a DialogInfo and a cancelable flag, plus listener types for button
 * results and list item taps.
 */
package com.zenvinia.onecar.base.dialog;

/**
 * 弹窗 - 对DialogFragment进行包装
 */
public interface IDialog
{
    void show();

    boolean isShowing();

    void dismiss();

    void updateInfo(DialogInfo info);

    int getType();

    boolean isCancelable();

    /**
     * 弹窗点击监听器
     */
    interface DialogListener
    {
        /**
         * 点击监听器
         * @param result 点击结果
         */
        void onResult(int result);
    }

    interface DialogListItemClickListener
    {
        void onItemClick(int index);
    }

}
