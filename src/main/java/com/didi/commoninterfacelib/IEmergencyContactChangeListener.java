package com.didi.commoninterfacelib;

/**
 * 紧急联系人变化监听
 */

public interface IEmergencyContactChangeListener {
}
