/*
 * Empty listener interface; MapFlowCardManger stores one through setDialogListener.
 */
package com.didi.map.flow.card.entity;

public interface IMapFlowCardDialogListener {
}
