/*
 * Root contract for pay screens: each one exposes its Android View.
 */
package com.fennevex.pay.pay.view;

import android.view.View;

public interface IPayBaseView {
     View getView();
}
