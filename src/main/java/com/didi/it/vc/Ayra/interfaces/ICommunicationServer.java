package com.didi.it.vc.Ayra.interfaces;

/**
 * Message channel to the device monitor: start and stop the connection, send a message.
 */
public interface ICommunicationServer {

    void start();

    void stop();

    void send(String message);
}
