/*
 * Before advice on File.mkdir, File.mkdirs and File.createNewFile calls logs each path it has not
 * seen yet, together with the calling class and line. It also reports an event when the target
 * does not exist yet and its parent is the external storage root. Both advices share mFileSet, so
 * a path met through either call is skipped by both afterwards. Exceptions inside the advice are
 * swallowed, and the intercepted call always goes on to run.
 */
package com.didi.sdk.apm.aspect;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.sdk.apm.utils.EventReporter;
import com.didi.sdk.apm.utils.Maps;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.SourceLocation;

/**
 * 监控目录创建
 */
@Aspect
@Keep
public class DirectoryCreationAspect extends BaseAspect {

    private static final String TAG = "DirectoryCreationAspect";

    private static final String EVENT_SDCARD_CREATE_DIR = "sdcard_create_dir";
    private static final String EVENT_SDCARD_CREATE_FILE = "sdcard_create_file";

    /**
     * Absolute paths already handled by either advice. It is a copy-on-write set because the
     * advice runs on whatever thread makes the File call.
     */
    private CopyOnWriteArraySet<String> mFileSet = new CopyOnWriteArraySet<>();
    private Logger mLogger = LoggerFactory.getLogger(TAG);

    @Before("call(boolean java.io.File.mkdir()) || call(boolean java.io.File.mkdirs())")
    public void beforeMkdir(JoinPoint joinPoint) {
        try {
            File target = (File) joinPoint.getTarget();
            // Paths are compared in absolute form, so "a/b" and its absolute equivalent count as
            // one entry.
            if (target == null || mFileSet.contains(target.getAbsolutePath())) {
                return;
            }

            SourceLocation location = joinPoint.getStaticPart().getSourceLocation();
            String msg = ("Before " + joinPoint.getSignature().getName()
                    + " : " + target.getAbsolutePath()
                    + " at " + BaseAspect.getDisplaySourceLocation(location));
            mLogger.debug(TAG, msg);

            // report new entries created directly under the external storage root
            if (!target.exists()
                    && TextUtils.equals(target.getParentFile().getAbsolutePath(),
                    Environment.getExternalStorageDirectory().getAbsolutePath())) {
                // The event key is the entry's last path segment, for example "foo" for a target
                // of root/foo. The "loc" attribute carries the caller's class and line.
                Map<String, Object> attr = Maps.newMap();
                attr.put("loc", BaseAspect.getDisplaySourceLocation(location));
                EventReporter.report(EVENT_SDCARD_CREATE_DIR, target.getName(), msg, attr);
            }

            // A path is recorded only after logging and reporting have finished. An exception
            // thrown before this line leaves it unrecorded, so the next call on that path is
            // handled again.
            mFileSet.add(target.getAbsolutePath());
        } catch (Exception e) {
            // ignore
        }
    }

    @Before("call(boolean java.io.File.createNewFile())")
    public void beforeCreateNewFile(JoinPoint joinPoint) {
        try {
            File target = (File) joinPoint.getTarget();
            if (target == null || mFileSet.contains(target.getAbsolutePath())) {
                return;
            }

            SourceLocation location = joinPoint.getStaticPart().getSourceLocation();
            String msg = ("Before " + joinPoint.getSignature().getName()
                    + " : " + target.getAbsolutePath()
                    + " at " + BaseAspect.getDisplaySourceLocation(location));
            mLogger.debug(TAG, msg);
            // A target with no parent, such as new File("foo"), is logged but returns here before
            // being recorded, so it is logged again on every call.
            if (target.getParentFile() == null) {
                return;
            }

            // report new entries created directly under the external storage root
            if (!target.exists()
                    && TextUtils.equals(target.getParentFile().getAbsolutePath(),
                    Environment.getExternalStorageDirectory().getAbsolutePath())) {
                Map<String, Object> attr = Maps.newMap();
                attr.put("loc", BaseAspect.getDisplaySourceLocation(location));
                EventReporter.report(EVENT_SDCARD_CREATE_FILE, target.getName(), msg, attr);
            }

            mFileSet.add(target.getAbsolutePath());
        } catch (Exception e) {
            // ignore
        }
    }
}
