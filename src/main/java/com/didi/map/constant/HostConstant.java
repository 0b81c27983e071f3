package com.didi.map.constant;

public class HostConstant {
}
