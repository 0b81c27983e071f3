package com.zenvinia.sdk.statistic;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** Network trace log job: the current and the rolled-over log are packed, in that order, into netlog.zip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TraceNetLogTest {

    @Test
    public void packsBothLogsIntoTheZip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Constant.init(app);
        File dir = new File(Constant.LOG_DIR);
        dir.mkdirs();
        Files.write(new File(dir, "netlog.log").toPath(), "now".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "netlog.bak").toPath(), "before".getBytes(StandardCharsets.UTF_8));
        File zip = new File(dir, "netlog.zip");

        TraceNetLog.packNetLog(app);
        List<String> names = new ArrayList<>();
        Wait.until(() -> {
            names.clear();
            if (!zip.isFile()) return false;
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    names.add(e.getName() + "=" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (java.io.IOException stillWriting) {
                names.clear();
            }
            return names.size() >= 2;
        });
        assertEquals(List.of("netlog.log=now", "netlog.bak=before"), names);
    }

    @Test
    public void packsTheCurrentLogWhenNoBackupExistsYet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Constant.init(app);
        File dir = new File(Constant.LOG_DIR);
        dir.mkdirs();
        Files.write(new File(dir, "netlog.log").toPath(), "now".getBytes(StandardCharsets.UTF_8));
        new File(dir, "netlog.bak").delete();
        File zip = new File(dir, "netlog.zip");
        zip.delete();

        TraceNetLog.packNetLog(app);
        List<String> names = new ArrayList<>();
        Wait.until(() -> {
            names.clear();
            try (ZipFile in = new ZipFile(zip)) { // needs the archive's closing directory
                in.stream().forEach(e -> names.add(e.getName()));
            } catch (java.io.IOException stillWriting) {
                names.clear();
            }
            return !names.isEmpty();
        });
        assertEquals(List.of("netlog.log"), names);
    }
}
