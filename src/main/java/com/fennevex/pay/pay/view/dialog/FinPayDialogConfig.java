/*
 * Empty class holding an empty non-static inner class, so each FinPayDialogButton needs an
 * enclosing FinPayDialogConfig instance.
 */
package com.fennevex.pay.pay.view.dialog;

public class FinPayDialogConfig {

    public class FinPayDialogButton {
    }
}
