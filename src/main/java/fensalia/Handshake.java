package fensalia;

import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

/** Stands in for the missing TLS handshake record of the fensalia client. */
public final class Handshake {
    private final TlsVersion tlsVersion;
    private final CipherSuite cipherSuite;
    private final List<Certificate> peerCertificates;
    private final List<Certificate> localCertificates;

    private Handshake(TlsVersion tlsVersion, CipherSuite cipherSuite, List<Certificate> peer, List<Certificate> local) {
        this.tlsVersion = tlsVersion;
        this.cipherSuite = cipherSuite;
        this.peerCertificates = peer;
        this.localCertificates = local;
    }

    public static Handshake get(TlsVersion tlsVersion, CipherSuite cipherSuite, List<Certificate> peerCertificates, List<Certificate> localCertificates) {
        if (tlsVersion == null) throw new NullPointerException("tlsVersion == null");
        if (cipherSuite == null) throw new NullPointerException("cipherSuite == null");
        return new Handshake(tlsVersion, cipherSuite,
                Collections.unmodifiableList(new java.util.ArrayList<>(peerCertificates)),
                Collections.unmodifiableList(new java.util.ArrayList<>(localCertificates)));
    }

    public TlsVersion tlsVersion() {
        return tlsVersion;
    }

    public CipherSuite cipherSuite() {
        return cipherSuite;
    }

    public List<Certificate> peerCertificates() {
        return peerCertificates;
    }

    public List<Certificate> localCertificates() {
        return localCertificates;
    }
}
