/*
 * Shows a debug screen that keeps the bundle environment in the same preferences file and key that
 * EnvManager reads at init. On open, the stored value sets the radio selection. Each selection
 * change commits 0 or 1 to storage but does not touch EnvManager's in-memory flag. The config
 * button always switches to Product and then shows which environment is active.
 */
package com.draberio.bundle.manager.env

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity

import com.draberio.bundle.manager.R
import com.draberio.bundle.manager.util.commitSpInt
import com.draberio.bundle.manager.util.getSpInt
import com.draberio.bundle.manager.util.showLongToast

/**
 * 配置生产环境：0，开发环境（业务测试环境）：1
 *
 */
class DRNBundleEnvActivity : AppCompatActivity() {
    private lateinit var radioGroup: RadioGroup
    private lateinit var rbOnline: RadioButton
    private lateinit var rbOffline: RadioButton
    private lateinit var btnConfig: Button

    companion object {
        const val ENV_STATE_ONLINE = 0
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drn_bundle_activity_env)

        radioGroup = findViewById(R.id.radio_group)
        rbOnline = findViewById(R.id.rb_online)
        rbOffline = findViewById(R.id.rb_offline)
        btnConfig = findViewById(R.id.btn_config)

        // If nothing is stored, this falls back to the online value 0, so a fresh install shows
        // the online button checked.
        val currentEnv: Int = getSpInt(
            this,
            "sp_drn_bundle_env",
            "drn_bundle_manager_env_state",
            ENV_STATE_ONLINE
        )

        (if (currentEnv == ENV_STATE_ONLINE) {
            rbOnline
        } else {
            rbOffline
        }).let { radioGroup.check(it.id) }

        // Any checked id other than rb_online stores 1.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            commitSpInt(
                this,
                "sp_drn_bundle_env",
                "drn_bundle_manager_env_state",
                when (checkedId) {
                    R.id.rb_online -> ENV_STATE_ONLINE
                    else -> 1
                }
            )
        }

        // This overwrites whatever the radios just stored, because switchEnv(DRNEnv.Product)
        // commits Product's state to the same key.
        btnConfig.setOnClickListener {
            EnvManager.switchEnv(DRNEnv.Product)
            showLongToast(
                "默认切到生产环境\n当前环境为：环境：${
                    if (EnvManager.isProductEnv()) "线上" else "非线上"
                }"
            )
        }
    }
}
