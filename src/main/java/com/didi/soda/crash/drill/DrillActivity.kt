/*
 * A test screen for the crash protection library. On creation it registers a count-based downgrade
 * strategy for each of three test modules, so the strategies are in place before any button can
 * trigger a module crash. It then adds buttons that crash outside any module, crash inside a
 * module, write test files into app storage folders, check a "special" folder for files, or throw
 * DeadSystemException. The static context lets showDowngradeToast show a toast from outside the
 * activity.
 */
package com.didi.soda.crash.drill

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.DeadSystemException
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import com.didi.sdk.apm.SystemUtils
import com.didi.soda.crash.drill.module1.ModuleTest1
import com.didi.soda.crash.drill.module2.ModuleTest2
import com.didi.soda.crash.drill.module3.ModuleTest3
import com.didi.soda.protection.Protection
import com.didi.soda.protection.strategy.downgrade.CountDowngradeStrategy
import com.didi.soda.protection.util.FileUtils

import java.io.File

class DrillActivity : Activity() {

    /**
     * Set in onCreate after setContentView. While it is null, addButton creates buttons but never
     * shows them.
     */
    private var contentLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_drill)
        // Stores the activity in the companion so showDowngradeToast can reach it. It is replaced
        // on each onCreate and never cleared here.
        context = this
        val moduleTest1 = HashSet<String>().apply {
            add(ModuleTest1::class.java.name)
        }
        // Each registration passes a module key, the set of class names belonging to that module,
        // and a CountDowngradeStrategy. The numeric arguments differ per module: 3 and 30 000
        // here, 5 and 60 000 for module2, and 5 and 90 000 for module3.
        Protection.registerDowngradeStrategy(M1, moduleTest1, CountDowngradeStrategy(M1, 3, 30 * 1000))
        val moduleTest2 = HashSet<String>().apply {
            add(ModuleTest2::class.java.name)
        }
        Protection.registerDowngradeStrategy(M2, moduleTest2, CountDowngradeStrategy(M2, 5, 60 * 1000))
        val moduleTest3 = HashSet<String>().apply {
            add(ModuleTest3::class.java.name)
        }
        Protection.registerDowngradeStrategy(M3, moduleTest3, CountDowngradeStrategy(M3, 5, 90 * 1000))
        contentLayout = findViewById(R.id.ll_content)
        // makeCrash lives in the top-level DrillActivityKt class, which is in none of the
        // registered sets. Its crash therefore belongs to no module.
        addButton("Make Crash Normal", View.OnClickListener {
            makeCrash()
        })
        addButton("Make Crash Module1") {
            ModuleTest1.run()
        }
        addButton("Make Crash Module2") {
            ModuleTest2.run()
        }
        addButton("Make Crash Module3") {
            ModuleTest3.run()
        }
        // Writes into four folders. externalCacheDir and getExternalFilesDir(null) can return
        // null, and createTestFiles skips a null folder.
        addButton("Add Files") {
            createTestFiles(baseContext.cacheDir)
            createTestFiles(baseContext.filesDir)
            createTestFiles(baseContext.externalCacheDir)
            createTestFiles(baseContext.getExternalFilesDir(null))
        }
        //特殊文件
        addButton("Add Special Files") {
            //得到安全模式父目录
            val specialDir = baseContext.cacheDir.absolutePath.replace("/cache", "") + "/special"
            // The parent folder is found by deleting "/cache" from the cache path. For example,
            // /data/data/app/cache becomes /data/data/app/special. replace removes every
            // occurrence of "/cache", not just the last one.
            createTestFiles(File("$specialDir"))
        }

        addButton("Check Special File") {
            //得到安全模式父目录
            val specialDir = baseContext.cacheDir.absolutePath.replace("/cache", "") + "/special"
            val safeModeFile = File("$specialDir/testSafeMode.txt")
            // length() returns 0 both for a missing file and for an empty one, so "exist" is false
            // in both cases.
            Toast.makeText(this, "exist: ${safeModeFile.length() > 0}", Toast.LENGTH_SHORT).show()
        }

        addButton("Check Special Dir") {
            //得到安全模式父目录
            val specialDir = baseContext.cacheDir.absolutePath.replace("/cache", "") + "/special/subSafeModeDir"
            // Adds up the sizes of the files directly inside subSafeModeDir and of the files one
            // level down in its subfolders; anything deeper is not counted. If the folder is
            // missing, listFiles returns null and the sum stays 0.
            val safeModeFileDir = File("$specialDir")
            var sum = 0L
            safeModeFileDir.listFiles()?.let {
                it.forEach { file ->
                    if (file.isDirectory) {
                        file.listFiles()?.let { files ->
                            files.forEach { inFile ->
                                sum += inFile.length()
                            }

                        }
                    } else {
                        sum += file.length()
                    }
                }
            }
            Toast.makeText(this, "exist: ${sum > 0}", Toast.LENGTH_SHORT).show()
        }
        addButton("Make DeadSystemException") {
            // The exception is thrown on the main thread from inside the click listener.
            throw DeadSystemException()
        }
    }

    /**
     * Buttons are appended to contentLayout in the order addButton is called.
     */
    private fun addButton(name: String, listener: View.OnClickListener) {
        val button = Button(this)
        button.setText(name)
        button.setTextSize(14.0f)
        button.setTextColor(Color.BLACK)
        button.setOnClickListener(listener)
        contentLayout?.addView(button)
    }

    companion object {
        const val M1 = "module1"
        const val M2 = "module2"
        const val M3 = "module3"

        fun launch(context: Context) {
            val intent = Intent(context, DrillActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Holds the most recently created DrillActivity, which is set in onCreate.
         */
        @SuppressLint("StaticFieldLeak")
        var context: Context? = null

        /**
         * Creates testSafeMode.txt with text, then a subSafeModeDir folder with its own
         * testSafeMode.txt. Missing folders are created first. Failures show up only as error
         * logs, never as exceptions.
         */
        private fun createTestFiles(dir: File?) {
            if (dir != null) {
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val safeModePath = "$dir/testSafeMode.txt"
                FileUtils.create(safeModePath, false)
                FileUtils.appString(safeModePath, "testSafeMode...")

                val safeModeSubPath = "$dir/subSafeModeDir"
                FileUtils.mkDir(safeModeSubPath)

                val safeModeSubFilePath = "$dir/subSafeModeDir/testSafeMode.txt"
                FileUtils.appString(safeModeSubFilePath, "testSafeMode...")

                // These checks run after all writes. A missing file is logged under
                // DrillActivityTAG, and execution continues.
                if (!File(safeModePath).exists()) {
                    SystemUtils.log(Log.ERROR, "DrillActivityTAG", "$safeModePath create fail", null)
                }
                if (!File(safeModeSubFilePath).exists()) {
                    SystemUtils.log(Log.ERROR, "DrillActivityTAG", "$safeModeSubFilePath create fail", null)
                }
            }
        }
    }

}
