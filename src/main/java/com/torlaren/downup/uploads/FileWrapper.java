package com.torlaren.downup.uploads;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/** A file part of a multipart upload: its form field name, the file and its content type. */
public class FileWrapper {

    private final String fieldName;
    private final File file;
    private final String contentType;

    public FileWrapper(String fieldName, File file, String contentType) {
        this.fieldName = fieldName;
        this.file = file;
        this.contentType = contentType == null ? "application/octet-stream" : contentType;
    }

    /** Content-Disposition and Content-Type lines, then the blank line before the file bytes. */
    public final byte[] getHeaderBytes() throws UnsupportedEncodingException {
        String head = "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: " + contentType + "\r\n\r\n";
        return head.getBytes("UTF-8");
    }

    public final InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public final long getLength() {
        return file.length();
    }

    /** Bytes this part adds to the body: boundary line, head and file. */
    public final long getPartLength(long boundaryLineLength) throws UnsupportedEncodingException {
        return boundaryLineLength + getHeaderBytes().length + getLength();
    }
}
