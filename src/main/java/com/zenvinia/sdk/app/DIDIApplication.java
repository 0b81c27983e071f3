/*
 * Application class that adds nothing to DIDIBaseApplication; @Keep preserves it when code is
 * shrunk.
 */
package com.zenvinia.sdk.app;

import androidx.annotation.Keep;

@Keep
public class DIDIApplication extends DIDIBaseApplication {

}
