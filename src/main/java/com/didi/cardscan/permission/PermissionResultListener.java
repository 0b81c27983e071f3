package com.didi.cardscan.permission;

/**
 * requestPermissions的返回事件处理
 */
public interface PermissionResultListener {
    /**
     * grantResults matches permissions index by index.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
