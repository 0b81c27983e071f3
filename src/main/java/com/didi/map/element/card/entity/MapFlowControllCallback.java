package com.didi.map.element.card.entity;

/**
 * 用于外部，内部调用
 */
public interface MapFlowControllCallback {

    /**
     * 拦截器，实现拦截模块对下层交互的拦截
     */
    default boolean shouldIntercept() {
        return false;
    }

    /**
     * 显示
     */
    default void onShow() {
    }

    /**
     * 隐藏
     */
    default void onHide() {
    }

    /** Whether the card dialog (station or parking card) is showing now. */
    boolean isCardDialogShow();

    /** The card has no address to show; the host lets the user pick one. */
    void onAddressNotExists();

    /** The host closes its card dialog. */
    void onCloseCardDialog();
}
