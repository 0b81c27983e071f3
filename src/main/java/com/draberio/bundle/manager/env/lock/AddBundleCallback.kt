/*
 * Handles the save action of the add-lock dialog: it builds a model from the entered name and
 * version, rejects a name that LockBundleSp already holds, and otherwise appends the row to the
 * activity's list and then stores the lock.
 */
package com.draberio.bundle.manager.env.lock

import com.draberio.bundle.manager.model.DRNLockBundleModel
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.showToast

/**
 * 锁定bundle的回调
 *
 * @see BundleLockConfigActivity
 *
 * @property activity
 */
internal class AddBundleCallback(private val activity: BundleLockConfigActivity): BundleDialog.DialogCallback {
    override fun onConfirm(bundleName: String?, bundleVersion: String?) {
        val model = DRNLockBundleModel()
        // Null fields become empty strings, so an empty name goes through the duplicate check like
        // any other name.
        model.name = bundleName ?: ""
        model.version = bundleVersion ?: ""

        // 从sp中检查是否已经锁定过bundle，如果没有锁定过，就添加到sp中，否则就不添加
        val isLocked = LockBundleSp.hasKey(model.name)
        LogUtils.fi("bundleName=${model.name}, isLocked=$isLocked")
        if (isLocked) {
            LogUtils.fe("bundleName=${model.name}已经锁定了，不需要重复锁定！")
            showToast(activity, "bundleName=${model.name}已经锁定了，不需要重复锁定！")
            return
        }

        // 锁定数据，添加到列表末尾
        activity.lockAdapter.addItemAtTop(model)

        LockBundleSp.lockBundle(model.name, model.version)
    }
}
