/*
 * Records 16 kHz mono 16-bit PCM into a temporary .pcm file, then wraps it in a .wav file with a
 * 44-byte header and reports the path and the sampled volume levels. startAudioRecord opens the
 * file, then either registers as a consumer of a shared recorder that is already running (mode 2)
 * or opens its own AudioRecord, read on a dedicated thread (mode 1). Both paths write chunks to
 * the same stream and add an estimated dB level to volumeList at most once per configured
 * interval. stopCapture ends either mode and closes resources. stopAudio then builds the WAV,
 * notifies the listener and deletes the PCM file.
 */
package com.didi.security.diaudio.helper;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class OneAudioHelper implements Supporter.Pcm16kConsumer {
    /**
     * The read buffer is twice the platform minimum for 16 kHz mono 16-bit, and stopAudio reuses
     * this size for copying.
     */
    public static final int bufferSize = AudioRecord.getMinBufferSize(
            16000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
    ) * 2;
    public final Context context;
    /**
     * Must be non-null once recording starts, because both write paths read its volume-check
     * interval.
     */
    public final DiAudioGuideResult.Recording recordingConfig;
    public AudioRecord audioRecord;
    public Thread recordThread;
    public FileOutputStream pcmStream;
    public File pcmFile;
    /**
     * Volatile because the recording thread and feed callbacks read it while stopCapture clears it
     * from another thread. Clearing it ends both paths.
     */
    public volatile boolean recording = false;
    /**
     * The listener receives this list itself, and the next startAudioRecord clears it.
     */
    public final ArrayList<Double> volumeList = new ArrayList<>();
    public long lastVolumeTime;

    /**
     * 1 means this class owns the AudioRecord and the reading thread. 2 means audio comes from the
     * shared recorder through onPcm16kFeed.
     */
    public int recordMode = 1;

    public IAudioListener listener;

    public interface IAudioListener {
        void onException(String msg, int recodeMode);

        void onFail(int errorCode, int recodeMode);

        void onSuccess(String absolutePath, int recodeMode, ArrayList<Double> data);
    }

    public OneAudioHelper(final Context context) {
        this.context = context.getApplicationContext();
        this.recordingConfig = null;
    }

    public OneAudioHelper(Context context, DiAudioGuideResult.Recording recording, IAudioListener listener) {
        this.context = context.getApplicationContext();
        this.recordingConfig = recording;
        this.listener = listener;
    }

    /**
     * Loops until recording is cleared. On a read error code it calls stopCapture from this
     * thread, and zero-byte reads are skipped.
     */
    public class RecordingRunnable implements Runnable {
        @Override
        public void run() {
            byte[] buffer = new byte[bufferSize];
            while (recording) {
                int readBytes = audioRecord.read(buffer, 0, buffer.length);
                if (readBytes == AudioRecord.ERROR_INVALID_OPERATION ||
                        readBytes == AudioRecord.ERROR_BAD_VALUE ||
                        readBytes == AudioRecord.ERROR_DEAD_OBJECT
                ) {//出错时停止录音
                    stopCapture();
                } else if (readBytes > 0) {
                    try {
                        pcmStream.write(buffer, 0, readBytes);
                        if (System.currentTimeMillis() - lastVolumeTime > recordingConfig.recordingVolumeCheckInterval) {
                            lastVolumeTime = System.currentTimeMillis();
                            double volume = computeVolume(readBytes, buffer);
                            volumeList.add(volume);
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * Joins little-endian byte pairs into samples, takes the RMS of samples scaled to [-1, 1), and
     * converts it as 20·log10(rms)+90, floored at 0. Example: rms 1.0 gives 90, rms 0.01 gives 50,
     * and silence gives log10(0) = -∞, which is clamped to 0.
     */
    public static double computeVolume(int readBytes, byte[] buffer) {
        short[] shortBuffer = new short[readBytes / 2];
        for (int i = 0; i < shortBuffer.length; i++) {
            // The low byte is masked so sign extension does not corrupt the upper bits, and the
            // shifted high byte carries the sample's sign.
            shortBuffer[i] = (short) (buffer[i * 2] & 0xFF | (buffer[i * 2 + 1] << 8));
        }
        double sum = 0.0;
        for (short value : shortBuffer) {
            double normalizedValue = value / 32768.0f;
            sum += normalizedValue * normalizedValue;
        }

        double amplitude = Math.sqrt(sum / shortBuffer.length);

        double db;

        db = Math.log10(amplitude) * 20 + 90;

        return Math.max(0, db);
    }

    /**
     * Intentionally empty: the provider is not needed, since data arrives only through
     * onPcm16kFeed.
     */
    @Override
    public void setPcm16kProvider(Supporter.Pcm16kProvider dataSource) {

    }

    @Override
    public synchronized void onPcm16kFeed(byte[] src, int len) {
        // The shared recorder may still feed one chunk after unregistering; the stream is closed.
        if (!recording) {
            return;
        }
        try {
            pcmStream.write(src, 0, len);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (System.currentTimeMillis() - lastVolumeTime > recordingConfig.recordingVolumeCheckInterval) {
            lastVolumeTime = System.currentTimeMillis();
            double volume = computeVolume(len, src);
            volumeList.add(volume);
        }


    }

    public void onStopRecord() {
        stopCapture();
        DiSafetyThreadManager.getUiHandler().removeCallbacks(recordThread);
    }

    public void reset() {
        stopCapture();
    }

    /**
     * The recording check makes repeat calls no-ops. In mode 2 this class unregisters first so no
     * new chunks arrive. Waiting up to 500 ms for the reader thread lets it finish its last write
     * before closeResources runs, and closeResources runs even if the wait is interrupted.
     */
    public final void stopCapture() {
        if (!recording) return;//防抖
        recording = false;
        if (recordMode == 2) {
            AudioRecordManager.get().unregister16kPcmConsumer(this);
        }

        if (this.recordThread != null) {
            try {
                this.recordThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                this.recordThread = null;
                closeResources();
            }
        } else {
            closeResources();
        }
    }

    /**
     * Only a self-owned AudioRecord is stopped and released, and the shared recorder is left
     * running. Nulling it makes the next self-recording create a new instance.
     */
    public final synchronized void closeResources() {
        if (recordMode == 1 && audioRecord != null) {
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            } catch (Exception e) {

            }
        }
        audioRecord = null;

        try {
            if (pcmStream != null) {
                pcmStream.flush();
                pcmStream.close();
            }
        } catch (IOException e) {
            // 忽略关闭异常
        }


    }


    /**
     * The stream must be open before either path starts, since both write right away. Resetting
     * lastVolumeTime delays the first volume sample by one interval, and the file is named after
     * the current milliseconds.
     */
    public void startAudioRecord() {
        try {
            volumeList.clear();
            lastVolumeTime = System.currentTimeMillis();
            if (recordingConfig != null) {
                int recordingDuration = recordingConfig.recordingDuration;
            }
            File cameraParentPath = PathUtils.getCaptureDir(context, "AccessSecurityTempDir/access_security_onesdk");
            if (!cameraParentPath.exists()) cameraParentPath.mkdirs();
            pcmFile = new File(cameraParentPath, System.currentTimeMillis() + ".pcm");
            pcmStream = new FileOutputStream(pcmFile);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

        //如果已经打开了sdk冲录音，需要使用sdk的数据
        if (AudioRecordManager.get().isRecording()) {
            // recording is set before registering, so the first fed chunk passes the guard in
            // onPcm16kFeed.
            recordMode = 2;
            recording = true;
            AudioRecordManager.get().register16kPcmConsumer(this);
        } else {
            recordMode = 1;
            startRecordBySelf();
        }

    }

    /**
     * Does nothing if already recording. Any failure while creating or starting the recorder
     * closes resources and is reported through onException with mode 1.
     */
    public void startRecordBySelf() {
        try {
            if (recording) return;
            if (audioRecord == null) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        16000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);
            }
            int state = audioRecord.getState();
            audioRecord.startRecording();
            recording = true;
            recordThread = new Thread(new RecordingRunnable(), "AudioRecorder Thread");
            recordThread.start();
        } catch (Throwable e) {
            closeResources();
            String msg = e.getMessage();
            listener.onException(msg, recordMode);
        }
    }


    /**
     * Reports onFail(1) when no PCM file exists. Example: "123.pcm" becomes "123.wav" in the same
     * folder. The PCM file is deleted only after onSuccess returns, and any I/O error is rethrown
     * unchecked.
     */
    public void stopAudio() {
        stopCapture();
        if (pcmFile == null || !pcmFile.exists()) {
            listener.onFail(1, recordMode);
            return;
        }
        File wavFile = new File(pcmFile.getParent(), pcmFile.getName().replace(".pcm", ".wav"));
        try (FileInputStream fis = new FileInputStream(pcmFile);
             FileOutputStream fos = new FileOutputStream(wavFile)) {

            // 1. 写入WAV文件头
            writeWavHeader(fos, fis.available());

            // 2. 写入PCM数据
            byte[] buf = new byte[bufferSize];
            int len;
            while ((len = fis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            listener.onSuccess(wavFile.getAbsolutePath(), recordMode, volumeList);
            // 3. pcm文件删除
            pcmFile.delete();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Example: 32,000 data bytes (one second at 16,000 samples × 2 bytes) give a ChunkSize of
     * 32,036. ByteRate and BlockAlign follow from mono 16-bit audio at 16 kHz.
     */
    private void writeWavHeader(FileOutputStream fos, int pcmDataSize) throws IOException {
        // WAV文件头格式（44字节）
        byte[] header = new byte[44];

        // RIFF chunk
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F'; // ChunkID
        writeInt(header, 4, 36 + pcmDataSize); // ChunkSize
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E'; // Format

        // fmt sub-chunk
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' '; // Subchunk1ID
        writeInt(header, 16, 16); // Subchunk1Size
        writeShort(header, 20, (short) 1); // AudioFormat (1 for PCM)
        writeShort(header, 22, (short) 1); // NumChannels (1 for mono)
        writeInt(header, 24, 16000); // SampleRate
        writeInt(header, 28, 16000 * 2); // ByteRate
        writeShort(header, 32, (short) 2); // BlockAlign
        writeShort(header, 34, (short) 16); // BitsPerSample

        // data sub-chunk
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a'; // Subchunk2ID
        writeInt(header, 40, pcmDataSize); // Subchunk2Size

        fos.write(header, 0, 44);
    }

    /**
     * Writes little-endian, as WAV requires. Example: 32,036 is 0x7D24, so it is stored as 0x24,
     * 0x7D, 0x00, 0x00.
     */
    private void writeInt(byte[] array, int offset, int value) {
        array[offset] = (byte) (value & 0xff);
        array[offset + 1] = (byte) ((value >> 8) & 0xff);
        array[offset + 2] = (byte) ((value >> 16) & 0xff);
        array[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    private void writeShort(byte[] array, int offset, short value) {
        array[offset] = (byte) (value & 0xff);
        array[offset + 1] = (byte) ((value >> 8) & 0xff);
    }
}
