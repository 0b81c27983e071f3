/*
 * Shows a screen that reports whether the app may post notifications and sends the user to the
 * system settings to change it. A LiveData flag is refreshed in onResume and observed from
 * onViewCreated, so coming back from system settings swaps which views are visible. A remote
 * toggle supplies optional description text. The title bar's back button pops the navigation stack
 * held by the business context.
 */
package com.zenvinia.sdk.sidebar.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.didi.beatles.im.access.notify.NotificationUtils
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.IComponent
import com.zenvinia.sdk.widget.TitleBar

class NotificationSettingFragment : Fragment(), IComponent {

    /**
     * Written only in onResume and read by the observer set up in onViewCreated; it starts with no
     * value, so the observer does nothing until the first onResume.
     */
    private val notificationEnabled: MutableLiveData<Boolean> = MutableLiveData()

    private var businessContext: BusinessContext? = null

    override fun setBusinessContext(ctx: BusinessContext?) {
        businessContext = ctx
    }

    override fun getBusinessContext(): BusinessContext? = businessContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_setting, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TitleBar?>(R.id.title_bar)?.run {
            setTitle("新消息通知设置")
            setOnBackClickListener {
                businessContext?.navigation?.popBackStack()
            }
        }

        view.findViewById<TextView?>(R.id.tv_desc)?.run {
            // The remote toggle's "description" value is read with an empty default, so a missing
            // value lands in the hidden branch below.
            val desc = Apollo.getToggle("kf_setting_notification")
                .c()
                .a("description", "") as String
            if (desc.isNotBlank()) {
                visibility = View.VISIBLE
                setText(desc)
            } else {
                visibility = View.GONE
            }
        }

        val btnOpenNotify = view.findViewById<TextView>(R.id.tv_open_notify)
        btnOpenNotify.setOnClickListener {
            NotificationUtils.openNotificationSettings(requireContext())
        }
        // The button and both layouts all open the same system notification settings, so every
        // visible entry point leads there.
        val layoutDisable = view.findViewById<View>(R.id.layout_disable).apply {
            setOnClickListener {
                NotificationUtils.openNotificationSettings(requireContext())
            }
        }
        val layoutEnable = view.findViewById<View>(R.id.layout_enable).apply {
            setOnClickListener {
                NotificationUtils.openNotificationSettings(requireContext())
            }
        }
        // Tied to viewLifecycleOwner so the observer goes away with the view. When enabled, only
        // layoutEnable shows; when disabled, the button and layoutDisable show.
        notificationEnabled.observe(viewLifecycleOwner, Observer<Boolean> { isEnable ->
            if (isEnable) {
                btnOpenNotify.visibility = View.GONE
                layoutDisable.visibility = View.GONE
                layoutEnable.visibility = View.VISIBLE
            } else {
                btnOpenNotify.visibility = View.VISIBLE
                layoutDisable.visibility = View.VISIBLE
                layoutEnable.visibility = View.GONE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume because the user may change the setting in system settings and
        // return; assigning the value triggers the observer above.
        notificationEnabled.value = NotificationUtils.isAppNotificationEnabled(requireContext())
    }
}
