package com.zenvinia.sdk.home;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IComponent;
import com.zenvinia.sdk.app.INavigationListener;

/**
 * Stands in for the missing base of a business line's home entrance page,
 * com.zenvinia.sdk.home.BizEntranceFragment: holds the business context, and is told by the home
 * page when it comes back home / leaves home, when the entrance area shows or hides, and when a
 * new entrance link arrives while it is on top.
 */
public class BizEntranceFragment extends Fragment implements IComponent, INavigationListener {
    private BusinessContext businessContext;

    @Override
    public void setBusinessContext(BusinessContext ctx) {
        businessContext = ctx;
    }

    @Override
    public BusinessContext getBusinessContext() {
        return businessContext;
    }

    /** Return true when the page showed/hid its entrance content itself. */
    public boolean handleEntranceVisibility(boolean visible) {
        return false;
    }

    /** A new entrance link for this page while it is already on top. */
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackToHome() {
    }

    @Override
    public void preLeaveHome() {
    }

    @Override
    public void onLeaveHome() {
    }

    @Override
    public void onEntranceVisible(boolean visible) {
    }
}
