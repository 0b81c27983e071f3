package com.zenvinia.sdk.sidebar.commands;

import java.io.Serializable;

/**
 * Because this extends Serializable, every SideBarCommand is Serializable too.
 */
public interface SideBarMode extends Serializable {
}
