/*
 * Builds the three AlertDialogs used by the lock screen: two editable fields for adding or editing
 * a lock, a read-only view of one bundle before unlocking, and a confirmation for clearing
 * everything. Each dialog reports only its positive button to the DialogCallback it is given, and
 * the negative buttons only dismiss. The add/edit dialog passes the field texts exactly as typed,
 * so empty checks are left to the callback.
 */
package com.draberio.bundle.manager.env.lock

import android.app.AlertDialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.draberio.bundle.manager.R

class BundleDialog {
    interface DialogCallback {
        /**
         * The defaults let the clear-all dialog call onConfirm() with no arguments, and the
         * implementation then receives two empty strings.
         */
        fun onConfirm(bundleName: String? = "", bundleVersion: String? = "")
    }

    companion object {
        /**
         * Empty defaults open the dialog blank for adding; the edit path passes the current name
         * and version to prefill the fields.
         */
        fun showLockBundleDialog(
            context: Context,
            bundleName: String = "",
            bundleVersion: String = "",
            callback: DialogCallback
        ) {
            val dialogView: View =
                (LayoutInflater.from(context)).inflate(R.layout.drn_bundle_dialog_add_bundle, null)
            val etBundleName: EditText = dialogView.findViewById(R.id.et_bundle_name)
            val etBundleVersion: EditText =
                dialogView.findViewById(R.id.et_bundle_version)
            etBundleName.setText(bundleName)
            etBundleVersion.setText(bundleVersion)

            //自定义样式
            shrinkHint(etBundleName)
            shrinkHint(etBundleVersion)

            AlertDialog.Builder(context)
                .setView(dialogView)
                .setTitle("要锁定的bundle信息")
                .setNegativeButton("取消") { _, _ ->
                }
                .setPositiveButton("保存") { _, _ ->
                    val bundleName = etBundleName.text.toString()
                    val bundleVersion = etBundleVersion.text.toString()

                    callback.onConfirm(bundleName, bundleVersion)
                }.show()
        }

        /**
         * 通过设置hint的字体大小 来减小hint的字体
         *
         * @param editText
         */
        private fun shrinkHint(editText: EditText) {
            val hintText = editText.hint
            val ssBuilder = SpannableString(hintText)
            // With dip set to true, 12 is in dp, so the hint scales with screen density but not
            // with the user's font-size setting.
            val ass = AbsoluteSizeSpan(12, true)
            // The span covers the whole hint, from 0 to its length.
            ssBuilder.setSpan(ass, 0, ssBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            editText.hint = ssBuilder
        }

        /**
         * Shows the bundle as plain text, so the user can only confirm or cancel the unlock.
         */
        fun showUnlockBundleDialog(
            context: Context,
            bundleName: String,
            bundleVersion: String,
            callback: DialogCallback
        ) {
            // 创建对话框构建器
            val builder = AlertDialog.Builder(context)

            // 获取布局视图
            val inflater = LayoutInflater.from(context)
            val dialogView = inflater.inflate(R.layout.drn_bundle_dialog_unlock_bundle, null)

            // 找到视图中的控件
            val tvBundleName: TextView = dialogView.findViewById(R.id.tv_bundle_name)
            val tvBundleVersion: TextView =
                dialogView.findViewById(R.id.tv_bundle_version)

            // 设置BundleName和BundleVersion
            tvBundleName.text = bundleName
            tvBundleVersion.text = bundleVersion

            // 设置对话框的内容、标题等
            builder.setView(dialogView)
                .setTitle("要解锁的bundle信息")
                .setNegativeButton("取消") { _, _ ->
                    // 用户点击取消按钮，关闭对话框
                }
                .setPositiveButton("解锁") { _, _ ->
                    // 用户点击确定按钮，执行解锁操作
                    callback.onConfirm(tvBundleName.text.toString(), tvBundleVersion.text.toString())
                }

            // 创建并显示对话框
            val dialog = builder.create()

            dialog.show()
        }

        fun showClearAllDialog(context: Context, callback: DialogCallback) {
            AlertDialog.Builder(context)
                .setTitle("确认要删除所有的锁包信息吗？")
                .setNegativeButton("取消") { _, _ ->
                    // 用户点击取消按钮，关闭对话框
                }
                .setPositiveButton("删除") { _, _ ->
                    // 用户点击删除按钮，执行删除操作
                    callback.onConfirm()
                }
                .show()
        }
    }
}
