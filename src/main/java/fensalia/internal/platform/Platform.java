package fensalia.internal.platform;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Stands in for the missing platform access of the fensalia client; sockets connect the plain Java way. */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    public void connectSocket(Socket socket, InetSocketAddress address, int connectTimeout) throws IOException {
        socket.connect(address, connectTimeout);
    }
}
