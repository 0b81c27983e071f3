package com.didi.drn.api;

/**
 * DRNMessenger 用于 DRN 页面之间通信
 */

public interface DRNMessenger {
}
