/*
 * Empty class that declares no fields or methods; only its default constructor exists.
 */
package com.fennevex.pay.pay.view.dialog;

public class FinPayDialog {
}
