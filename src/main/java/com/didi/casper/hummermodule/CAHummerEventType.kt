package com.didi.casper.hummermodule

/**
 * Where an event sent to a Hummer card goes: the page object, the global scope, or the root.
 */
enum class CAHummerEventType {
    Page,
    Global,
    Root
}
