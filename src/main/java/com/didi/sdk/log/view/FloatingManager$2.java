/*
 * Runnable that sets the given message on the manager's floating view.
 */
package com.didi.sdk.log.view;

class FloatingManager$2 implements Runnable {
    String message;
    FloatingManager manager;

    @Override
    public void run() {
        manager.view.setMsg(message);
    }
}
