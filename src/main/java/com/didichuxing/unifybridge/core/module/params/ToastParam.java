package com.didichuxing.unifybridge.core.module.params;

/** Arguments JS passes with this call (parsed from its JSON params). */
public class ToastParam {
}
