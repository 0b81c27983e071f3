/*
 * Hosts a full-screen KsAdSDK content page as a fragment under a custom title bar. start launches
 * the activity. onCreate inflates the layout, sets up the title bar and swaps the content-page
 * fragment into the container. It then records itself in a static weak reference so that
 * finishActivity can close the current page from elsewhere.
 */
package com.zenvinia.onecar.ks

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.didi.sdk.view.titlebar.KFTitleBar
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.sdk.util.AppUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import java.lang.ref.WeakReference

class KsVideoActivity : FragmentActivity() {

    companion object {

        /**
         * A weak reference keeps this static field from holding the activity in memory after it is
         * gone.
         */
        private var instance: WeakReference<KsVideoActivity>? = null

        @JvmStatic
        fun finishActivity() {
            // Does nothing when no page has been created or the reference has been cleared.
            instance?.get()?.finish()
        }

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, KsVideoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_ks_video)
        initTitleBar()
        init()
        instance = WeakReference(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 仅当引用仍指向当前页面时才清除
        instance?.let {
            if (it.get() == this) {
                it.clear()
            }
        }
    }

    private fun initTitleBar() {
        val titleBar = findViewById<KFTitleBar>(R.id.title_bar)
        titleBar.setTitle(getString(R.string.ks_video_activity_title))
        titleBar.setOnBackClickListener {
            LorreTroOmegaHelper.trackEvent("kf_video_pg_goback_ck")
            finish()
        }
        (titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = AppUtils.getStatusBarHeight(this)
        StatusBarLightingCompat.a(this, true, Color.WHITE)
    }

    private fun init() {
        // Uses the same scene ID as KsHelper.getEntryView.
        val scene = KsScene.Builder(5334000003L).build()
        val contentPage = KsAdSDK.getLoadManager().loadContentPage(scene)
        contentPage.setAddSubEnable(false)
        contentPage.addPageLoadListener(object : KsContentPage.OnPageLoadListener {
            override fun onLoadError(page: KsContentPage) {

            }

            override fun onLoadFinish(page: KsContentPage, count: Int) {

            }

            override fun onLoadStart(page: KsContentPage, count: Int) {

            }

        })
        val fragment = contentPage.fragment
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // replace removes any fragment already in the container before adding the content page.
        transaction.replace(R.id.fragment_container, fragment).commit()
    }

}
