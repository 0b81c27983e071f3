/*
 * Empty public interface, so implementing it obliges a class to define nothing.
 */
package com.didi.onekeyshare.view.fragment;

public interface PlatformClickListener {
}
