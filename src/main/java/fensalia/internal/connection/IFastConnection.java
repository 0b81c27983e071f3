package fensalia.internal.connection;

import fensalia.Route;

import java.io.IOException;
import java.net.Socket;

/** Stands in for the missing fast-connect strategy of the fensalia client: connects over one of two routes. */
public interface IFastConnection {
    Socket getSocket(Route normalRoute, Route fastRoute, int connectTimeout, int readTimeout) throws IOException;

    boolean isAllow();
}
