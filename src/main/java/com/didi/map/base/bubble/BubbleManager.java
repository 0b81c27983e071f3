package com.didi.map.base.bubble;

public class BubbleManager {
}
