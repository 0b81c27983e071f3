/*
 * Shows a fixed error page. start launches this activity in a new task with an errorMsg extra.
 * onCreate inflates the layout, records a page-show event, logs, and sets a fixed message text,
 * then closes the page when the back image is tapped.
 */
package com.didi.webx.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.didi.nasdk.R
import com.didi.webx.util.LogUtils
import com.didi.webx.util.trackErrorPageShow

class ErrorActivity : AppCompatActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application context,
         * start this activity without throwing.
         */
        @JvmStatic
        fun start(context: Context, msg: String?) = context.startActivity(Intent(context,
            ErrorActivity::class.java
            ).putExtra("errorMsg", msg).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webx_activity_error)
        trackErrorPageShow()
        LogUtils.fi("--> default ErrorActivity onCreate.")
        findViewById<TextView>(R.id.tv_msg).text = "页面找不到了～程序猿正努力寻找"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

}
