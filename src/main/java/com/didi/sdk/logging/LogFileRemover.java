/*
 * Deletes log files by age and by total size. removeOldFiles works out how many rolling periods
 * passed since its last run and, for each, deletes the files dated just past the kept range; it
 * then walks the kept periods newest first, keeps files until the byte budget is reached, and
 * deletes every other log file in the directory. The limits come from the LoggerFactory config
 * when the remover is built.
 */
package com.didi.sdk.logging;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.util.Debug;
import com.didi.sdk.logging.util.LoggerUtils;
import com.didi.sdk.logging.util.RollingCalendar;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LogFileRemover {

    /**
     * 64 days, 5,529,600,000 ms; it only sizes the sweep on the first run.
     */
    static final long maxAgeMillis = 64 * TimeUnit.DAYS.toMillis(1);

    private final RollingCalendar calendar;
    private int startIndex;
    private int maxFiles;
    private long maxTotalBytes;
    private long lastRunTime;
    private File logDir;

    LogFileRemover(File f) {
        maxFiles = LoggerFactory.getConfig().getMaxHistory();
        maxTotalBytes = LoggerFactory.getConfig().getMaxTotalSize();
        // -1 marks that no run has happened yet, which periodsSince handles separately.
        lastRunTime = -1;
        logDir = f;
        calendar = new RollingCalendar();
        setMaxFiles(maxFiles);
    }

    final void removeOldFiles(Date date) {
        long current = date.getTime();
        int periods = periodsSince(current);

        lastRunTime = current;

        for (int i = 0; i < periods; i++) {
            // startIndex is -maxFiles-1, so with maxFiles 7 the periods tried are -8, -9 and
            // onward, one further back per elapsed period.
            removeFilesForPeriod(date, startIndex - i);
        }

        removeExcessFiles(date);
    }

    private int periodsSince(long current) {
        long since;
        if (lastRunTime == -1) {
            since = calendar.periodsElapsed(current, current + maxAgeMillis);
            // The first sweep is capped at 336 periods.
            if (since > 14 * 24) {
                since = 14 * 24;
            }
        } else {
            since = calendar.periodsElapsed(lastRunTime, current);
            // At least one period is swept, so a second run inside the same period still checks
            // the oldest slot.
            if (since < 1) {
                since = 1;
            }
        }
        return (int) since;
    }

    private void removeFilesForPeriod(Date date, int i) {
        File[] files;
        Date relativeDate = calendar.getRelativeDate(date, i);
        files = LoggerUtils.findLogFilesForDate(logDir, null, relativeDate);

        if (null == files || 0 == files.length) {
            return;
        }

        for (File f : files) {
            Debug.log("rm file:" + f);
            f.delete();
        }
    }

    private void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
        // One period past the kept range: with maxFiles 3, removeExcessFiles keeps periods 0, -1
        // and -2, and this sweep starts at -4.
        this.startIndex = - maxFiles - 1;
    }

    private void removeExcessFiles(Date date) {
        int totalBytes = 0;
        File[] files;
        Set<String> set = new HashSet<>();

        // Periods 0 to -(maxFiles-1) are visited newest first and, within each, files newest
        // first, so the files left outside the budget are the older ones.
        for (int i = 0; i < maxFiles; i++) {
            Date relativeDate = calendar.getRelativeDate(date, -i);
            files = LoggerUtils.findLogFilesForDate(logDir, null, relativeDate);
            if (null == files || 0 == files.length) {
                continue;
            }
            sortByModified(files);

            for (File f : files) {
                long length = (long) totalBytes + f.length();
                // A file that would bring the total to maxTotalBytes or more ends this period's
                // scan; e.g. with a 10 MB budget and 6 MB kept, a 5 MB file stops the period, but
                // an older period can still add smaller files.
                if (length >= maxTotalBytes) {
                    break;
                }
                set.add(f.getName());
                totalBytes = (int) length;
            }
        }
        files = LoggerUtils.listLogFiles(logDir);

        // Files are matched by name, and deletion runs only when the directory lists more log
        // files than were kept.
        if (null != files && files.length > set.size()) {
            for (File f : files) {
                if (!set.contains(f.getName())) {
                    Debug.log("rm file:" + f);
                    f.delete();
                }
            }
        }
    }

    /**
     * Selection sort in place, newest lastModified first.
     */
    private void sortByModified(File[] files) {
        if (null == files) {
            return;
        }

        for (int i = 0; i < files.length - 1; i++) {
            File tmpFile = files[i];
            int maxIndex = i;
            for (int j = maxIndex; j < files.length; j++) {
                // Strict greater-than leaves files with equal times in their existing order
                // relative to the current slot.
                if (files[j].lastModified() > tmpFile.lastModified()) {
                    maxIndex = j;
                    tmpFile = files[j];
                }
            }

            if (i != maxIndex) {
                files[maxIndex] = files[i];
                files[i] = tmpFile;
            }
        }
    }
}
