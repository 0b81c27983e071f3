/*
 * The navigation contract that NavigationImp implements. pause and resume gate deferred fragment
 * operations, a single back-stack listener can be set, and back-stack entries can be counted by
 * name. The string constants are Bundle keys.
 */
package com.didi.address;

import androidx.fragment.app.FragmentManager;

public interface INavigation {

    String BUNDLE_KEY_FRAGMENT_NAME = "BUNDLE_KEY_FRAGMENT_NAME";

    // replace page
    String BUNDLE_KEY_CLEAR_TASK = "BUNDLE_KEY_REPLACE_PAGE";
    // hidden target fragment
    String BUNDLE_KEY_HIDE_TOP_FRAGMENT = "BUNDLE_KEY_HIDE_TOP_FRAGMENT";
    String BUNDLE_KEY_TRASACTION_ADD = "BUNDLE_KEY_TRASACTION_ADD";

    String BUNDLE_KEY_BACKSTACK = "BUNDLE_KEY_BACKSTACK";

    String BUNDLE_KEY_POP_TO_TARGET_FRAGMENT = "BUNDLE_KEY_POP_TO_TARGET_FRAGMENT";

    void resume();

    void pause();

    void setBackStackChangedListener (FragmentManager.OnBackStackChangedListener listener);

    int getFragmentCountInStack(String name);

    class TransactionAnimation {//效果
        public static final TransactionAnimation DEFAULT = new TransactionAnimation(0, 0, 0, 0);
        public TransactionAnimation(int enter, int popEnter, int exit, int popExit) {
        }
    }
    /**
     * This has the same value as FragmentManager.POP_BACK_STACK_INCLUSIVE, so it can be passed
     * straight to popBackStack as the flag.
     */
    public static final int POP_BACK_STACK_INCLUSIVE = 1;//POP的flag
}
