package com.didi.map.constant;

public class NavUrls {
}
