package com.didi.sdk.view.dialog;

import com.didi.sdk.util.DataEntity;

/**
 * Stands in for the product theme of the common dialogs: colours and drawables a product may
 * override (0 keeps the dialog's default) and its toast style.
 */
public class ProductThemeStyle {
    public int themeColor;
    public int recommendOptionTextColor;
    public int progressDrawable;
    public int progressBackground;
    public int commonDialogBg;
    public int commonSwitchSelector;
    private ToastStyle toastStyle;

    /** How toasts look: the custom toast settings. */
    public static class ToastStyle {
        private DataEntity dataEntity;
        private int backgroundColor;

        /** Toast background colour; 0 keeps the toast's own. */
        public int getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(int color) { backgroundColor = color; }

        public DataEntity getDataEntity() { return dataEntity; }
        public void setDataEntity(DataEntity dataEntity) { this.dataEntity = dataEntity; }
        public void a(DataEntity dataEntity) { setDataEntity(dataEntity); }
    }

    /** Loading spinner drawable (same as progressDrawable). */
    public int getIndeterminateDrawable() { return progressDrawable; }
    public void setIndeterminateDrawable(int res) { progressDrawable = res; }
    public void c(int res) { setIndeterminateDrawable(res); }

    /** Loading dialog background (same as progressBackground). */
    public int getLoadingDialogBgDrawable() { return progressBackground; }
    public void setLoadingDialogBgDrawable(int res) { progressBackground = res; }
    public void d(int res) { setLoadingDialogBgDrawable(res); }

    public ToastStyle getToastStyle() { return toastStyle; }
    public void setToastStyle(ToastStyle toastStyle) { this.toastStyle = toastStyle; }
    public void a(ToastStyle toastStyle) { setToastStyle(toastStyle); }
}
