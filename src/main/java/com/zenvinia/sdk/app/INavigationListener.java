/*
 * Callbacks for leaving home, returning to home, and entrance visibility changes.
 */
package com.zenvinia.sdk.app;

public interface INavigationListener
{
    void onBackToHome();

    void preLeaveHome();

    void onLeaveHome();

    void onEntranceVisible(boolean paramBoolean);
}
