package com.weltetor.didispeech.framework.record;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.os.Build;

import com.weltetor.didispeech.framework.utils.SpeechLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MicrophoneInputStream extends RecordInputStream implements Runnable {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    // 16 kHz, mono input, 16-bit PCM
    public final int bufferSize = AudioRecord.getMinBufferSize(16000,
            16,
            2);
    public final byte[] ringBuffer = new byte[32000];
    public AudioRecord recorder;
    public volatile int readPosition;
    public volatile int writePosition;
    public IOException re = null;
    public volatile boolean recording;

    public final byte[] chunkBuffer = new byte[320];

    /**
     * 将AudioRecord中的数据转存到RingBuffer.
     *
     * @throws IOException
     */
    public final void fillBuffer() throws IOException {
        final int len = recorder.read(chunkBuffer, 0, chunkBuffer.length);
        if (len < 0) {
            throw new IOException("recorder is closed #" + len);
        }
        int left = 0;
        int right = 0;
        int start = writePosition % ringBuffer.length;

        left = Math.min(ringBuffer.length - start, len);
        right = len - left;
        try {
            if (left > 0) {
                System.arraycopy(chunkBuffer, 0,
                        ringBuffer, start,
                        left);
            }
            if (right > 0) {
                System.arraycopy(chunkBuffer, left,
                        ringBuffer, 0,
                        right);
            }
        } catch (Exception e) {
            throw new IOException("recorder error #" + len);
        }

        writePosition += len;
        if (writePosition > Integer.MAX_VALUE - chunkBuffer.length) {//防止溢出
            writePosition = ringBuffer.length + (writePosition % ringBuffer.length);
            readPosition = readPosition % ringBuffer.length;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public int read() throws IOException {
        throw new UnsupportedEncodingException("the method is no implements");
    }

    @Override
    public void run() {
        Thread.currentThread().setName("speech-mic");
        SpeechLogger.logI("record----->start");
        while (recording) {
            if (re != null) {
                break;
            }
            try {
                fillBuffer();
            } catch (IOException e) {
                re = e;
                SpeechLogger.logE("record----->" + e.getMessage());
            }
        }
        SpeechLogger.logI("record----->is closed");
    }

    @Override
    public void setPosition(int mill) {
        mill = mill < 0 ? 0 : mill;
        while (mill % 4 != 0) {
            mill--;
        }
        readPosition -= mill;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int startRecord() throws IOException {
        if (!recording) {
            synchronized (MicrophoneInputStream.class){
                if (recorder == null) {
                    recorder = new AudioRecord(1,
                            16000,
                            16,
                            2,
                            bufferSize);
                    try {
                        recorder.startRecording();
                    } catch (Exception e) {
                        recorder.release();
                        recorder = null;
                        throw new IOException("recording  permission is forbidden");
                    }
                    if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING
                            || recorder.read(new byte[4], 0, 4) <= 0) {
                        recorder.release();
                        recorder = null;
                        throw new IOException("recording  permission is forbidden");
                    }
                }
                writePosition = readPosition = 0;
                Arrays.fill(ringBuffer, (byte) 0);
                recording = true;
                executor.execute(this);
            }
        }
        return recorder != null ? recorder.getAudioSessionId() : 0;
    }

    @Override
    public void stopRecord() {
        if (recording) {
            synchronized (MicrophoneInputStream.class){
                if (recorder != null) {
                    SpeechLogger.logI("record----->stop");
                    recording = false;
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    writePosition = readPosition = 0;
                    Arrays.fill(ringBuffer, (byte) 0);
                }
            }
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        throw new UnsupportedEncodingException("the method MicrophoneInputStream is no implements");
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int mStart, int mSize) throws IOException {
        if (mSize > ringBuffer.length) {
            throw new IOException("buffer too long");
        }
        if (re != null) {
            throw re;
        }
        if (recording) {
            int bufCount = 0;
            int bytesRead = 0;
            int restSize = 0;
            int size = 0;
            if (writePosition - readPosition < mSize) {
                //没有足够可用数据
            } else {
                //拷贝

                bufCount = readPosition % ringBuffer.length;
                size = Math.min(mSize, ringBuffer.length - bufCount);
                restSize = mSize - size;
                System.arraycopy(ringBuffer, bufCount, buffer, mStart, size);
                if (restSize > 0) {
                    System.arraycopy(ringBuffer, 0, buffer, mStart + size, restSize);
                }
                bytesRead = size + restSize;
                readPosition += bytesRead;
            }
            return bytesRead;
        } else {
            SpeechLogger.logI("the mic is not recording");
            return -1;
        }

    }
}
