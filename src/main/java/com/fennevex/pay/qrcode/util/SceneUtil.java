/*
 * Maps a scene-type string to the matching SceneType constant by exact, case-sensitive comparison
 * against six fixed codes.
 */
package com.fennevex.pay.qrcode.util;

import com.fennevex.pay.qrcode.SceneType;

public class SceneUtil {

    public static SceneType parseSceneType(String sceneType) {
        if ("S001".equals(sceneType)) {
            return SceneType.S001;
        } else if ("S002".equals(sceneType)) {
            return SceneType.S002;
        } else if ("S003".equals(sceneType)) {
            return SceneType.S003;
        } else if ("S004".equals(sceneType)) {
            return SceneType.S004;

        } else if ("S005".equals(sceneType)) {
            return SceneType.S005;

        } else if ("S006".equals(sceneType)) {
            return SceneType.S006;
        }

        // Null, lowercase, padded or any unlisted string falls through to null, so callers must
        // check the result.
        return null;
    }
}
