package com.didi.map.turo.maputils.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** RN map file system job: the provider the RN host loads gives "DRNMapFs", whose sync calls write, append (base64), read, copy and delete app files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNMapFileProviderTest {

    @Test
    public void fsModuleWritesReadsCopiesAndDeletes() {
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        DRNMapFileModule fs = null;
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (provider instanceof DRNMapFileProvider) {
                for (ReactPackage p : provider.addReactPackage()) {
                    assertNull(((TurboReactPackage) p).getModule("DRNMapView", react));
                    fs = (DRNMapFileModule) ((TurboReactPackage) p).getModule("DRNMapFs", react);
                }
            }
        }
        assertNotNull("no DRNMapFs module", fs);

        String docs = (String) fs.getTypedExportedConstants().get("RNFSDocumentDirectoryPath");
        assertEquals(react.getFilesDir().getAbsolutePath(), docs);
        String a = "file://" + docs + "/rn/a.txt";
        assertTrue(fs.writeFileSync(a, "héllo", "utf8"));
        assertTrue(fs.appendFileSync(a, "IQ==", "base64")); // "!"
        assertEquals("héllo!", fs.readFileSync(a));

        String b = docs + "/rn/copy/b.txt";
        assertTrue(fs.copyFileSync(a, b));
        assertTrue(fs.existsSync(b));
        assertEquals("héllo!", fs.readFileSync(b));

        assertTrue(fs.unlinkSync(docs + "/rn"));
        assertFalse(fs.existsSync(a));
        assertFalse(fs.unlinkSync(a));
        assertFalse(new File(docs, "rn").exists());
    }
}
