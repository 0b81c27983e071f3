/*
 * Shared holder of a PermissionDialogInterface that supplies a permission dialog's message and
 * button texts. Each getter forwards to the installed interface and returns an empty string while
 * none is set. Every setter variant replaces the same field, and passing null brings back the
 * empty-string answers.
 */
package com.didi.commoninterfacelib.permission;

/**
 * 权限错误时dialog弹窗mgr
 */
public final class IntentPermissionManager implements PermissionDialogInterface {
    private static IntentPermissionManager instance;

    /**
     * Read on every getter call, so a newly set interface affects any text requested after it is
     * set.
     */
    private PermissionDialogInterface dialogInterface;

    private IntentPermissionManager() {
    }

    @Override
    public final String getPermissionMessage(String permissionName) {
        if (dialogInterface != null) {
            return dialogInterface.getPermissionMessage(permissionName);
        }
        return "";
    }

    @Override
    public final String getPositiveButtonText() {
        if (dialogInterface != null) {
            return dialogInterface.getPositiveButtonText();
        }
        return "";
    }

    @Override
    public final String getNegativeButtonText() {
        if (dialogInterface != null) {
            return dialogInterface.getNegativeButtonText();
        }
        return "";
    }

    public final void setDialogInterface(PermissionDialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public final void setPermissionDialogInterface(PermissionDialogInterface dialogInterface) {
        setDialogInterface(dialogInterface);
    }

    /**
     * Forwards to setDialogInterface, just as the static no-argument a() forwards to getInstance.
     */
    public final void a(PermissionDialogInterface dialogInterface) {
        setDialogInterface(dialogInterface);
    }

    public static IntentPermissionManager a() {
        return getInstance();
    }

    public static IntentPermissionManager getInstance() {
        // Created on first use and reused afterwards.
        if (instance == null) {
            instance = new IntentPermissionManager();
        }
        return instance;
    }
}
