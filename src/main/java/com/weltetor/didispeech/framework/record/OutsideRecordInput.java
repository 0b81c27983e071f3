package com.weltetor.didispeech.framework.record;

import com.weltetor.didispeech.framework.utils.AudioInputOutputBuffer;
import com.weltetor.didispeech.framework.utils.SpeechLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class OutsideRecordInput extends RecordInputStream{
    public final AudioInputOutputBuffer buffer = new AudioInputOutputBuffer(32000);
    public InputStream inputStream;
    public OutputStream outputStream;

    @Override
    public int read() throws IOException {
        throw new UnsupportedEncodingException("the method is no implements");
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int mStart, int mSize) throws IOException {
        return inputStream.read(buffer,mStart,mSize);
    }

    @Override
    public void setPosition(int mill) {
        buffer.millPosition(mill);
    }

    @Override
    public int startRecord() {
        SpeechLogger.logI("OutsideRecord----->>>start");
        buffer.clean();
        outputStream = buffer.asOutputStream();
        inputStream = buffer.asInputStream();
        return 0;
    }

    @Override
    public void stopRecord() {
        try {
            SpeechLogger.logI("OutsideRecord----->>>stop");
            outputStream.close();
            inputStream.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        outputStream.write(buffer, offset, count);
    }


}
