/*
 * Hosts the lock-configuration screen: a list of locked bundles loaded from LockBundleSp, with
 * buttons to add a lock or clear all, and per-row edit and unlock actions. Every change goes
 * through a BundleDialog whose callback updates both the adapter's list and LockBundleSp, so the
 * two are kept in step by hand in each handler. Rows are addressed by adapter position, which the
 * edit and unlock handlers capture when the dialog opens and reuse when it is confirmed.
 */
package com.draberio.bundle.manager.env.lock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draberio.bundle.manager.R
import com.draberio.bundle.manager.model.DRNLockBundleModel
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.showToast

class BundleLockConfigActivity: AppCompatActivity() {
    private lateinit var btnAddBundle: Button
    private lateinit var btnClearAll: Button
    private lateinit var ivBack: ImageView
    private lateinit var rvLockBundle: RecyclerView
    /**
     * Internal so AddBundleCallback can append rows; it is assigned in onCreate after the click
     * listeners are set, which works because those listeners only run later.
     */
    internal lateinit var lockAdapter: LockBundleAdapter

    companion object {

        /**
         * 启动页面的入口
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BundleLockConfigActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.drn_bundle_activity_bundle_lock_config)

        btnAddBundle = findViewById(R.id.btn_add_bundle)
        btnClearAll = findViewById(R.id.btn_clear_all)
        rvLockBundle = findViewById(R.id.rv_bundle_info)
        ivBack = findViewById(R.id.iv_back)


        // Opens an empty dialog; saving goes through AddBundleCallback, which skips names that are
        // already locked.
        btnAddBundle.setOnClickListener { v ->
            // click add bundle
            BundleDialog.showLockBundleDialog(this@BundleLockConfigActivity , callback = AddBundleCallback(this@BundleLockConfigActivity))
        }

        btnClearAll.setOnClickListener { v ->
            // click clear all
            BundleDialog.showClearAllDialog(this@BundleLockConfigActivity, object : BundleDialog.DialogCallback {
                override fun onConfirm(bundleName: String?, bundleVersion: String?) {
                    // Both the list and storage are cleared; clearing only the adapter would bring
                    // the rows back the next time onCreate loads from LockBundleSp.
                    lockAdapter.removeAll()

                    LockBundleSp.clearAll()
                }
            })
        }

        ivBack.setOnClickListener { v ->
            // click back
            finish()
        }

        lockAdapter = LockBundleAdapter()
        // 从sp中拉取数据并显示
        val allLockData = LockBundleSp.getAllLockData()

        // The returned list becomes the adapter's backing list directly, and later adds and
        // removes change it in place; it is set before the adapter is attached, so no notify call
        // is needed.
        lockAdapter.dataList = allLockData
        lockAdapter.setOnEditClickListener(object : OnEditClickListener {
            override fun onEditClick(position: Int) {
                LogUtils.fi("lock bundle onEditClick position = $position")
                handleEditBundle(position)
            }
        })
        lockAdapter.setOnUnlockClickListener(object : OnUnlockClickListener {
            override fun onUnlockClick(position: Int) {
                LogUtils.fi("lock bundle onUnlockClick position = $position")

                handleUnlockBundle(position)
            }
        })
        rvLockBundle.layoutManager = LinearLayoutManager(this)
        rvLockBundle.adapter = lockAdapter

    }

    /**
     * 处理编辑bundle的操作
     * @param position  当前编辑的item的索引
     */
    private fun handleEditBundle(position: Int) {
        // A position at or past the end gives null, and then no dialog opens.
        val item = lockAdapter.getItem(position)
        item?.let {
            BundleDialog.showLockBundleDialog(this@BundleLockConfigActivity, it.name, it.version, callback = object : BundleDialog.DialogCallback {
                override fun onConfirm(bundleName: String?, bundleVersion: String?) {
                    // An empty name or version aborts the edit without touching storage or the
                    // row.
                    if (bundleName.isNullOrEmpty() || bundleVersion.isNullOrEmpty()) {
                        LogUtils.fe("handleEditBundle, bundleName或者bundleVersion是空， return")
                        return
                    }

                    if (it.name == bundleName && it.version == bundleVersion) {
                        LogUtils.fi("handleEditBundle, 没有变动")
                        return
                    }



                    // Same name, for example home 1.0 to home 1.1, overwrites the version under
                    // that key; a new name, for example home to mine, removes the old key first so
                    // home does not stay locked next to mine.
                    if (it.name == bundleName) {
                        // 更新
                        LockBundleSp.lockBundle(bundleName, bundleVersion)
                    } else {
                        // 先删除原来的，再添加新的
                        LockBundleSp.unlockBundle(it.name)
                        LockBundleSp.lockBundle(bundleName, bundleVersion)
                    }

                    LogUtils.fi("handleEditBundle, 锁包信息已改变，bundleName = $bundleName" +
                            ",bundleVersion = $bundleVersion")

                    // 更新UI
                    val model = DRNLockBundleModel()
                    model.name = bundleName
                    model.version = bundleVersion
                    // Replaces the row at the position captured when the dialog opened with a
                    // fresh model rather than changing the old one.
                    lockAdapter.changeItem(position, model)
                }
            })
        }
    }

    /**
     * 处理解锁bundle的操作
     *
     * @param position 当前被点击的索引
     */
    private fun handleUnlockBundle(position: Int) {
        val item = lockAdapter.getItem(position)
        item?.let {
            BundleDialog.showUnlockBundleDialog(this, it.name, it.version, object : BundleDialog.DialogCallback {
                override fun onConfirm(bundleName: String?, bundleVersion: String?) {
                    // Unlocks by the stored item's name; the callback arguments come from the same
                    // item through the dialog's TextViews.
                    LockBundleSp.unlockBundle(it.name)
                    // removeItem ignores a position that is past the end of the list.
                    lockAdapter.removeItem(position)

                    showToast(this@BundleLockConfigActivity, "解锁了$bundleName: $bundleVersion")
                }
            })
        }

    }


}
