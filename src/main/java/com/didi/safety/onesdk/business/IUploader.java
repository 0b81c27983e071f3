package com.didi.safety.onesdk.business;

/** Uploads what was captured for a card. */
public interface IUploader {
    void onUpload(int cardIndex);
}
