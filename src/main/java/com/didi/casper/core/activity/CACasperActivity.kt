/*
 * Hosts a Casper page as its own activity. onCreate styles the status bar through the navigation
 * handler, then inflates the layout. On a fresh start it adds a CACasperActivityFragment to
 * frag_container, passing the launching intent's extras as the fragment's arguments.
 */
package com.didi.casper.core.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.didi.casper.core.R
import com.didi.casper.core.fragment.CACasperActivityFragment

/**
 * 承载CasperAbility独立页面
 */
open class CACasperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getCasperActivityNavigation()?.setStatusBarBgLightning(this)
        setContentView(R.layout.ca_activity_casper)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val casperActivityFragment = CACasperActivityFragment()
            casperActivityFragment.arguments = this.intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.frag_container, casperActivityFragment)
                .commitNowAllowingStateLoss()
        }
    }

}
