/*
 * Chooses a messenger by server address: one starting with ws, such as a wss URL, gets the
 * websocket messenger, and anything else gets the REST one.
 */
package com.didi.it.vc.Ayra.utils;

import com.didi.it.vc.Ayra.interfaces.saturn.ISaturnMessageObserver;
import com.didi.it.vc.Ayra.interfaces.saturn.ISaturnMessenger;

public class SaturnMessagerFactory {

    public static ISaturnMessenger createMessenger(String server, ISaturnMessageObserver serverObserver) {

        if(server.indexOf("ws") == 0){
            return new SaturnWebsocketMessenger(server, serverObserver);
        }else {
            return new SaturnRestMessenger(server, serverObserver);
        }
    }
}
