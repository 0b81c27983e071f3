// Wraps an SSLSocketFactory so every socket it makes has TLSv1.2 enabled (old Android left it off).
package seldevio.iot.utils.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Tls12SocketFactory extends SSLSocketFactory {
  private static final String[] TLS_V12_ONLY = {"TLSv1.2"};
  private final SSLSocketFactory delegate;

  public Tls12SocketFactory(SSLSocketFactory base) {
    this.delegate = base;
  }

  private Socket patch(Socket s) {
    if (s instanceof SSLSocket) {
      ((SSLSocket) s).setEnabledProtocols(TLS_V12_ONLY);
    }
    return s;
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    return patch(delegate.createSocket(s, host, port, autoClose));
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return patch(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
      throws IOException {
    return patch(delegate.createSocket(host, port, localHost, localPort));
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return patch(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
      throws IOException {
    return patch(delegate.createSocket(address, port, localAddress, localPort));
  }
}
