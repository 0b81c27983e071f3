/*
 * Creates the network module Paho uses for the mtcp and mssl URI schemes. Instead of using the one
 * broker URI it is given, it builds a TCP or SSL module for each server URI in the connect
 * options. It wraps them all in a MultipleAccessNetworkModule, which at start keeps the one that
 * connects fastest.
 */
package seldevio.iot.mqtt;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.ExceptionHelper;
import org.eclipse.paho.client.mqttv3.internal.NetworkModule;
import org.eclipse.paho.client.mqttv3.internal.SSLNetworkModule;
import org.eclipse.paho.client.mqttv3.internal.TCPNetworkModule;
import org.eclipse.paho.client.mqttv3.internal.security.SSLSocketFactoryFactory;
import org.eclipse.paho.client.mqttv3.spi.NetworkModuleFactory;

public class MultipleAccessNetworkModuleFactory implements NetworkModuleFactory {

    @Override
    public Set<String> getSupportedUriSchemes() {
        return Collections.unmodifiableSet(new HashSet<>(Arrays.asList("mtcp", "mssl")));
    }

    @Override
    public void validateURI(URI brokerUri) throws IllegalArgumentException {
        String path = brokerUri.getPath();
        if (path != null && !path.isEmpty()) {
            throw new IllegalArgumentException(brokerUri.toString());
        }
    }

    @Override
    public NetworkModule createNetworkModule(URI brokerUri, MqttConnectOptions options, String clientId) throws MqttException {
        // The server URIs must be set in the options, because the broker URI argument is not used
        // to pick endpoints.
        String[] serverURIs = options.getServerURIs();
        URI[] serverUris = new URI[serverURIs.length];
        for (int i = 0; i < serverURIs.length; i++) {
            try {
                serverUris[i] = new URI(serverURIs[i]);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        SSLSocketFactoryFactory factoryFactory = null;
        String uriHost;
        int uriPort;
        String uriScheme;

        MultipleAccessNetworkModule multipleAccessNetworkModule = new MultipleAccessNetworkModule();
        SocketFactory factory = options.getSocketFactory();
        for (URI uri : serverUris) {
            // The check is case-sensitive: only exactly mtcp maps to tcp, and every other scheme,
            // mssl included, maps to ssl.
            uriScheme = uri.getScheme().equals("mtcp") ? "tcp" : "ssl";
            uriPort = uri.getPort() == -1 ? ("tcp".equals(uriScheme) ? 1883 : 8883) : uri.getPort();
            uriHost = uri.getHost();
            if ("tcp".equalsIgnoreCase(uriScheme)) {
                // A factory, once set, is reused across all URIs. An SSL factory from the options or from
                // an earlier mssl entry makes a later mtcp entry throw reason code 32105.
                SocketFactory tcpFactory = factory;
                if (tcpFactory == null) {
                    tcpFactory = SocketFactory.getDefault();
                } else if (tcpFactory instanceof SSLSocketFactory) {
                    throw ExceptionHelper.createMqttException(32105);
                }

                TCPNetworkModule tcpModule = new TCPNetworkModule(tcpFactory, uriHost, uriPort, clientId);
                tcpModule.setConnectTimeout(options.getConnectionTimeout());
                multipleAccessNetworkModule.addModule(tcpModule);

            } else if ("ssl".equalsIgnoreCase(uriScheme)) {
                // The SSL factory is built at most once per call, from the options' SSL properties
                // when they are given, and later mssl entries reuse it.
                if (factory == null) {
                    factoryFactory = new SSLSocketFactoryFactory();
                    Properties sslClientProps = options.getSSLProperties();
                    if (null != sslClientProps) {
                        factoryFactory.initialize(sslClientProps, null);
                    }
                    factory = factoryFactory.createSocketFactory(null);
                }

                SSLNetworkModule netModule = new SSLNetworkModule((SSLSocketFactory) factory, uriHost, uriPort, clientId);
                // The connection timeout doubles as the TLS handshake timeout, just as it is the
                // connect timeout for TCP modules.
                netModule.setSSLhandshakeTimeout(options.getConnectionTimeout());
                netModule.setSSLHostnameVerifier(options.getSSLHostnameVerifier());
                netModule.setHttpsHostnameVerificationEnabled(options.isHttpsHostnameVerificationEnabled());
                // Cipher suites are applied only when this call built the factory; a factory
                // supplied in the options is used with its own settings.
                if (factoryFactory != null) {
                    String[] enabledCiphers = factoryFactory.getEnabledCipherSuites(null);
                    if (enabledCiphers != null) {
                        netModule.setEnabledCiphers(enabledCiphers);
                    }
                }
                // Modules are added in server URI order, which decides ties when start compares
                // times.
                multipleAccessNetworkModule.addModule(netModule);
            }
        }

        return multipleAccessNetworkModule;
    }
}
