/*
 * Wraps one 32000-byte AudioInputOutputBuffer that carries reference audio from writers to the
 * record loop through stream views. init clears the buffer and opens those views, and read and
 * write go through them, so init must come before either.
 */
package com.weltetor.didispeech.framework.model;

import com.weltetor.didispeech.framework.utils.AudioInputOutputBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//初始化之后才可获取  RefBufferModel.getInstance().init();
public class RefBufferModel {
    public final AudioInputOutputBuffer buffer = new AudioInputOutputBuffer(32000);
    public OutputStream refOutput;
    public InputStream refInput;

    public static RefBufferModel getInstance() {
        return RefBufferHolder.instance;
    }

    public InputStream asInputStream(){
        return buffer.asInputStream();
    }

    public OutputStream asOutputStream(){
        return buffer.asOutputStream();
    }

    public void close() throws IOException {
        refOutput.close();
        refInput.close();
    }

    /**
     * Clearing before opening the views discards anything left from a previous session.
     */
    public void init() {
        buffer.clean();
        refOutput = asOutputStream();
        refInput = asInputStream();
    }

    public int read(byte[] buffer) throws IOException {
        return read(buffer,0,buffer.length);
    }

    /**
     * Only clears data; the stream views from init stay in use.
     */
    public void resetData() {
        buffer.clean();
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        refOutput.write(buffer, offset, length);
    }

    public int read( byte[] buffer, int offset, int length) throws IOException {
        return refInput.read(buffer,offset,length);
    }

    public static final class RefBufferHolder {
        public static final RefBufferModel instance = new RefBufferModel();
    }
}
