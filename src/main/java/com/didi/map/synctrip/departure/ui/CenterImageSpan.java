package com.didi.map.synctrip.departure.ui;

public class CenterImageSpan {
}
