package com.zenvinia.sdk.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing in-app page navigation contract com.zenvinia.sdk.app.INavigation
 * (implemented by navigation.NavigationNew): open pages (transition/startPage), pop the page
 * stack, show dialogs, and listen to page changes.
 */
public interface INavigation {

    void transition(BusinessContext context, Intent intent);

    void transition(BusinessContext context, Intent intent, TransactionAnimation transAnim);

    void startPage(Intent intent, Fragment page, TransactionAnimation transAnim);

    void popBackStack();

    void popBackStack(Bundle bundle);

    void popBackStack(int flags);

    void popBackStack(int flags, Bundle bundle);

    void popBackStack(String fragmentName, int flags);

    void popBackStack(String fragmentName, int flags, Bundle bundle);

    void popBackStack(ArrayList<String> targetPageTags, int flags, Bundle bundle);

    void showDialog(DialogFragment dialog);

    void dismissDialog(DialogFragment dialog);

    void showPopupWindow(int viewType, PopupWindow popupWindow, int gravity, int x, int y);

    List<Fragment> getPageStack();

    List<String> getStackLinks();

    Fragment getCurrentFragment();

    Fragment getTopFragment();

    String getTopFragmentFullName();

    String getFragmentName(Fragment fragment);

    void registerFilter(IntentFilter intentFilter, Class<? extends Fragment> pageClass);

    void setContainerFragmentListener(ContainerFragmentListener listener);

    void registerFragmentPreChangeListener(IFragmentPreChangeListener listener);

    void unregisterFragmentPreChangeListener(IFragmentPreChangeListener listener);

    void notifyFragmentPreChange(Fragment curFragment, Fragment targetFragment, boolean isPopBack, boolean isAddOperation);

    /** Told before the top page changes (push or pop). */
    interface IFragmentPreChangeListener {
        void onPreChange(Fragment curFragment, Fragment targetFragment, boolean isPopStack);
    }

    /** A page that wants to know it is about to be popped or replaced. */
    interface IFragmentPreDestroyListener {
        void onPreDestroyView();
    }

    /** Told about the page container's fragments. */
    interface ContainerFragmentListener {
    }

    /** Fragment transaction animations: enter, exit, pop-enter and pop-exit animation resources. */
    class TransactionAnimation {
        public static final TransactionAnimation DEFAULT = new TransactionAnimation(0, 0, 0, 0);

        public final int enter;
        public final int exit;
        public final int popEnter;
        public final int popExit;

        public TransactionAnimation(int enter, int exit, int popEnter, int popExit) {
            this.enter = enter;
            this.exit = exit;
            this.popEnter = popEnter;
            this.popExit = popExit;
        }
    }
}
