package com.didi.map.common.utils;

public class EventReporter {
}
