/*
 * Event subclass describing a voice prompt. It holds text, humor TTS content, a native byte buffer
 * with an offset and length, a duration, a voice type and modify mode, a star id, and flags for
 * audio use, decryption, humor voice and vibration. Every accessor passes this object's address to
 * native code. The constructor hands the upcast base address to the parent, so the base fields and
 * these fields refer to the same native event.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class VoiceEvent extends BaseEvent {
	private transient long swigCPtr;
	
	public VoiceEvent(long cPtr, boolean cMemoryOwn) {
		// The base class gets the address converted by the native upcast, while this class keeps
		// the original address for its own accessors.
		super(PedestrianNaviJNI.VoiceEvent_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}
	
	public static long getCPtr(VoiceEvent obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PedestrianNaviJNI.delete_VoiceEvent(swigCPtr);
			}
			swigCPtr = 0;
		}
		// The base class delete runs even when this address was already zero, and by then the
		// ownership flag has already been cleared above.
		super.delete();
	}
	
	public void finalize() {
		delete();
	}
	
	public String getHumorTTSContent() {
		return PedestrianNaviJNI.VoiceEvent_humorTTSContent_get(swigCPtr, this);
	}
	
	public boolean getIsAudioDecrypt() {
		return PedestrianNaviJNI.VoiceEvent_isAudioDecrypt_get(swigCPtr, this);
	}
	
	public SWIGTYPE_p_unsigned_char getPVoiceData() {
		// The buffer comes back wrapped with ownership false, or as null when the native pointer
		// is zero. Its offset and length have their own getters.
		long cPtr = PedestrianNaviJNI.VoiceEvent_pVoiceData_get(swigCPtr, this);
		return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
	}
	
	public int getStarId() {
		return PedestrianNaviJNI.VoiceEvent_starId_get(swigCPtr, this);
	}
	
	public String getText() {
		return PedestrianNaviJNI.VoiceEvent_text_get(swigCPtr, this);
	}
	
	public boolean getUseAudioVoice() {
		return PedestrianNaviJNI.VoiceEvent_useAudioVoice_get(swigCPtr, this);
	}
	
	public boolean getUseHumorVoice() {
		return PedestrianNaviJNI.VoiceEvent_useHumorVoice_get(swigCPtr, this);
	}
	
	public boolean getVibratory() {
		return PedestrianNaviJNI.VoiceEvent_vibratory_get(swigCPtr, this);
	}
	
	public int getVoiceDataLen() {
		return PedestrianNaviJNI.VoiceEvent_voiceDataLen_get(swigCPtr, this);
	}
	
	public int getVoiceDataOff() {
		return PedestrianNaviJNI.VoiceEvent_voiceDataOff_get(swigCPtr, this);
	}
	
	public int getVoiceDuration() {
		return PedestrianNaviJNI.VoiceEvent_voiceDuration_get(swigCPtr, this);
	}
	
	public int getVoiceModifyMode() {
		return PedestrianNaviJNI.VoiceEvent_voiceModifyMode_get(swigCPtr, this);
	}
	
	public int getVoiceType() {
		return PedestrianNaviJNI.VoiceEvent_voiceType_get(swigCPtr, this);
	}
	
	public void setHumorTTSContent(String humorTTSContent) {
		PedestrianNaviJNI.VoiceEvent_humorTTSContent_set(swigCPtr, this, humorTTSContent);
	}
	
	public void setIsAudioDecrypt(boolean isAudioDecrypt) {
		PedestrianNaviJNI.VoiceEvent_isAudioDecrypt_set(swigCPtr, this, isAudioDecrypt);
	}
	
	public void setPVoiceData(SWIGTYPE_p_unsigned_char pVoiceData) {
		// Unlike SearchResponse.setRoutes, only the native address is passed here, with no Java
		// object alongside it.
		PedestrianNaviJNI.VoiceEvent_pVoiceData_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pVoiceData));
	}
	
	public void setStarId(int starId) {
		PedestrianNaviJNI.VoiceEvent_starId_set(swigCPtr, this, starId);
	}
	
	public void setText(String text) {
		PedestrianNaviJNI.VoiceEvent_text_set(swigCPtr, this, text);
	}
	
	public void setUseAudioVoice(boolean useAudioVoice) {
		PedestrianNaviJNI.VoiceEvent_useAudioVoice_set(swigCPtr, this, useAudioVoice);
	}
	
	public void setUseHumorVoice(boolean useHumorVoice) {
		PedestrianNaviJNI.VoiceEvent_useHumorVoice_set(swigCPtr, this, useHumorVoice);
	}
	
	public void setVibratory(boolean vibratory) {
		PedestrianNaviJNI.VoiceEvent_vibratory_set(swigCPtr, this, vibratory);
	}
	
	public void setVoiceDataLen(int voiceDataLen) {
		// Length and offset are separate native fields, and setPVoiceData does not change them
		// when it replaces the buffer.
		PedestrianNaviJNI.VoiceEvent_voiceDataLen_set(swigCPtr, this, voiceDataLen);
	}
	
	public void setVoiceDataOff(int voiceDataOff) {
		PedestrianNaviJNI.VoiceEvent_voiceDataOff_set(swigCPtr, this, voiceDataOff);
	}
	
	public void setVoiceDuration(int voiceDuration) {
		PedestrianNaviJNI.VoiceEvent_voiceDuration_set(swigCPtr, this, voiceDuration);
	}
	
	public void setVoiceModifyMode(int voiceModifyMode) {
		PedestrianNaviJNI.VoiceEvent_voiceModifyMode_set(swigCPtr, this, voiceModifyMode);
	}
	
	public void setVoiceType(int voiceType) {
		PedestrianNaviJNI.VoiceEvent_voiceType_set(swigCPtr, this, voiceType);
	}
	
	/**
	 * Creates a new native voice event that this wrapper owns.
	 */
	public VoiceEvent() {
		this(PedestrianNaviJNI.new_VoiceEvent(), true);
	}
	
}
