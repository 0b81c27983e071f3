/*
 * Maps each rendering scene to its name string, for example TRIP to "inservice".
 */
package com.lorretro.libdynamic.const_

enum class CasperScene(
    val sceneName: String,
) {
    HOME("homev2"),
    CONFIRM("confirm"),
    RESPONSE("response"),
    WAIT("wait"),
    TRIP("inservice"),
    FINISH("finish"),
    CANCEL("cancel");
}
