package com.didi.map.sdk.maprouter.global;

public class PlatInfo {
}
