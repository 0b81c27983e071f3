/*
 * Subclass of NavVoiceText that adds no members of its own.
 */
package com.didi.hawiinav.camera;

import com.didi.navi.core.model.NavVoiceText;

public class VoiceTextModel extends NavVoiceText {
}
