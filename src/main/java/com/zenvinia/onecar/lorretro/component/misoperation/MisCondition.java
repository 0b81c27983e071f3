/*
 * Holds one public flag, matched, which starts false until set.
 */
package com.zenvinia.onecar.lorretro.component.misoperation;

public class MisCondition {

    // 该状态是否满足
    public boolean matched = false;
}
