/*
 * Loads native libraries by name from three places in turn: the APK's native library directory, an
 * internal copy that is downloaded and checked against an xxHash from a bundled JSON config, and
 * finally System.loadLibrary or ReLinker. preInit has to run before remote loads can use the
 * config. It stores the application context, sets up SoInstaller and starts a background job that
 * parses the config into records and sets configFileExists; install() blocks until that job ends.
 * Before any library is loaded, its ELF NEEDED entries are loaded recursively, skipping the system
 * libraries. Loaded names go into loadedLibraries so repeat calls return early, and the reporter
 * receives start, success and failure events timed from process start.
 */
package com.didi.tools.ultron.loader

import android.annotation.SuppressLint
import android.content.Context
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.JsonReader
import com.didi.tools.ultron.loader.data.SoRecord
import com.didi.tools.ultron.loader.elf.ElfParser
import com.didi.tools.ultron.loader.linker.ReLinker
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.didi.tools.ultron.loader.util.reportLoadFailure
import com.didi.tools.ultron.loader.util.reportLoadStart
import com.didi.tools.ultron.loader.util.reportLoadSuccess
import com.tools.ultron.soloader_library.Logger
import com.tools.ultron.soloader_library.UltronLoadLibrary
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * SoLoader for Android, supports dynamic loading of so files and library path.
 *
 * 调用loadLibraryRemote加载指定so文件时可能的异常:
 * 1. context未初始化时会抛出 `UninitializedPropertyAccessException`
 * 2. 配置中可能没有这个so名字。
 * 3. so文件下载失败
 * 4. 使用System.loadLibrary直接加载异常
 *
 */

@SuppressLint("StaticFieldLeak")
object SoLoader {

    private val TAG = Logger.tagWithPrefix("SoLoader")
    /**
     * Application context, set once in preInit; whether it is initialized decides if the APK and
     * internal-storage lookups are tried at all.
     */
    private lateinit var context: Context
    /**
     * True only after parseConfig has read the config object; false when the asset is missing.
     * Together with context, it chooses the download path over the fallback load.
     */
    private var configFileExists: Boolean = false

    internal var reporter: Reporter? = null
    /**
     * A null controller counts as allowing every load, because both remote entry points default
     * controlAllowed to true.
     */
    private var controller: Controller? = null
    internal lateinit var eventKey: String


    // 系统预置的so, 无需处理
    private val systemLibraries = arrayOf(
        "m",                   // Math library
        "amidi",               // MIDI library
        "android",             // Android framework library
        "mediandk",            // NDK Media library
        "binder_ndk",          // Binder NDK library
        "c",                   // C standard library
        "neuralnetworks",      // Neural Networks API
        "stdc++",              // C++ standard library
        "EGL",                 // EGL library (graphics)
        "camera2ndk",          // Camera2 NDK library
        "GLESv1_CM",           // OpenGL ES 1.1 (compatibility)
        "compiler_rt-extras",  // Compiler runtime library
        "sync",                // Synchronization library
        "GLESv2",              // OpenGL ES 2.0
        "GLESv3",              // OpenGL ES 3.0
        "dl",                  // Dynamic linking library
        "vulkan",              // Vulkan API
        "z",                   // Zlib compression library
        "OpenMAXAL",           // OpenMAX AL multimedia
        "jnigraphics",         // JNI graphics library
        "OpenSLES",            // OpenSL ES audio
        "log",                 // Logging library
        "aaudio"               // AAudio audio library
    )

    /**
     * Holds names exactly as they were passed to a successful load. It is a thread-safe list
     * because loadLibraryRemoteAsync adds to it from Dispatchers.IO while other threads may read
     * it.
     */
    private val loadedLibraries = CopyOnWriteArrayList<String>()

    /**
     * Tries System.loadLibrary first. On UnsatisfiedLinkError it loads the internal-storage copy
     * together with its dependencies, but only when a context is set and that file exists;
     * otherwise it rethrows the original error.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    @JvmStatic
    fun loadLibrary(libraryName: String) {
        Logger.get().info(TAG, "Load library '$libraryName'")
        if (TextUtils.isEmpty(libraryName)) {
            throw IllegalArgumentException("Library name $libraryName is empty")
        }

        // A name that is already recorded is never loaded a second time, which also ends recursion
        // when two libraries depend on the same one.
        if (loadedLibraries.contains(libraryName)) {
            return
        }

        try {
            System.loadLibrary(libraryName)
            Logger.get().info(TAG, "Library '$libraryName' loaded normally")
            loadedLibraries.add(libraryName)
            return
        } catch (e: UnsatisfiedLinkError) {
            // If context was never set, preInit never ran, so no internal copy is looked for and
            // the original link error propagates.
            if (SoLoader::context.isInitialized) {
                // 内部存储目录
                val workaroundFile = SoInstaller.getWorkaroundLibFile(libraryName)
                if (workaroundFile.exists()) {
                    loadWithDependencies(workaroundFile, libraryName)
                    return
                }
            }
            throw e
        }
    }


    /**
     * Blocks the calling thread for the whole load. A successful load calls onSuccess. A failure
     * in the packaged or download path calls onFailure, but a failure in the fallback path is
     * reported and then thrown to the caller.
     */
    @JvmStatic
    fun loadLibraryRemote(libraryName: String, callback: Callback) {
        Logger.get().info(TAG, "Load library remote '$libraryName'")


        // Waits for ultronInitJob only when it has been assigned and is still active; otherwise it
        // continues immediately.
        runBlocking {
            if (::ultronInitJob.isInitialized) {
                Logger.get().info(TAG, "wait for ultronInitJob")
                if (ultronInitJob.isActive){
                    ultronInitJob.join()
                }
                Logger.get().info(TAG, "loadLibraryRemote ultronInitJob finished!")
            }
        }

        if (TextUtils.isEmpty(libraryName)) {
            throw IllegalArgumentException("Library name $libraryName is empty")
        }

        // Time since the process started, in milliseconds of uptime. For example, an uptime of
        // 12000 and a process start of 9500 give 2500. start is a wall-clock mark used to time
        // this load.
        val processStartTime =
            SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        val start = System.currentTimeMillis()
        reportLoadStart(reporter, libraryName, processStartTime)
        // 检查是否是prebuild的so
        val initialized = ::context.isInitialized && configFileExists
        if (!initialized) {
            Logger.get().warning(TAG, "SoLoader is not initialized properly, use fallback load")
        }
        val controlAllowed = controller?.controlAllowed("loadLibraryRemote") ?: true
        if (!controlAllowed) {
            Logger.get().warning(TAG, "SoLoader loadLibraryRemote is not allowed, use fallback load")
        }


        // This runs even when initialized is false. If init never set context, the packaged check
        // is skipped and the fallback load below is used.
        val loadResult = if (::context.isInitialized) checkSoExist(context, libraryName) else Result.success(false)
        // checkSoExist has three outcomes: success(true) finishes here, a failure goes to
        // onFailure and stops without any fallback, and success(false) continues below.
        if (loadResult.isSuccess) {
            val loaded = loadResult.getOrThrow()
            if (loaded) {
                reportLoadSuccess(reporter, libraryName, processStartTime, start)
                callback.onSuccess()
                return
            }
        }
        loadResult.exceptionOrNull()?.let { e ->
            val err = e.message ?: e.toString()
            Logger.get().info(TAG, "System load '$libraryName'failed $err")
            reportLoadFailure(reporter, libraryName, e, processStartTime)
            callback.onFailure(e)
            return
        }

        // Without a context or config, or when the controller refuses, ReLinker is used if a
        // context exists (useMultiInstance true) and System.loadLibrary otherwise.
        if (!initialized || !controlAllowed) {
            val loadResult = fallbackLoad(libraryName, true)
            if (loadResult.isSuccess) {
                reportLoadSuccess(reporter, libraryName, processStartTime, start)
                callback.onSuccess()
            }
            loadResult.exceptionOrNull()?.let { e ->
                reportLoadFailure(reporter, libraryName, e, processStartTime)
                throw e
            }
        } else {
            // runBlocking is needed because doLoadLibrary suspends. When the config sets
            // experimental, a failed download-path load is retried with System.loadLibrary;
            // otherwise the doLoadLibrary error goes to onFailure.
            val loadResult = runCatching {
                runBlocking {
                    doLoadLibrary(libraryName).getOrElse {
                        if (experimental) {
                            fallbackLoad(libraryName, false).getOrThrow()
                        } else {
                            throw it
                        }
                    }
                }
            }
            if (loadResult.isSuccess) {
                reportLoadSuccess(reporter, libraryName, processStartTime, start)
                callback.onSuccess()
            }
            loadResult.exceptionOrNull()?.let { e ->
                reportLoadFailure(reporter, libraryName, e, processStartTime)
                callback.onFailure(e)
            }
        }
    }


    /**
     * Runs the same steps as loadLibraryRemote in a GlobalScope coroutine on Dispatchers.IO and
     * delivers callbacks on the main thread. callback may be null. An empty name throws inside the
     * coroutine, so the error ends the returned Job instead of reaching the caller.
     */
    @JvmStatic
    fun loadLibraryRemoteAsync(libraryName: String, callback: Callback?): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            Logger.get().info(TAG, "Load library remote async '$libraryName'")

            // join here suspends the coroutine instead of blocking a thread.
            if (::ultronInitJob.isInitialized) {
                Logger.get().info(TAG, "wait for ultronInitJob")
                if (ultronInitJob.isActive){
                    ultronInitJob.join()
                }
                Logger.get().info(TAG, "loadLibraryRemoteAsync ultronInitJob finished!")
            }
            if (TextUtils.isEmpty(libraryName)) {
                throw IllegalArgumentException("Library name $libraryName is empty")
            }

            val processStartTime =
                SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
            val start = System.currentTimeMillis()
            reportLoadStart(reporter, libraryName, processStartTime)
            // 检查是否是prebuild的so
            val initialized = ::context.isInitialized && SoLoader.configFileExists
            if (!initialized) {
                Logger.get().warning(TAG, "SoLoader is not initialized properly, use fallback load")
            }
            val controlAllowed = controller?.controlAllowed("loadLibraryRemoteAsync") ?: true
            if (!controlAllowed) {
                Logger.get().warning(TAG, "SoLoader loadLibraryRemoteAsync is not allowed, use fallback load")
            }

            val loadResult = if (::context.isInitialized) checkSoExist(context, libraryName) else Result.success(false)
            if (loadResult.isSuccess) {
                val loaded = loadResult.getOrThrow()
                if (loaded) {
                    reportLoadSuccess(reporter, libraryName, processStartTime, start)
                    callbackSuccess(callback)
                    return@launch
                }
            }
            loadResult.exceptionOrNull()?.let { e ->
                val err = e.message ?: e.toString()
                Logger.get().info(TAG, "System load '$libraryName'failed $err")
                reportLoadFailure(reporter, libraryName, e, processStartTime)
                callbackFailure(callback, e)
                return@launch
            }

            // In this variant, a fallback failure is sent to callbackFailure instead of being
            // thrown.
            if (!initialized || !controlAllowed) {
                val loadResult = fallbackLoad(libraryName, true)
                if (loadResult.isSuccess) {
                    reportLoadSuccess(reporter, libraryName, processStartTime, start)
                    callbackSuccess(callback)
                }
                loadResult.exceptionOrNull()?.let { e ->
                    reportLoadFailure(reporter, libraryName, e, processStartTime)
                    callbackFailure(callback, e)
                }
            } else {
                // No runBlocking here, since the code already runs inside a coroutine and can call
                // doLoadLibrary directly.
                val loadResult = runCatching {
                    doLoadLibrary(libraryName).getOrElse {
                        if (experimental) {
                            fallbackLoad(libraryName, false).getOrThrow()
                        } else {
                            throw it
                        }
                    }
                }
                if (loadResult.isSuccess) {
                    reportLoadSuccess(reporter, libraryName, processStartTime, start)
                    callbackSuccess(callback)
                } else {
                    loadResult.exceptionOrNull()?.let { e ->
                        reportLoadFailure(reporter, libraryName, e, processStartTime)
                        callbackFailure(callback, e)
                    }
                }
            }
        }
    }

    /**
     * Reads the NEEDED entries from the ELF file, closing the parser even when parsing fails, and
     * loads each non-system dependency through loadLibrary before loading the library itself. Any
     * dependency error is logged and rethrown, so the library is not loaded or recorded.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private fun loadWithDependencies(libraryFile: File, libraryName: String) {
        try {
            var parser: ElfParser? = null
            val dependencies: List<String> = try {
                parser = ElfParser(libraryFile)
                parser.parseNeededDependencies()
            } finally {
                parser?.close()
            }
            for (dependency in dependencies) {
                // Strips the "lib" prefix and ".so" suffix: "libc++_shared.so" becomes
                // "c++_shared", and "libm.so" becomes "m", which is found in systemLibraries and
                // skipped.
                val extracted = dependency.substring(3, dependency.length - 3)
                if (systemLibraries.contains(extracted)) {
                    continue
                }
                Logger.get().info(TAG, "Load dependency library '$dependency' for '$libraryName'")
                loadLibrary(extracted)
            }
        } catch (e: Throwable) {
            Logger.get().error(TAG, "Load dependency library for $libraryName err", e)
            throw e
        }
        Logger.get().info(TAG, "System load '$libraryName' with file $libraryFile")
        // System.loadLibrary resolves the name through the class loader's native library
        // directories, not through libraryFile, so the file is found only if its directory is
        // among them.
        System.loadLibrary(libraryName)
        Logger.get().info(TAG, "System load '$libraryName' success")
        loadedLibraries.add(libraryName)
    }

    /**
     * Switches to Dispatchers.Main to invoke the callback; a null callback does nothing.
     */
    suspend fun callbackSuccess(callback: Callback?) {
        callback?.let {
            withContext(Dispatchers.Main) {
                it.onSuccess()
            }
        }
    }

    suspend fun callbackFailure(callback: Callback?, e: Throwable) {
        callback?.let {
            withContext(Dispatchers.Main) {
                it.onFailure(e)
            }
        }
    }

    /**
     * Wraps the whole flow in a Result. The record is found by the path string that
     * getWorkaroundLibPath builds from the mapped file name, and a missing record becomes
     * LibraryLoadException. The existing file is reused only when its xxHash matches the record;
     * otherwise SoInstaller.install(record) runs, and its failure also becomes
     * LibraryLoadException.
     */
    suspend fun doLoadLibrary(libraryName: String): Result<Unit> {
        return runCatching {

            if (!loadedLibraries.contains(libraryName)) {
                // 1. 获取内部文件
                val workaroundFile = SoInstaller.getWorkaroundLibFile(libraryName)
                val workaroundFullLibraryName = mapLibraryFileName(libraryName)
                val workaroundLibPath = SoInstaller.getWorkaroundLibPath(workaroundFullLibraryName)
                // 2. 获取远程配置
                val record = records.find { it.name == workaroundLibPath }
                    ?: throw LibraryLoadException(libraryName, "Couldn't find record")
                // 3. 判断so文件是否存在以及是否需要重新拉取
                val fileExists = workaroundFile.exists()
                // The hash is computed only for an existing file; a missing file leaves it null.
                val xxHash =
                    if (fileExists) workaroundFile.inputStream()
                        .getFileHashByXxHash() else null
                // A missing file is always treated as invalid and triggers an install. An existing
                // file with a different hash triggers one too.
                val validFile = fileExists && xxHash == record.xxHash
                if (!validFile) {
                    Logger.get().info(TAG, "Invalid $libraryName file exits=$fileExists xxHash=$xxHash")
                    // 下载so文件
                    val installedResult = SoInstaller.install(record)
                    installedResult.exceptionOrNull()?.let { e ->
                        val message = e.message ?: e.toString()
                        throw LibraryLoadException(libraryName, "Couldn't download library file:$message")
                    }
                }
                Logger.get().info(TAG,"Trying load library '$libraryName' with file $workaroundFile")
                // 4. 加载so
                loadWithDependencies(workaroundFile, libraryName)
            } else {
                Logger.get().warning(TAG,"Library '$libraryName' already loaded")
            }
        }
    }

    /**
     * Examples: "libfoo" is stripped to "foo", then mapped to "libfoo.so" on Android; "libfoo.so"
     * is returned unchanged; "foo" maps to "libfoo.so".
     */
    private fun mapLibraryFileName(libraryName: String): String {
        return if (libraryName.startsWith("lib") && !libraryName.endsWith(".so")) System.mapLibraryName(libraryName.substring(libraryName.indexOf("lib") + 3, libraryName.length)) else {
            if (libraryName.startsWith("lib") && libraryName.endsWith(".so"))
                libraryName
            else
                System.mapLibraryName(libraryName)
        }
    }

    /**
     * All errors, including UnsatisfiedLinkError, are captured in the returned Result. ReLinker is
     * used only when a context exists and useMultiInstance is true.
     */
    private fun fallbackLoad(libraryName: String, useMultiInstance: Boolean): Result<Unit> {
        return kotlin.runCatching {
            if (SoLoader::context.isInitialized && useMultiInstance) {
                Logger.get().info(TAG, "Fallback load '$libraryName' with ReLinker")
                ReLinker.loadLibrary(context, libraryName)
            } else {
                Logger.get().info(TAG, "Fallback load '$libraryName' with System")
                System.loadLibrary(libraryName)
            }
        }
    }

    /**
     * Returns true if the name is already recorded. If the mapped file exists in nativeLibraryDir,
     * it loads it with its dependencies under the name without "lib" ("libfoo" becomes "foo") and
     * returns any error as a failure. It returns false when the APK lacks the file, so the caller
     * goes on.
     */
    private fun checkSoExist(context: Context, libraryName: String): Result<Boolean> {
        if (loadedLibraries.contains(libraryName)) {
            Logger.get().warning(TAG, "Library '$libraryName' already loaded")
            return Result.success(true)
        }

        val libFile = File(context.applicationInfo.nativeLibraryDir, mapLibraryFileName(libraryName))
        if (libFile.exists()) {
            Logger.get().info(TAG, "'$libraryName' already exist in apk")
            val realLibraryName =
                if (libraryName.startsWith("lib")) libraryName.substring(3, libraryName.length) else libraryName
            runCatching {
                loadWithDependencies(
                    libFile,
                    realLibraryName
                )
            }.onSuccess {
                // This return sits inside an inline lambda, so it exits checkSoExist itself and
                // skips the final success(false).
                return Result.success(true)
            }.onFailure { e ->
                return Result.failure(e)
            }
        }
        return Result.success(false)
    }

    /**
     * Set in preInit. Calling install() before preInit throws UninitializedPropertyAccessException
     * because this lateinit is read unset.
     */
    private lateinit var initJob: Job

    /**
     * Remote loads wait on this job when it has been assigned and is still active.
     */
    internal lateinit var ultronInitJob: Job

    /**
     * Copies reporter, controller and event key before preInit, so they are updated even when
     * preInit returns early on a repeat call.
     */
    internal fun init(ctx: Context) {
        Logger.get().info(TAG, "init")
        UltronInitializer.configuration.also {
            reporter = it.reporter
            controller = it.controller
            eventKey = it.soLoaderEventKey
        }
        preInit(ctx)

    }

    internal fun preInit(ctx: Context) {
        // Repeat calls do nothing; the first context and parse job are kept.
        if (SoLoader::context.isInitialized) {
            return
        }
        Logger.get().info(TAG, "preInit")
        // Stores the application context rather than ctx, so a passed Activity is not held by this
        // long-lived object.
        context = ctx.applicationContext
        // The installer's library folder must be set before the parse job may clean it.
        SoInstaller.init(context)
        // Parses off the main thread. A parse error becomes IllegalStateException inside this
        // GlobalScope job instead of reaching the caller of preInit.
        initJob = GlobalScope.launch(Dispatchers.IO) {
            parseConfig()
        }
    }

    /**
     * Blocks the caller until the config parse job has finished, so records, experimental and
     * configFileExists are settled afterwards.
     */
    internal fun install() {
        runBlocking {
            initJob.join()
        }
    }

    /**
     * Set only from the config's "experimental" key; it stays false when the key or file is
     * absent.
     */
    private var experimental: Boolean = false

    /**
     * Filled only by parseConfig on the IO job. doLoadLibrary reads it, so a lookup made before
     * that job ends may not find a record.
     */
    private val records: ArrayList<SoRecord> = arrayListOf()

    /**
     * Expects an object with an optional "experimental" boolean and a "records" array of objects
     * holding name, url, md5, mode and xxHash; unknown keys are skipped. Records are appended,
     * never cleared.
     */
    private fun parseConfig() {
        val configFileName = "ultron_so_config.json"
        val open: InputStream
        try {
            open = context.assets.open(configFileName)
        } catch (e: FileNotFoundException) {
            Logger.get().warning(TAG, "Config file $configFileName not exits")
            // deleteUselessSo is called on both branches: with the still-empty list here, and with
            // the parsed records after a successful read.
            SoInstaller.deleteUselessSo(records)
            configFileExists = false
            return
        }
        try {
            val reader = JsonReader(InputStreamReader(open))
            reader.apply {
                beginObject()
                while (hasNext()) {
                    when (nextName()) {
                        "experimental" -> experimental = nextBoolean()
                        "records" -> {
                            beginArray()
                            while (hasNext()) {
                                beginObject()

                                var config_name: String? = null
                                var config_url: String? = null
                                var config_md5: String? = null
                                // mode defaults to 1 when a record omits it.
                                var config_mode = 1
                                var config_xxHash: String? = null
                                while (hasNext()) {
                                    when (nextName()) {
                                        "name" -> config_name = nextString()
                                        "url" -> config_url = nextString()
                                        "md5" -> config_md5 = nextString()
                                        "mode" -> config_mode = nextInt()
                                        "xxHash" -> config_xxHash = nextString()
                                        else -> skipValue()
                                    }
                                }
                                // name, url, md5 and xxHash are all required. A record missing any
                                // of them throws NullPointerException, which the catch below turns
                                // into IllegalStateException.
                                records.add(SoRecord(config_name!!, config_url!!, config_md5!!, config_mode, config_xxHash!!))

                                endObject()
                            }
                            endArray()
                        }

                        else -> skipValue()
                    }
                }
                // Set only after every top-level key has been read without error.
                configFileExists = true
                SoInstaller.deleteUselessSo(records)
                // 有配置记录时才把libs目录加入classLoader的nativeLibraryDirectories
                if (records.isNotEmpty()) {
                    val libsDirectory = context.getDir("libs", Context.MODE_PRIVATE)
                    UltronLoadLibrary.installNativeLibraryPath(context.applicationContext.classLoader, libsDirectory)
                }
                endObject()
            }
        } catch (e: Exception) {
            // Any read or format error is rethrown as IllegalStateException, and the finally block
            // closes the asset stream on every path.
            throw IllegalStateException("Failed to parse config", e)
        } finally {
            open.close()
        }

    }

}
