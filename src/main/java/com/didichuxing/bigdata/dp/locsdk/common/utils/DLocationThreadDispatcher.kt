/*
 * Runs work on one lazily started HandlerThread and exposes its Handler and Looper through
 * IThreadDispatcher. post, postDelayed and run start the thread on first use, then hand runnables
 * to the handler; run executes inline when the caller is already on that thread. stop quits the
 * thread and clears its state, so a later post starts a fresh thread. Exceptions that escape the
 * thread go to the callback set by onUncaughtExceptionHandler.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class DLocationThreadDispatcher(
    private val threadName: String
) : IThreadDispatcher {

    /**
     * Set once start has finished; stop resets it so that startIfNeeded can start the thread
     * again.
     */
    private val started = AtomicBoolean(false)
    override var handler: Handler? = null
        private set

    @Synchronized
    fun startIfNeeded() {
        if (started.get().not()) {
            start()
        }
    }

    override var thread: HandlerThread? = null
        private set

    override val looper: Looper? get() = thread?.looper

    /**
     * False before start and after stop, because thread is null then.
     */
    override fun isCurrentThread(): Boolean = thread?.id == Thread.currentThread().id

    override fun isAlive(): Boolean = thread?.isAlive ?: false

    override fun run(runnable: Runnable?) {
        runnable ?: return
        if (isCurrentThread()) {
            runnable.run()
        } else {
            startIfNeeded()
            handler?.post(runnable)
        }
    }

    override fun post(runnable: Runnable?) {
        runnable ?: return
        startIfNeeded()
        handler?.post(runnable)
    }

    override fun postDelayed(runnable: Runnable?, delayMillis: Long) {
        runnable ?: return
        startIfNeeded()
        handler?.postDelayed(runnable, delayMillis)
    }

    override fun removeCallbacks(runnable: Runnable?) {
        runnable ?: return
        // Never starts the thread; with no handler it does nothing.
        handler?.removeCallbacks(runnable)
    }

    override fun start() {
        if (thread?.isAlive == true) return
        thread = HandlerThread(threadName).apply {
            // The callback is read when an exception arrives, so a handler set after start still
            // applies.
            uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
                exceptionHandler?.invoke(t, e)
            }
            start()
            handler = Handler(looper)
            started.set(true)
        }
    }

    override fun stop() {
        if (started.get().not()) return
        // quitSafely lets messages that are already due run and drops delayed ones.
        thread?.quitSafely()
        thread = null
        handler = null
        started.set(false)
    }

    private var exceptionHandler: ((Thread, Throwable) -> Unit)? = null

    override fun onUncaughtExceptionHandler(e: (Thread, Throwable) -> Unit) {
        exceptionHandler = e
    }

    // One token object per what value: the handler matches tokens by identity, and boxing a
    // what above 127 gives a new object each time.
    private val tokens = ConcurrentHashMap<Int, Any>()

    override fun removeCallbacks(what: Int) {
        handler?.removeCallbacksAndMessages(tokens[what] ?: return)
    }

    /**
     * The what value picks the token that removeCallbacks(what) matches. For example, 500 ms
     * runs at uptime plus 500.
     */
    override fun postDelayed(what: Int, runnable: Runnable?, delayMillis: Long) {
        runnable ?: return
        startIfNeeded()
        handler?.postAtTime(runnable, tokens.getOrPut(what) { Any() }, SystemClock.uptimeMillis() + delayMillis)
    }

}
