package com.didi.dqr.qrcode;

/**
 * Shared processor for QR codes that fail to decode. The scanner stops it when its screen is
 * destroyed. No decoder in the tree hands it failed frames yet, so there is no work to drop.
 */
public class ErrQRCodeProcessor {

    private static final ErrQRCodeProcessor INSTANCE = new ErrQRCodeProcessor();

    private ErrQRCodeProcessor() {
    }

    public static ErrQRCodeProcessor getInstance() {
        return INSTANCE;
    }

    public void stop() {
    }
}
