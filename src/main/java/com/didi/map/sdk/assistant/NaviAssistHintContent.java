/*
 * Process-wide holder of voice-assistant hint texts: a list of bubble contents and a map from
 * address type to candidate strings. The one instance comes from a nested holder class, so it is
 * created when getInstance is first called. Each getter picks a random entry on every call, which
 * means repeated calls can return different texts.
 */
package com.didi.map.sdk.assistant;

import android.os.SystemClock;

import com.didi.map.sdk.assistant.net.bubble.TextContent;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 导航小蜜语音引导显示的文本内容
 *
 */
public class NaviAssistHintContent {


    public static final String EMPTY_STRING = "";

    public List<TextContent> bubbleContents;
    /**
     * Raw map from address-type String to a List of Strings; setReadyToListeningContents only ever
     * stores non-empty lists.
     */
    public final HashMap readyToListeningContents = new HashMap();


    public static class NavigationAssistantManagerInner {
        public static final NaviAssistHintContent instance = new NaviAssistHintContent();
    }

    public static NaviAssistHintContent getInstance() {
        return NavigationAssistantManagerInner.instance;
    }

    public TextContent getBubbleContents() {
        TextContent textContent = null;
        // A null or empty bubble list gives null.
        if (!CollectionUtil.isEmpty(bubbleContents)) {
            Random random = new Random();
            // nextInt(size) yields an index from 0 to size - 1; with three contents the index is
            // 0, 1 or 2.
            textContent = bubbleContents.get(random.nextInt(bubbleContents.size()));
        }
        return textContent;
    }

    public String getDefaultListeningContents() {
        // The parity of the uptime in milliseconds picks one of two fixed phrases, so the choice
        // varies from call to call.
        return (SystemClock.uptimeMillis() % 2) == 1 ? "搜索天安门" :
                "导航到天安门";
    }

    public String getReadyToListeningContents(String addrType) {
        // The empty string is returned when the map is empty, the key is missing or its list is
        // empty.
        String result = EMPTY_STRING;
        HashMap contents = readyToListeningContents;
        if (!CollectionUtil.isEmpty(contents)) {
            List list = (List) contents.get(addrType);
            if (!CollectionUtil.isEmpty(list)) {
                Random random = new Random();
                result = (String) list.get(random.nextInt(list.size()));
            }
        }
        return result;
    }

    public boolean havaReadyToListeningContents(String addrType) {
        HashMap contents = readyToListeningContents;
        if (!CollectionUtil.isEmpty(contents)) {
            List list = (List) contents.get(addrType);
            return !CollectionUtil.isEmpty(list);
        }
        return false;
    }

    public void setReadyToListeningContents(String key, List<String> texts) {
        // A null or empty list is ignored, so it neither adds nor removes the entry for key.
        if (!CollectionUtil.isEmpty(texts)) {
            readyToListeningContents.put(key,(List) texts);
        }
    }

    public void setBubbleContents(List<TextContent> contents) {
        // Stores the given list reference, null included; getBubbleContents then returns null.
        bubbleContents = contents;
    }
}
