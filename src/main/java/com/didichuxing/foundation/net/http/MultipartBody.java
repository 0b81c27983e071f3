package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** A multipart/form-data body made of named parts (text, bytes or files). */
public final class MultipartBody implements MultipartEntity {

    private final String boundary;
    private final List<Part> parts;

    private MultipartBody(String boundary, List<Part> parts) {
        this.boundary = boundary;
        this.parts = Collections.unmodifiableList(parts);
    }

    @Override
    public String getBoundary() {
        return boundary;
    }

    public List<Part> getParts() {
        return parts;
    }

    @Override
    public MimeType getContentType() {
        return MimeType.parse("multipart/form-data; boundary=" + boundary);
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Part part : parts) {
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
            if (part.fileName != null) {
                head.append("; filename=\"").append(part.fileName).append('"');
            }
            head.append("\r\n");
            MimeType type = part.body.getContentType();
            if (type != null) {
                head.append("Content-Type: ").append(type).append("\r\n");
            }
            if (part.body instanceof ByteArrayMultipartBody) {
                head.append("Content-Transfer-Encoding: ")
                        .append(((ByteArrayMultipartBody) part.body).getTransferEncoding()).append("\r\n");
            }
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            InputStream in = part.body.getContent();
            try {
                out.write(Streams.readBytes(in));
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void close() throws IOException {
    }

    /** A named part; fileName is null for plain fields. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final HttpEntity body;

        public Part(String name, String fileName, HttpEntity body) {
            this.name = name;
            this.fileName = fileName;
            this.body = body;
        }
    }

    public static final class Builder {
        private String boundary = UUID.randomUUID().toString();
        private final List<Part> parts = new ArrayList<>();

        public Builder setBoundary(String boundary) {
            this.boundary = boundary;
            return this;
        }

        /**
         * Adds a part: a File is sent as a file, byte[] as octet-stream, an HttpEntity as it is,
         * anything else as its text.
         */
        public Builder addPart(String name, Object value) throws IOException {
            if (value instanceof File) {
                File file = (File) value;
                FileInputStream in = new FileInputStream(file);
                try {
                    parts.add(new Part(name, file.getName(),
                            new ByteArrayMultipartBody(MimeType.APPLICATION_OCTET_STREAM, Streams.readBytes(in))));
                } finally {
                    in.close();
                }
            } else if (value instanceof byte[]) {
                parts.add(new Part(name, name, new ByteArrayMultipartBody(MimeType.APPLICATION_OCTET_STREAM, (byte[]) value)));
            } else if (value instanceof HttpEntity) {
                parts.add(new Part(name, null, (HttpEntity) value));
            } else {
                parts.add(new Part(name, null, new StringMultipartBody(MimeType.parse("text/plain; charset=utf-8"),
                        String.valueOf(value).getBytes(StandardCharsets.UTF_8))));
            }
            return this;
        }

        /** Adds a file part from memory. */
        public Builder addPart(String name, String fileName, HttpEntity body) {
            parts.add(new Part(name, fileName, body));
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(boundary, new ArrayList<>(parts));
        }
    }
}
