/*
 * Card callback: DepartureRecCardView calls onConfirm and onDismiss, and MapFlowCardManger reads
 * isDismissable.
 */
package com.didi.map.flow.card.entity;

public interface MapFlowControllCallback {
    void onConfirm();
    void onDismiss();
    boolean isDismissable();
}
