/*
 * Multipart body that stores its bytes through ByteArrayMultipartBody and always reports an 8bit
 * transfer encoding.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

class StringMultipartBody extends ByteArrayMultipartBody {

    public StringMultipartBody(MimeType contentType, byte[] textBytes) {
        super(contentType, textBytes);
    }

    @Override
    public final String getTransferEncoding() {
        return "8bit";
    }
}
