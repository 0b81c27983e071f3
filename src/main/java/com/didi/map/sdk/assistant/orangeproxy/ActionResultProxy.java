package com.didi.map.sdk.assistant.orangeproxy;

public class ActionResultProxy {
}
