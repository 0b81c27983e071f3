package com.didi.security.uuid;

/**
 * 常量定义类。
 */
public class Constants {
}
