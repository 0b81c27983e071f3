/*
 * Java copy of a native voice event. It holds the playback text, type, vibration and mode flags,
 * humor text, audio offset and lengths, and the audio bytes copied out of native memory. The
 * constructor reads every scalar once. It then copies voiceDataLen bytes through a CharArray view
 * of the native pointer, or leaves pVoiceData null when that view is null.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

import com.fenrano.hawaii.pedestrian.jni.swig.CharArray;

public class VoiceEvent extends BaseEvent {
    public final String text;
    public final int voiceType;
    public final boolean vibratory;
    public final int starId;
    public final boolean useAudioVoice;
    /**
     * voiceDataOff, voiceDuration and voiceDataLen are stored as given; voiceDataLen also sizes
     * the copied array below.
     */
    public final int voiceDataOff;
    public final int voiceDuration;
    public final int voiceDataLen;
    public final int voiceModifyMode;
    //HumorVoiceContent
    public final boolean useHumorVoice;
    public final String humorTTSContent;
    public final byte[] pVoiceData;
    public final boolean audioDecrypt;


    public VoiceEvent(com.fenrano.hawaii.pedestrian.jni.swig.VoiceEvent event) {
        super(event);
        this.text = event.getText();
        this.voiceType = event.getVoiceType();
        this.vibratory = event.getVibratory();
        this.starId = event.getStarId();
        this.useAudioVoice = event.getUseAudioVoice();
        this.voiceDataOff = event.getVoiceDataOff();
        this.voiceDuration = event.getVoiceDuration();
        this.voiceDataLen = event.getVoiceDataLen();
        this.voiceModifyMode = event.getVoiceModifyMode();
        this.useHumorVoice = event.getUseHumorVoice();
        this.humorTTSContent = event.getHumorTTSContent();
        // frompointer wraps the native buffer so that its elements can be read one by one.
        CharArray charArray = CharArray.frompointer(event.getPVoiceData());
        if (charArray != null) {
            // A length of 0 yields an empty array, and a negative length makes new byte[] throw
            // NegativeArraySizeException. The copy starts at element 0 of the native buffer, and
            // voiceDataOff is kept as a separate field.
            pVoiceData = new byte[event.getVoiceDataLen()];
            for (int i = 0; i < event.getVoiceDataLen(); ++i) {
                // The byte cast keeps the low 8 bits, so an element value of 200 becomes -56 in
                // Java.
                pVoiceData[i] = (byte)charArray.getitem(i);
            }
        } else {
            pVoiceData = null;
        }

        audioDecrypt = event.getIsAudioDecrypt();
    }

    public String getHumorTTSContent() {
        return humorTTSContent;
    }

    public int getStarId() {
        return starId;
    }

    public String getText() {
        return text;
    }

    public int getVoiceDataLen() {
        return voiceDataLen;
    }

    public int getVoiceDataOff() {
        return voiceDataOff;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public int getVoiceModifyMode() {
        return voiceModifyMode;
    }

    public int getVoiceType() {
        return voiceType;
    }

    /**
     * Returns the array itself, so a caller that writes into it changes what every other holder of
     * this event sees.
     */
    public byte[] getpVoiceData() {
        return pVoiceData;
    }

    public boolean isAudioDecrypt() {
        return audioDecrypt;
    }

    public boolean isUseAudioVoice() {
        return useAudioVoice;
    }

    public boolean isUseHumorVoice() {
        return useHumorVoice;
    }

    public boolean isVibratory() {
        return vibratory;
    }

    /**
     * Leaves out pVoiceData, so logs show the metadata without the raw audio.
     */
    @Override
    public String toString() {
        return "VoiceEvent{" +
                "text='" + text + '\'' +
                ", voiceType=" + voiceType +
                ", vibratory=" + vibratory +
                ", starId=" + starId +
                ", useAudioVoice=" + useAudioVoice +
                ", voiceDataOff=" + voiceDataOff +
                ", voiceDuration=" + voiceDuration +
                ", voiceDataLen=" + voiceDataLen +
                ", voiceModifyMode=" + voiceModifyMode +
                ", useHumorVoice=" + useHumorVoice +
                ", humorTTSContent='" + humorTTSContent + '\'' +
                ", isAudioDecrypt=" + audioDecrypt +
                '}';
    }
}
