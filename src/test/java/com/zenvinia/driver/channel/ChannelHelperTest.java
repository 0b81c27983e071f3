package com.zenvinia.driver.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.psg.InitConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Channel / ad attribution job: the channel id is read from the installed APK's signing-block payload, with "123770" when there is none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelHelperTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void channelComesFromApkPayloadElseFallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host app hands the driver SDK its Application (the context provider reads it from here)
        DriverTheOne.INSTANCE.setConfig((InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class[]{InitConfig.class}, (p, m, a) -> "getApplication".equals(m.getName()) ? app : null));

        File apk = tmp.newFile("base.apk");
        writeApk(apk, "{\"channel\":\"8800123\",\"ad\":\"ocpc\"}");
        app.getApplicationInfo().sourceDir = apk.getPath();
        resetCache();
        assertEquals("8800123", ChannelHelper.getChannelId());

        File plain = tmp.newFile("plain.apk");
        writeApk(plain, null);
        app.getApplicationInfo().sourceDir = plain.getPath();
        resetCache();
        assertEquals("123770", ChannelHelper.getChannelId());
    }

    private static void resetCache() throws Exception {
        Field f = ChannelHelper.class.getDeclaredField("cachedChannelId");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** An empty ZIP whose APK signing block carries the channel JSON under id 0x71777777 (none if json is null). */
    private static void writeApk(File file, String json) throws Exception {
        byte[] payload = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        int pairLen = json == null ? 0 : 8 + 4 + payload.length;
        long sizeField = pairLen + 8 + 16;                       // pairs + footer size + magic
        ByteBuffer block = ByteBuffer.allocate((int) (sizeField + 8)).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(sizeField);
        if (json != null) {
            block.putLong(4 + payload.length).putInt(0x71777777).put(payload);
        }
        block.putLong(sizeField).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        eocd.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(block.capacity()).putShort((short) 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(block.array());
            out.write(eocd.array());
        }
    }
}
