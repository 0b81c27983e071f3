package com.didi.map.turbo.codegen;

public class NativeDRNMapImageManagerSpec {
}
