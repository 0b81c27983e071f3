package com.didichuxing.dfbasesdk.http;

import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.MultipartBody;
import com.didichuxing.foundation.net.http.MultipartSerializer;

import java.io.IOException;

/** Multipart (file upload) request bodies of the access-secured safety services; {@link MemJpg} values go as JPEG files, {@link MemZip} values as zip files. */
public class MultiSerializerForAccessSecurity extends MultipartSerializer {

    /** A JPEG picture held in memory, sent under the given file name. */
    public static class MemJpg {
        public final byte[] bytes;
        public final String fileName;

        public MemJpg(byte[] bytes, String fileName) {
            this.bytes = bytes;
            this.fileName = fileName;
        }
    }

    /** A zip archive held in memory, sent under the given file name. */
    public static class MemZip {
        public final byte[] bytes;
        public final String fileName;

        public MemZip(byte[] bytes, String fileName) {
            this.bytes = bytes;
            this.fileName = fileName;
        }
    }

    @Override
    protected void addPart(MultipartBody.Builder builder, String name, Object value) throws IOException {
        if (value instanceof MemJpg) {
            MemJpg jpg = (MemJpg) value;
            builder.addPart(name, jpg.fileName, HttpBody.newInstance(MimeType.parse("image/jpeg"), jpg.bytes));
        } else if (value instanceof MemZip) {
            MemZip zip = (MemZip) value;
            builder.addPart(name, zip.fileName, HttpBody.newInstance(MimeType.parse("application/zip"), zip.bytes));
        } else {
            super.addPart(builder, name, value);
        }
    }
}
