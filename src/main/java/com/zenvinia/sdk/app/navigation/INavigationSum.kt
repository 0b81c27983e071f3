/*
 * Declares the full navigation contract, which joins INavigation with back-stack and key-event
 * callbacks, and the PauseHandler that holds back posted work while the host is paused. An
 * implementation wraps each Runnable given to safePost in a Message for a PauseHandler on the main
 * looper. When not paused, that handler runs the Runnable at once; when paused, it stores a copy
 * until resume. pause and resume follow the host's onPause and onResume, so fragment transactions
 * requested in between run after resume instead of while paused.
 */
package com.zenvinia.sdk.app.navigation

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.didi.sdk.log.Logger
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.IGetHomeVisiblePageListener
import com.zenvinia.sdk.app.INavigation
import com.zenvinia.sdk.app.INavigationListener
import com.zenvinia.sdk.app.INewTopFragmentChangeListener
import com.zenvinia.sdk.app.ITopFragmentChangeListener
import com.zenvinia.sdk.app.OnBackResultListener
import java.util.Vector

/**
 * Adds lifecycle, back-stack and key callbacks to INavigation; NavigationFactory builds
 * NavigationNew as the implementation.
 */
interface INavigationSum : INavigation, FragmentManager.OnBackStackChangedListener, KeyEvent.Callback {
    fun destroy()

    fun safePost(runnable: Runnable)


    fun matchPage(businessContext: BusinessContext, intent: Intent): Fragment?

    fun matchPage(link: String): Boolean

    fun hideHomeFragments(fragmentManager: FragmentManager, fragment: Fragment?, sync: Boolean)
    fun setNavigationListener(navigationListener: INavigationListener)
    fun onResume()
    fun onPause()


    fun pageExistInStack(name: String): Boolean

    fun setTopFragmentChangeListener(topFragmentChangeListener: ITopFragmentChangeListener)

    fun setNewTopFragmentChangeListener(newTopFragmentChangeListener: INewTopFragmentChangeListener)


    fun setOnBackResultListener(onBackResultListener: OnBackResultListener)
    fun startActivity(businessContext: BusinessContext, intent: Intent, transAnim: INavigation.TransactionAnimation?)
    fun getTopFragmentName(): String
    fun setGetHomeVisiblePageListener(getHomeVisiblePageListener: IGetHomeVisiblePageListener)


    /**
     * Handler whose messages carry a Runnable in obj. While paused, each incoming message is
     * copied into pendingMessages instead of being run. fragmentManager is stored, but none of the
     * handler code here reads it.
     */
    class PauseHandler(looper: Looper, manager: FragmentManager) : Handler(looper) {

        // Read on every dispatch; true sends messages into pendingMessages instead of running
        // them.
        @JvmField
        @Volatile
        var paused = false
        @JvmField
        val logTag = "PauseHandler"
        // Vector's methods are synchronized, so adding and clearing are each atomic.
        @JvmField
        val pendingMessages = Vector<Message>()
        @JvmField
        val fragmentManager: FragmentManager


        override fun handleMessage(msg: Message) {
            if (paused) {
                // Message.obtain(msg) copies the message because the looper recycles the original
                // after handleMessage returns; keeping msg itself would store a recycled object.
                val message = Message.obtain(msg)
                OneNavigation.log.info("$logTag, handleMessage, isPaused is $paused, msg is $message")
                pendingMessages.add(message)
            } else {
                OneNavigation.log.info("$logTag, handleMessage, isPaused is $paused, msg is $msg")
                processMessage(msg)
            }
        }

        /**
         * Whether messages are currently paused.
         *
         * @return True if it is paused.
         */
        fun isPaused(): Boolean {
            return paused
        }

        /**
         * Pause processing messages. Calling this means that any messages posted
         * to the queue will be saved until [resume] is called.
         */
        fun pause() {
            Logger.info("pause")
            paused = true
        }

        /**
         * Runs the message's Runnable, if it carries one.
         */
        fun processMessage(message: Message) {
            Logger.info("processMessage")
            // A message whose obj is null or not a Runnable does nothing.
            val runnable = message.obj as? Runnable
            if (runnable != null) {
                runnable.run()
            }
        }

        /**
         * Resume processing messages.
         */
        fun resume() {
            Logger.info("resume and consume")
            paused = false
            // Each pass snapshots the pending list and clears it, and the loop stops once the list
            // is empty or a new pause arrives. The batch is posted with post(), which uses a
            // message callback, so dispatch runs it directly without going through handleMessage
            // or the paused check again.
            while (pendingMessages.size > 0 && !paused) {
                // 交换对象引用
                val newMessageList = ArrayList(pendingMessages)
                pendingMessages.clear()
                OneNavigation.log.info("$logTag, messageList is $newMessageList")
                post { newMessageList.forEach { processMessage(it) } }
            }
        }

        companion object {

            /**
             * Matches the what value 0 that NavigationNew.safePost passes to Message.obtain.
             */
            const val WHAT_NONE = 0
        }

        init {
            this.fragmentManager = manager
        }


    }

}
