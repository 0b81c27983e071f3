package com.weltetor.didispeech.framework.record;

import java.io.IOException;
import java.io.InputStream;

public abstract class RecordInputStream extends InputStream {

    public abstract void setPosition(int mill);

    public abstract int startRecord() throws IOException;

    public abstract void stopRecord();

    public abstract void write(byte[] buffer, int offset, int count) throws IOException;

    @Override
    public abstract int read(byte[] buffer, int mStart, int mSize) throws IOException;
}
