package com.garvidor.didi.ipcall.listener;

/**
 * 播放状态的监听者
 */

public interface PlayStateListener {
}
