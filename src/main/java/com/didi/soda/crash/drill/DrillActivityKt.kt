/*
 * Top-level helpers for the drill screen. One throws ArithmeticException by dividing by zero. The
 * other shows a downgrade toast through DrillActivity.context.
 */
package com.didi.soda.crash.drill

import android.widget.Toast

fun makeCrash() {
    System.out.println(10 / 0)
}

fun showDowngradeToast(moduleName: String) {
    Toast.makeText(DrillActivity.context, "downgrade $moduleName", Toast.LENGTH_SHORT).show()
}
