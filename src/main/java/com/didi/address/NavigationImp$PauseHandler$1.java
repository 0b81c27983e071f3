/*
 * Replays one batch of messages handed over by PauseHandler.resume, on the handler's thread. Each
 * processed message is recycled. If the handler is paused before or during the run, the
 * unprocessed messages go back to pendingMessages in their original order.
 */
package com.didi.address;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

class NavigationImp$PauseHandler$1 implements Runnable {
    public final NavigationImp.PauseHandler handler;
    public final ArrayList messages;

    public NavigationImp$PauseHandler$1(NavigationImp.PauseHandler handler, ArrayList messages) {
        this.handler = handler;
        this.messages = messages;
    }

    @Override
    public final void run() {
        if (!this.handler.paused) {
            Iterator it = this.messages.iterator();
            while (it.hasNext()) {
                Message message = (Message) it.next();
                // The paused flag is checked before every message, so a pause triggered by one
                // runnable stops the rest of the batch.
                if (this.handler.paused) {
                    this.handler.pendingMessages.add(message);
                } else {
                    this.handler.processMessage(message);
                    message.recycle();
                }
            }
            // This applies fragment transactions committed by the replayed runnables right away,
            // instead of waiting for a later main-loop pass.
            this.handler.fragmentManager.executePendingTransactions();
            return;
        }
        this.handler.pendingMessages.addAll(this.messages);
    }
}
