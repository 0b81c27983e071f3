/*
 * A listener that receives TtsText objects through its single method, onTtsText.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.TtsText;

public interface ITtsListener {
    public void onTtsText(TtsText text);
}
