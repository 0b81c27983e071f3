/*
 * Creates a fresh EC key in AndroidKeyStore bound to a random 32-byte challenge, reads back its
 * certificate chain, and returns the alias, the PkiPath-encoded chain and the challenge as a JSON
 * string, with the binary values in Base64. Key generation is tried first with device properties
 * requested and then without. The temporary key is deleted once the key store has been loaded,
 * whether or not the steps before succeeded.
 */
package com.didi.security.wireless.env.keystore;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;


import com.didi.security.LogUtils;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

import org.json.JSONObject;

public class CertificateChainCollect {
    /**
     * Generating the pair is what stores it under alias; the returned pair is discarded and the
     * chain is later read back through the alias. Throws if the provider, curve or an option is
     * not supported.
     */
    public static void generateAttestationKey(String alias, byte[] challenge, boolean useUniqueId) throws Exception {
        int sdkVersion = Build.VERSION.SDK_INT;
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        // P-256 key usable for signing and verifying with SHA-256 or SHA-512;
        // setAttestationChallenge makes the keystore embed the challenge in the attestation
        // certificate.
        KeyGenParameterSpec.Builder parameterBuilder = new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setAlgorithmParameterSpec(new java.security.spec.ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setAttestationChallenge(challenge);
        // Device properties go into the attestation only when requested and only on Android 12
        // (S) or later.
        if (useUniqueId && sdkVersion >= Build.VERSION_CODES.S) {
            parameterBuilder.setDevicePropertiesAttestationIncluded(true);
        }
        keyPairGenerator.initialize(parameterBuilder.build());
        keyPairGenerator.generateKeyPair();
    }

    public static String getKeyStoreAttestation() {
        // The current milliseconds in the alias give each call its own entry; two calls in the
        // same millisecond would share one.
        String mKeyAilece = "sstg_sec_" + System.currentTimeMillis();
        KeyStore keyStore = null;
        try {
            byte[] challenge = new byte[32];
            // The challenge is returned beside the chain so a verifier can compare it with the
            // value embedded in the attestation certificate.
            new java.security.SecureRandom().nextBytes(challenge);
            String challengeBase64 = android.util.Base64.encodeToString(challenge, android.util.Base64.NO_WRAP);
            try {
                generateAttestationKey(mKeyAilece, challenge, true);
            } catch (Exception e) {
                try {
                    // Retry without device properties when the first attempt throws; if both fail
                    // no key exists, getCertificateChain returns null, and JSONObject.put with a
                    // null chain leaves "certificateChainBlob" out.
                    generateAttestationKey(mKeyAilece, challenge, false);
                } catch (Exception ignored) {
                }
            }

            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // load(null) must run before the Android key store can be queried.
            keyStore.load(null);
            java.security.cert.Certificate[] certChain = keyStore.getCertificateChain(mKeyAilece);
            String chainBase64 = null;
            if (certChain != null && certChain.length != 0) {
                java.security.cert.CertificateFactory certFactory = java.security.cert.CertificateFactory.getInstance("X.509");
                java.security.cert.CertPath certPath = certFactory.generateCertPath(
                        java.util.Arrays.asList(certChain));
                // PkiPath encodes the certificates as one ASN.1 sequence, in the order the key
                // store returned them.
                byte[] encoded = certPath.getEncoded("PkiPath");
                chainBase64 = android.util.Base64.encodeToString(encoded, android.util.Base64.NO_WRAP);
            }

            JSONObject certChainInfo = new JSONObject();
            certChainInfo.put("alias", mKeyAilece);
            certChainInfo.put("certificateChainBlob", chainBase64);
            certChainInfo.put("challenge", challengeBase64);
            LogUtils.logInfo("keyStoreInfo: " + certChainInfo.toString());
            return certChainInfo.toString();
        } catch (Throwable e) {
            try {
                if (keyStore != null && keyStore.containsAlias(mKeyAilece)) {
                    keyStore.deleteEntry(mKeyAilece);
                }
            } catch (Exception ignored) {
            }
        } finally {
            // Running in finally removes the temporary key after success as well, so no entry
            // remains after the call; a failed deletion is ignored.
            try {
                if (keyStore != null && keyStore.containsAlias(mKeyAilece)) {
                    keyStore.deleteEntry(mKeyAilece);
                }
            } catch (Exception ignored) {
            }
        }
        // Reached only after an exception, so any failure returns null rather than partial JSON.
        return null;
    }
}
