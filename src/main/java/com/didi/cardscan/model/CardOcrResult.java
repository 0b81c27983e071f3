package com.didi.cardscan.model;

import android.graphics.Bitmap;

/** A scanned bank card: the number read, and the card image when there is one. */
public class CardOcrResult {
    public String cardNumber;
    public Bitmap cardImage;

    public CardOcrResult() {
    }

    public CardOcrResult(String cardNumber, Bitmap cardImage) {
        this.cardNumber = cardNumber;
        this.cardImage = cardImage;
    }
}
