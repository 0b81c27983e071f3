package com.didi.map.widget;

public interface RoundImageView {
}
