/*
 * Resolves the configured host name on its own thread, stores the address in
 * ReadCardConfig.serverIp and reports init success, or reports -13010 if resolution throws.
 */
package com.veltefen.idocr.core;

import java.net.InetAddress;

public class HostResolveThread extends Thread {
    public String host;

    public HostResolveThread(String host) {
        this.host = host;
    }

    @Override
    public void run() {
        super.run();
        try {
            Logger2.log("InetThread str:" + host);
            String ip = InetAddress.getByName(host).getHostAddress();
            ReadCardConfig.serverIp = ip;
            ReaderController.getInstance().sendInitSuccess();
        } catch (Exception e) {
            ReaderController.getInstance().sendInitError(-13010);
            Logger2.logException(e);
        }
    }
}
