/*
 * Holds the ordered scene items together with the keys of the selected item and of the item
 * showing a red dot. It can look up an item's list position by its key.
 */
package com.zenvinia.onecar.component.scene.model;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public class SceneConfig {

    public final List<SceneItem> items = new LinkedList<SceneItem>();

    /**
     * selected item key
     */
    public String selectedSceneId;

    /**
     * red dot item key
     */
    public String redDotSceneId;

    /**
     * @return -1 if not found
     */
    public final int indexOfItemKey(String itemKey) {
        // Null or empty keys match nothing, so an unset selection or red-dot key yields -1.
        if (TextUtils.isEmpty(itemKey)) {
            return -1;
        }

        final int len = items.size();
        for (int i = 0; i < len; i++) {
            SceneItem item = items.get(i);
            // Null entries are skipped but still take up an index, so positions always match the
            // list.
            if (item == null) {
                continue;
            }

            if (TextUtils.equals(item.key, itemKey)) {
                return i;
            }
        }
        return -1;
    }
}
