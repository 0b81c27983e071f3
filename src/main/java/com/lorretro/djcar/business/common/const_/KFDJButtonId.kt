/*
 * Gives each button kind an integer action id. The ten ids are all distinct and are not in
 * declaration order.
 */
package com.lorretro.djcar.business.common.const_

enum class KFDJButtonId(val actionId: Int) {
    MORE(99),
    ALARM(4),
    PHONE(6),
    SHARE(2),
    MODIFYDEST(7),
    IM(5),
    CUSTOMER_SERVICE(3),
    HELP (21),
    INVOICE (14),
    CANCEL_TRIP(1);
}
