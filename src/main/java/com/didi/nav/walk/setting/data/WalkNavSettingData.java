/*
 * Holds the three walk-navigation switches (vibration, voice broadcast, guideline) as mutable
 * booleans with getters and setters. It also provides a field-by-field equality check and an
 * in-place copy from another instance.
 */
package com.didi.nav.walk.setting.data;

import androidx.annotation.NonNull;

/**
 * 设置项实体对象
 *
 */
public class WalkNavSettingData {

    public boolean vibrateOn;

    public boolean voiceBroadcastOn;

    public boolean showGuideline;

    /**
     * 判断两个对象是否相等
     *
     * @param obj 比较对象
     * @return 是否相等，相等:true,不相等:false
     */
    public boolean isEquals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // instance even when all three switches match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        WalkNavSettingData that = (WalkNavSettingData) obj;
        // Equal only when all three switches match; for example vibrate on, voice off, guideline
        // on against vibrate on, voice on, guideline on gives false.
        return vibrateOn == that.vibrateOn && voiceBroadcastOn == that.voiceBroadcastOn && showGuideline == that.showGuideline;
    }

    public boolean isShowGuideline() {
        return showGuideline;
    }

    public void setShowGuideline(boolean showGuideline) {
        this.showGuideline = showGuideline;
    }

    public boolean isVibrateOn() {
        return vibrateOn;
    }

    public void setVibrateOn(boolean vibrateOn) {
        this.vibrateOn = vibrateOn;
    }

    public boolean isVoiceBroadcastOn() {
        return voiceBroadcastOn;
    }

    public void setVoiceBroadcastOn(boolean voiceBroadcastOn) {
        this.voiceBroadcastOn = voiceBroadcastOn;
    }

    @NonNull
    @Override
    public String toString() {
        return "WalkNavSettingData{" +
                "isVibrateOn=" + vibrateOn +
                ", isVoiceBroadcastOn=" + voiceBroadcastOn +
                ", isShowGuideline=" + showGuideline +
                '}';
    }

    /**
     * 用另一份设置数据更新当前对象的各项设置。
     *
     * @param navSettingData 设置数据
     */
    public void update(@NonNull WalkNavSettingData navSettingData) {
        // Copies all three switches while keeping this object's identity; a null argument throws
        // NullPointerException at the first read.
        voiceBroadcastOn = navSettingData.isVoiceBroadcastOn();
        vibrateOn = navSettingData.isVibrateOn();
        showGuideline = navSettingData.isShowGuideline();
    }

}
