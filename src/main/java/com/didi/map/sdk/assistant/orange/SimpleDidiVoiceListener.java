package com.didi.map.sdk.assistant.orange;

public class SimpleDidiVoiceListener {
}
