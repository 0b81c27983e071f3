package com.didi.sdk.data;

public class ModuleGroup {
}
