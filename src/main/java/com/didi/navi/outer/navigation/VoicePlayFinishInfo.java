/*
 * Reports a voice prompt's outcome as an id plus an int state with three named values (0 finish, 1
 * cancel, 2 error). The field itself does not restrict the state to those three values.
 */
package com.didi.navi.outer.navigation;

import androidx.annotation.Keep;
import androidx.constraintlayout.motion.widget.a_2;

@Keep
public class VoicePlayFinishInfo {

  public final static int VOICE_PLAY_STATE_FINISH = 0; // 正常完成
  public final static int VOICE_PLAY_STATE_CANCEL = 1;
  public final static int VOICE_PLAY_STATE_ERROR = 2; //  调用错误


  public String id;
  public int state;

  public VoicePlayFinishInfo() {
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("VoicePlayFinishInfo{");
    sb.append("id=").append(id);
    sb.append(", state=");
    return a_2.s(sb, state, '}');
  }
}
