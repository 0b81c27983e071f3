/*
 * Copies the TLS details of an OkHttp Handshake into final public fields: protocol version, cipher
 * suite Java name, peer and local certificate lists, peer principal, and the summed encoded byte
 * size of the peer certificates.
 */
package com.didiglobal.rabbit.stat.model;

import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.List;

import okhttp3.Handshake;
import okhttp3.TlsVersion;

public class SecureInfo {

    public final TlsVersion tlsVersion;
    public final String cipherSuite;
    public final List<Certificate> peerCertificates;
    public final List<Certificate> localCertificates;
    public final Principal peerPrincipal;
    public final long peerCertificatesSize;
    public SecureInfo(Handshake handshake){
        this.tlsVersion = handshake.tlsVersion();
        this.cipherSuite = handshake.cipherSuite().javaName();
        this.peerCertificates = handshake.peerCertificates();
        this.localCertificates = handshake.localCertificates();
        this.peerPrincipal = handshake.peerPrincipal();
        Principal localPrincipal = handshake.localPrincipal();
        long certificatesSize = 0L;
        if(!peerCertificates.isEmpty()){
            // Adds each certificate's getEncoded() length, so two peer certificates of 1200 and
            // 900 bytes give 2100.
            for(Certificate certificate : peerCertificates){
                // Null entries, and certificates whose encoding is null, add nothing to the total.
                if(null != certificate) {
                    try{
                        byte[] bytes = certificate.getEncoded();
                        if(null != bytes){
                            certificatesSize += bytes.length;
                        }
                    }catch (CertificateEncodingException ex){
                        // certificates that cannot be encoded are not counted
                    }
                }
            }
        }
        // Stays 0 when the peer list is empty or no certificate could be encoded.
        peerCertificatesSize = certificatesSize;
    }
}
