package com.didichuxing.omega.sdk.common.record;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** Packs batches for upload and removes cache files. */
public final class RecordStorage {

    private RecordStorage() {
    }

    /** The batch as gzip-compressed JSON. */
    public static byte[] packRecord(EventsRecord record) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(record.toJson().getBytes(StandardCharsets.UTF_8));
        gz.close();
        return out.toByteArray();
    }

    public static boolean deleteMmkvRecordFile(String path) {
        File f = new File(path);
        return f.exists() && f.delete();
    }
}
