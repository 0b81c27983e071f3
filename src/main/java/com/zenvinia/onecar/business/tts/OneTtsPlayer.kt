/*
 * Queues text-to-speech playback on a background looper and keeps a single current SpeechPlayer,
 * built from a PlayerContext that selects online, offline or fused synthesis. switchPlayer
 * validates a context and posts a replaceable message that runs doSwitchPlayer, which builds a new
 * synthesizer and stops and replaces the previous player. Each playTts overload and
 * synthesizeDomainVoice posts a SpeakTask to the same handler, so requests run one at a time in
 * posting order. A SpeakTask creates a player on demand, filters the text and either speaks it at
 * once or first plays a prefix sound through the player's MediaPlayer. stopTts clears all pending
 * work before stopping the current player.
 */
package com.zenvinia.onecar.business.tts

import android.app.Application
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaDataSource
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import androidx.annotation.RequiresApi

import com.didi.sdk.app.NimbleApplication
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.TextUtil
import com.didi.speechsynthesizer.SpeechSynthesizer
import com.didi.speechsynthesizer.SpeechSynthesizerListener
import com.didi.speechsynthesizer.publicutility.SpeechError
import com.didichuxing.omega.sdk.Omega

import java.io.FileDescriptor
import java.util.HashMap

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * OneTTS音频播放器
 */
object OneTtsPlayer {
    /**
     * Mode values go to SpeechSynthesizer.newInstance; MODE_RESERVE and MODE_FUSION both need
     * resource paths, and MODE_SERVER needs none.
     */
    const val MODE_SERVER = 0       //在线tts
    const val MODE_RESERVE = 1      //离线tts
    const val MODE_FUSION = 2       //在线tts+离线兜底

    @Retention(AnnotationRetention.SOURCE)
    annotation class Mode

    private val appContext: Application = NimbleApplication.getAppContext()
    /**
     * The context that built currentPlayer; it is set only after a player was actually created,
     * and switchPlayer compares new requests against it.
     */
    private var currentContext: PlayerContext? = null
    /**
     * Null until the first switch or SpeakTask; it is replaced only in doSwitchPlayer.
     */
    private var currentPlayer: SpeechPlayer? = null
    /**
     * Switch messages, speak tasks and stop requests all run in posting order on the looper from
     * BackgroundThreadUtils.get(), so they never overlap one another.
     */
    private val handler = Handler(BackgroundThreadUtils.get().looper)
    private val logger = LoggerFactory.getLogger("OneTtsPlayer")
    //当前默认的播放器上下文
    @get:JvmStatic
    var defaultPlayerContext: PlayerContext = PlayerContext(MODE_SERVER)

    /**
     * The generated data-class equals and hashCode would skip extraParams because it is declared
     * in the body, which is why both are overridden below.
     */
    data class PlayerContext(
        val mode: Int,          //service mode：在线or离线
        val speechResPath: String? = null,
        val textResPath: String? = null,
        val config: String? = null,
        val speakVolume: String? = null,    //音量
        val speakSpeed: String? = null      //语速
    ) {
        // Mutable after construction; because the applied context is kept by reference, passing
        // the same instance again compares equal through the identity check and is ignored even
        // after its extraParams changed.
        var extraParams: MutableMap<String, Any> = HashMap()

        fun addExtraParam(key: String, value: Any) {
            extraParams[key] = value
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PlayerContext

            if (mode != other.mode) return false
            if (speechResPath != other.speechResPath) return false
            if (textResPath != other.textResPath) return false
            if (extraParams != other.extraParams) return false
            if (config != other.config) return false
            if (speakVolume != other.speakVolume) return false
            if (speakSpeed != other.speakSpeed) return false

            return true
        }

        override fun hashCode(): Int {
            var result = mode
            result = 31 * result + (speechResPath?.hashCode() ?: 0)
            result = 31 * result + (textResPath?.hashCode() ?: 0)
            result = 31 * result + (extraParams.hashCode())
            result = 31 * result + (config?.hashCode() ?: 0)
            result = 31 * result + (speakVolume?.hashCode() ?: 0)
            result = 31 * result + (speakSpeed?.hashCode() ?: 0)
            return result
        }

        // The name carries the hash code so log lines can tell contexts apart, and the hash
        // changes whenever extraParams change.
        override fun toString(): String {
            return "PlayerContext${hashCode()}(mode=$mode, speechResPath=$speechResPath, textResPath=$textResPath, " +
                    "extraParams=${extraParams}config=$config" +
                    "speakVolume=$speakVolume" +
                    "speakSpeed=$speakSpeed" +
                    ")"
        }
    }

    /**
     * Pairs one synthesizer with a MediaPlayer that is used only for prefix sounds.
     */
    class SpeechPlayer {
        /**
         * Always assigned by doSwitchPlayer right after construction; stop2 would throw if it were
         * still unset.
         */
        lateinit var synthesizer: SpeechSynthesizer
        var mediaPlayer: MediaPlayer? = null
        /**
         * Speak runnables posted from MediaPlayer callbacks go here, so stop2 can drop them.
         */
        val handler = Handler(BackgroundThreadUtils.get().looper)
        private val emptyListener = object : SpeechSynthesizerListener {
            override fun onStartWorking(synthesizer: SpeechSynthesizer?) {}
            override fun onSpeechStart(synthesizer: SpeechSynthesizer?) {}
            override fun onSpeechProgressChanged(
                synthesizer: SpeechSynthesizer?,
                data: ByteArray?,
                progress: Int
            ) {
            }

            override fun onSpeechPause(synthesizer: SpeechSynthesizer?) {}
            override fun onSpeechResume(synthesizer: SpeechSynthesizer?) {}
            override fun onNewDataArrive(
                synthesizer: SpeechSynthesizer?,
                data: ByteArray?,
                isLastData: Boolean
            ) {
            }

            override fun onCancel(synthesizer: SpeechSynthesizer?) {}
            override fun onSpeechFinish(synthesizer: SpeechSynthesizer?) {}
            override fun onSynthesizeFinish(synthesizer: SpeechSynthesizer?) {}
            override fun onError(synthesizer: SpeechSynthesizer?, error: SpeechError?) {}
        }

        /**
         * Puts the MediaPlayer back into its idle state so a new data source can be set, or
         * creates one if stop2 released it.
         */
        @Synchronized
        fun resetMediaPlayer() {
            mediaPlayer?.run {
                // Listeners are cleared first so a stopped earlier prefix cannot post its speak
                // runnable.
                setOnErrorListener(null)
                setOnCompletionListener(null)
                setOnInfoListener(null)
                // isPlaying and stop can throw IllegalStateException in some player states;
                // runCatching swallows it so reset still runs.
                runCatching {
                    if (isPlaying) {
                        stop()
                    }
                }
                reset()
            } ?: run {
                mediaPlayer = MediaPlayer()
            }
        }

        /**
         * Cancels synthesis, frees the MediaPlayer and drops this player's pending speak
         * runnables, so nothing queued by this player plays afterwards.
         */
        @Synchronized
        fun stop2() {
            logger.info("SpeechPlayer stop")
            synthesizer.cancel()
            try {
                mediaPlayer?.let {
                    it.setOnErrorListener(null)
                    it.setOnCompletionListener(null)
                    it.setOnInfoListener(null)
                    runCatching {
                        if (it.isPlaying) {
                            it.stop()
                        }
                    }
                    it.release()
                }
                // Leaving null here makes the next resetMediaPlayer create a fresh MediaPlayer
                // instead of reusing a released one.
                mediaPlayer = null
            } catch (e: Exception) {

            }
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Returns the singleton itself; the context argument is not read.
     */
    @JvmStatic
    fun getInstance(context: Context?): OneTtsPlayer = this

    @JvmStatic
    fun stopTts(context: Context? = null) {
        logger.info("stopTts")
        // stop2 is queued on the tts looper after the pending handler work is cleared at once. Queued
        // speak tasks and any queued switch are dropped before the current player stops.
        handler.removeCallbacksAndMessages(null)
        handler.post {
            currentPlayer?.stop2()
        }
    }

    /**
     * Runs the same sequence as stopTts.
     */
    @JvmStatic
    fun stop(id: Int?) {
        logger.info("stopTts")
        handler.removeCallbacksAndMessages(null)
        handler.post {
            currentPlayer?.stop2()
        }

    }

    //切换播放器内核
    @JvmStatic
    @Synchronized
    fun switchPlayer(playerContext: PlayerContext? = null) {
        logger.info("switchPlayer currentContext:$currentContext targetContext:$playerContext")
        // Offline and fused modes need both resource paths; the check runs on the caller thread,
        // so a bad context throws there instead of on the looper.
        if (playerContext != null
            && (playerContext.mode == MODE_RESERVE || playerContext.mode == MODE_FUSION)
        ) {
            if (playerContext.speechResPath.isNullOrEmpty()) {
                throw IllegalArgumentException("null speechResPath")
            }
            if (playerContext.textResPath.isNullOrEmpty()) {
                throw IllegalArgumentException("null textResPath")
            }
        }
        // Removing messages with what 1 drops a switch that has not run yet, so of several quick
        // requests only the latest reaches doSwitchPlayer.
        handler.removeMessages(1)
        currentContext?.run {
            // Compares against the context that is already applied, not one still queued. A
            // request equal to the current context returns after any pending switch is dropped.
            if (this == playerContext) {
                logger.info("switchPlayer same context return")
                return
            }
        }
        // The runnable becomes the message callback; what = 1 is set only so removeMessages(1) can
        // find and drop it later.
        Message.obtain(handler, {
            doSwitchPlayer(playerContext)
        }).run {
            what = 1
            sendToTarget()
        }
    }

    /**
     * Changes only the fallback used for null switch requests and for the first SpeakTask; it does
     * not rebuild the running player.
     */
    @Synchronized
    internal fun switchDefaultPlayer(context: PlayerContext) {
        logger.info("switchDefaultPlayer targetContext:$context defaultContext:$defaultPlayerContext")
        context.takeIf { it != defaultPlayerContext }?.let {
            defaultPlayerContext = it
        }
    }

    /**
     * Runs on the handler looper, either from a switch message or directly inside SpeakTask.run.
     */
    fun doSwitchPlayer(playerContext: PlayerContext?) {
        // A null request falls back to the default, and the default is then recorded as
        // currentContext.
        val targetContext = playerContext ?: defaultPlayerContext
        val playerType = targetContext.mode
        val speechResPath = targetContext.speechResPath
        val textResPath = targetContext.textResPath

        var speechSynthesizer: SpeechSynthesizer? = null
        // An empty or null value falls back to the fixed string; for example
        // PlayerContext(MODE_FUSION, "a", "b") gets "200" for vol and "125" for spd.
        var speakVolume = if (!TextUtils.isEmpty(targetContext.speakVolume)) {
            targetContext.speakVolume.toString()
        } else {
            "200"
        }
        var speakSpeed = if (!TextUtils.isEmpty(targetContext.speakSpeed)) {
            targetContext.speakSpeed.toString()
        } else {
            "125"
        }
        // 1.根据路径初始化本地tts
        if ((playerType == MODE_RESERVE || playerType == MODE_FUSION)
            && speechResPath != null && textResPath != null
        ) {
            // Reached only when both paths are non-null, so an offline or fused context without
            // paths creates no synthesizer and leaves the current player running.
            speechSynthesizer = SpeechSynthesizer.newInstance(playerType, appContext, null)
            speechSynthesizer.setParam("vol", speakVolume)
            speechSynthesizer.setParam("spd", speakSpeed)
            // 设置合成模式的合成资源路径
            speechSynthesizer.setParam("/tts/speech_chn_didi", speechResPath)
            speechSynthesizer.setParam("/tts/text_hts_didi.dat", textResPath)
            if (!TextUtil.isEmpty(targetContext.config)) {
                speechSynthesizer.setParam("acoustics.conf", targetContext.config)
            }
            // Only Int and String extra values are passed on; values of any other type are skipped
            // without notice.
            for ((paramType, paramValue) in targetContext.extraParams) {
                if (paramValue is Int) {
                    speechSynthesizer.setParam(paramType, (paramValue as Int?)!!)
                }
                if (paramValue is String) {
                    speechSynthesizer.setParam(paramType, paramValue.toString())
                }
            }
        }
        // 2.初始化在线tts
        if (playerType == MODE_SERVER) {
            // The online branch sets no resource paths or acoustics config, but applies the same
            // volume, speed and extra params.
            speechSynthesizer = SpeechSynthesizer.newInstance(playerType, appContext, null)
            speechSynthesizer.setParam("vol", speakVolume)
            speechSynthesizer.setParam("spd", speakSpeed)
            for ((paramType, paramValue) in targetContext.extraParams) {
                if (paramValue is Int) {
                    speechSynthesizer.setParam(paramType, (paramValue as Int?)!!)
                }
                if (paramValue is String) {
                    speechSynthesizer.setParam(paramType, paramValue.toString())
                }
            }
            // Records a tts_on_line_player event carrying the network type each time an online
            // synthesizer is built.
            val param = HashMap<String, Any>()
            param["network_type"] = SystemUtil.getNetworkType()
            Omega.trackEvent(
                "tts_on_line_player",
                param
            )
        }
        // The engine is initialised before setRefreshModel is applied, and setRefreshModel runs
        // only when a speech resource path exists.
        speechSynthesizer?.initEngine();
        if (!TextUtil.isEmpty(speechResPath) && speechSynthesizer != null) {
            speechSynthesizer.setRefreshModel(speechResPath, targetContext.config)
        }

        // player stays null when no branch above matched, for example an unknown mode or missing
        // paths.
        val player = speechSynthesizer?.run {
            SpeechPlayer().apply {
                synthesizer = this@run
                mediaPlayer = MediaPlayer()
            }
        }
        logger.info("doSwitchPlayer context:$targetContext player:$player currentPlayer: $currentPlayer")
        // The old player is stopped only once the new one exists, so a failed switch keeps the
        // previous player and context in place.
        if (player != null) {
            currentPlayer?.stop2()
            currentPlayer = player
            this@OneTtsPlayer.currentContext = targetContext
        }
    }

    // 每个词只替换第一次出现的位置
    private fun filterWords(text: String): String {
        // Pairs are applied in list order to the text that earlier pairs already changed, so a
        // later pair matches only what is left; for example "a|b c|d" becomes "ab,c|d".
        val buffer = StringBuffer(text)
        listOf(
            "\u62a2\u5355" to "\u62a2\u4e39",
            "\u5357\u89d2" to "\u5357\u811a",
            "\u5317\u89d2" to "\u5317\u811a",
            "\u671b\u90fd\u65b0\u5730" to "\u671b\u90fd\u65b0\u7b2c",
            "\u54af\u54af\u54d2" to "\u54e5\u54e5\u8fbe",
            "\u5510\u5b81one" to "\u5510\u5b81\u4e07",
            "\u9ad8\u5730" to "\u9ad8\u7b2c",
            "\u5cb8" to "\u6697",
            "\u5730" to "\u7b2c",
            "\u542c\u5355" to "\u542c\u4e39",
            "\u8ba2\u5355" to "\u5b9a\u4e39",
            "|" to "",
            " " to ",",
            "\u7684\u54e5" to "\u6ef4\u54e5",
            "\u7684\u59d0" to "\u6ef4\u59d0",
            "\u7684\u54e5\u7684\u59d0" to "\u6ef4\u54e5\u6ef4\u59d0",
            "\u4eac\u85cf\u9ad8\u901f" to "\u4eac\u846c\u9ad8\u901f",
            "\u5f97\u5b9e\u5927\u53a6" to "\u5fb7\u5b9e\u5927\u53a6"
        ).forEach { (from, to) ->
            val index = buffer.indexOf(from)
            // indexOf returns -1 when the word is absent, and the text is then left unchanged.
            if (index >= 0) {
                buffer.replace(index, index + from.length, to)
            }
        }
        return buffer.toString()
    }

    @JvmStatic
    fun playTts(context: Context? = null, msg: String) {
        playTts(context, msg, null)
    }

    @JvmStatic
    fun playTts(context: Context? = null, msg: String, listener: SpeechSynthesizerListener?) {
        // The context argument is not read; the request only runs once earlier queued tasks have
        // finished.
        handler.post(
            SpeakTask(msg, listener, null)
        )
    }

    /**
     * setDataSource with a MediaDataSource exists only from API 23, hence the annotation on both
     * overloads.
     */
    @JvmStatic
    @RequiresApi(api = 23)
    fun playTts(context: Context? = null, prefixMedia: MediaDataSource, msg: String) {
        playTts(context, prefixMedia, msg, null)
    }

    @JvmStatic
    @RequiresApi(api = 23)
    fun playTts(context: Context? = null, prefixMedia: MediaDataSource, msg: String, listener: SpeechSynthesizerListener?) {
        handler.post(
            SpeakTask(msg, listener, PrefixMediaSource.md(prefixMedia))
        )
    }

    @JvmStatic
    fun playTts(context: Context? = null, prefixMedia: AssetFileDescriptor, msg: String) {
        playTts(context, prefixMedia, msg, null)
    }

    @JvmStatic
    fun playTts(context: Context? = null, prefixMedia: AssetFileDescriptor, msg: String, listener: SpeechSynthesizerListener?) {
        // The descriptor is wrapped on the caller thread; it must stay open until the queued task
        // plays it.
        PrefixMediaSource.afd(prefixMedia).run {
            handler.post(SpeakTask(msg, listener, this))
        }
    }

    @JvmStatic
    fun playTts(context: Context? = null, prefixMedia: FileDescriptor, msg: String) {
        playTts(context, prefixMedia, msg, null)
    }

    @JvmStatic
    fun playTts(context: Context? = null, prefixMedia: FileDescriptor, msg: String, listener: SpeechSynthesizerListener?) {
        PrefixMediaSource.fd(prefixMedia).run {
            handler.post(SpeakTask(msg, listener, this))
        }
    }

    @JvmStatic
    fun synthesizeDomainVoice(text: String, voiceName: String) {
        synthesizeDomainVoice(text, voiceName, null)
    }

    @JvmStatic
    fun synthesizeDomainVoice(text: String, voiceName: String, listener: SpeechSynthesizerListener?) {
        // Uses the voice-name constructor, so the task sets voice_name on the shared synthesizer
        // and calls synthesizeAndSpeak with false instead of true.
        handler.post(SpeakTask(text, voiceName, listener))
    }

    /**
     * One queued playback request, run on the tts handler's looper: the text is filtered, an
     * optional prefix sound is played first, then the text is synthesized and spoken by the
     * current player (created from the current or default context when there is none yet). A
     * domain voice request only synthesizes the text with the given voice, without speaking it.
     */
    private class SpeakTask private constructor(
        private val text: String,
        private val voiceName: String?,
        private val listener: SpeechSynthesizerListener?,
        private val prefix: PrefixMediaSource?
    ) : Runnable {

        constructor(text: String, listener: SpeechSynthesizerListener?, prefix: PrefixMediaSource?) :
            this(text, null, listener, prefix)

        constructor(text: String, voiceName: String, listener: SpeechSynthesizerListener?) :
            this(text, voiceName, listener, null)

        override fun run() {
            // Builds a player on demand; if that fails, for example for a fused default context
            // without paths, the next line drops the request without calling the listener.
            if (currentPlayer == null) {
                doSwitchPlayer(currentContext ?: defaultPlayerContext)
            }
            val player = currentPlayer ?: return
            val speakText = filterWords(text)
            if (voiceName != null) {
                player.synthesizer.setParam("voice_name", voiceName)
                // voice_name is set on the synthesizer that later tasks reuse, and nothing here
                // clears it afterwards.
                player.synthesizer.synthesizeAndSpeak(speakText, false, listener)
                return
            }
            if (prefix == null) {
                player.synthesizer.synthesizeAndSpeak(speakText, true, listener)
                return
            }
            // Clearing old listeners before setting new ones keeps a previous prefix's callbacks
            // from firing for this task.
            player.resetMediaPlayer()
            val mediaPlayer = player.mediaPlayer
            if (mediaPlayer == null) {
                player.synthesizer.synthesizeAndSpeak(speakText, true, listener)
                return
            }
            // The text follows the prefix sound; a prefix that fails to play is skipped.
            val speak = Runnable { player.synthesizer.synthesizeAndSpeak(speakText, true, listener) }
            try {
                when (prefix) {
                    is PrefixMediaSource.md -> mediaPlayer.setDataSource(prefix.source)
                    is PrefixMediaSource.afd -> mediaPlayer.setDataSource(prefix.source)
                    is PrefixMediaSource.fd -> mediaPlayer.setDataSource(prefix.source)
                }
                // Both callbacks post to the player's handler, so stop2 can cancel speaking that
                // has not started yet.
                mediaPlayer.setOnCompletionListener { player.handler.post(speak) }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and the text is spoken only once.
                mediaPlayer.setOnErrorListener { _, _, _ ->
                    player.handler.post(speak)
                    true
                }
                // prepare is synchronous and blocks the looper until the source is ready; any
                // exception from setDataSource, prepare or start falls to the catch below.
                mediaPlayer.prepare()
                mediaPlayer.start()
            } catch (e: Exception) {
                // The fallback speaks immediately on this thread instead of posting, so a failed
                // prefix only delays the text by the failed attempt.
                logger.info("SpeakTask prefix failed: $e")
                speak.run()
            }
        }
    }

    /**
     * Being sealed lets the when in SpeakTask cover all three kinds without an else branch.
     */
    sealed class PrefixMediaSource {
        data class md(val source: MediaDataSource):
            PrefixMediaSource()
        data class afd(val source: AssetFileDescriptor):
            PrefixMediaSource()
        data class fd(val source: FileDescriptor):
            PrefixMediaSource()
    }

}
