package com.didi.navi.core.model;

import java.util.ArrayList;
import java.util.List;

/** Voice prompts of a route that the engine could not play in time. */
public class NavLostVoicesInfo {
    private long routeId;
    private List<voiceInfo> voicesList = new ArrayList<>();

    /** One missed prompt: its distance and target kinds, index, text, and engine details as JSON. */
    public static class voiceInfo {
        private int distanceKind;
        private int index;
        private int targeKind;
        private String ttsContent;
        private String jsonString;

        public int getDistanceKind() { return distanceKind; }
        public void setDistanceKind(int v) { distanceKind = v; }
        public int getIndex() { return index; }
        public void setIndex(int v) { index = v; }
        public int getTargeKind() { return targeKind; }
        public void setTargeKind(int v) { targeKind = v; }
        public String getTtsContent() { return ttsContent; }
        public void setTtsContent(String v) { ttsContent = v; }
        public String getJsonString() { return jsonString; }
        public void setJsonString(String v) { jsonString = v; }
    }

    public long getRouteId() { return routeId; }
    public void setRouteId(long v) { routeId = v; }
    public List<voiceInfo> getVoicesList() { return voicesList; }
    public void setVoicesList(List<voiceInfo> v) { voicesList = v; }
}
