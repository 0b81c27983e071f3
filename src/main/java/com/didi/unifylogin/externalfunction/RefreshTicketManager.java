/*
 * Has no state or behavior; creating one has no effect.
 */
package com.didi.unifylogin.externalfunction;

public class RefreshTicketManager {
    public RefreshTicketManager() {
    }

}
