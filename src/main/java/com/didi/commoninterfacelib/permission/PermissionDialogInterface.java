package com.didi.commoninterfacelib.permission;

/**
 * Texts of the dialog shown when a permission is refused: a description per permission and the
 * confirm/cancel button texts. Callers implement it under several names (the library's obfuscated
 * a/b/c, and readable ones); each set of names forwards around a ring, so an implementation needs
 * to override one name of each ring.
 */
public interface PermissionDialogInterface {
    default String getPermissionMessage(String permissionName) {
        return getPermissionDescription(permissionName);
    }

    default String getPermissionDescription(String permissionName) {
        return a(permissionName);
    }

    default String a(String permissionName) {
        return getPermissionMessage(permissionName);
    }

    default String getPositiveButtonText() {
        return getConfirm();
    }

    default String getConfirm() {
        return getConfirmText();
    }

    default String getConfirmText() {
        return b();
    }

    default String b() {
        return getPositiveButtonText();
    }

    default String getNegativeButtonText() {
        return getCancel();
    }

    default String getCancel() {
        return getCancelText();
    }

    default String getCancelText() {
        return c();
    }

    default String c() {
        return getNegativeButtonText();
    }
}
