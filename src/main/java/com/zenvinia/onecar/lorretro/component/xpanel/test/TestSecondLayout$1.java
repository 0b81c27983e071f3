/*
 * Click handler that shows a short toast naming its stored index; both index and outer must be set
 * before a click, since onClick reads both.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.test;

import android.view.View;
import android.widget.Toast;

class TestSecondLayout$1 implements View.OnClickListener {
    int index;
    TestSecondLayout outer;

    @Override
    public void onClick(View v) {
        Toast.makeText(outer.context, "TestSecondLayout : " + index, Toast.LENGTH_SHORT).show();
    }
}
