package com.didi.map.base.newbubble.accident;

public class AccidentBubbleParam {
}
