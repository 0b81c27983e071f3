package com.garvidor.didi.ipcall;

public final class BuildConfig {
}
