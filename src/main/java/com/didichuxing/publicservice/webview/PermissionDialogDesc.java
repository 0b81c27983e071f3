/*
 * Serializable holder for the int title and content of a permission guide dialog.
 */
package com.didichuxing.publicservice.webview;

import java.io.Serializable;

public class PermissionDialogDesc implements Serializable {
    /**
     * 引导弹窗的标题
     */
    public int title;
    /**
     * 引导弹窗的内容
     */
    public int content;

    public PermissionDialogDesc(int title, int content) {
        this.title = title;
        this.content = content;
    }
}
