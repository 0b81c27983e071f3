package com.didi.map.synctrip.departure.ui;

public class DelayedActionTask {
}
