package com.didi.hawaii.mapsdkv2;

import android.content.Context;

import com.didi.hawaii.mapsdkv2.common.AssetsUtils;
import com.didi.hawaii.utils.IO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the bundled v2 map engine resources (assets under map/) into the on-disk directories of
 * {@link Prefs} and hands out those directories: the resource root, the config directory
 * (hwcf, holding map.pak and the style files) and the map data directory of a language.
 */
public class MapConfigHelper {

    /**
     * Local file name, asset name under map/. The v2 style files are the driver builds, as in the
     * classic map's config copy.
     */
    private static final String[][] CONFIG_ASSETS = {
            {"map.pak", "map.pak"},
            {"mpcfv2.dt", "mpcfv2_driver.dt"},
            {"mpcfpb.dt", "mpcfpb_driver.dt"},
            {"p_icv2.dcf", "p_icv2_driver.dcf"},
            {"p_icv2.png", "p_icv2_driver.png"},
            {"p_ic_dkv2.dcf", "p_ic_dkv2_driver.dcf"},
            {"p_ic_dkv2.png", "p_ic_dkv2_driver.png"},
            {"p_ic_nvv2.dcf", "p_ic_nvv2_driver.dcf"},
            {"p_ic_nvv2.png", "p_ic_nvv2_driver.png"},
    };

    private static volatile MapConfigHelper instance;

    private final Context context;
    private final Prefs prefs;
    private final String resPath;

    private MapConfigHelper(Context context) {
        this.context = context;
        this.prefs = new Prefs(context);
        this.resPath = context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Only the application context is kept.
     */
    public static MapConfigHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MapConfigHelper.class) {
                if (instance == null) {
                    instance = new MapConfigHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Creates the config and data directories and copies each bundled config file that is not on
     * disk yet, so files updated later are kept. Runs on the calling thread.
     */
    public synchronized void copyResources(int language) {
        String configPath = getConfigPath();
        IO.ensureDir(configPath);
        IO.ensureDir(getDataPath(language));
        for (String[] item : CONFIG_ASSETS) {
            File local = new File(configPath, item[0]);
            if (!local.exists()) {
                copyAsset(local, item[1]);
            }
        }
    }

    /**
     * A missing asset leaves no file; a failed write removes the partial file.
     */
    private void copyAsset(File local, String assetName) {
        InputStream in = AssetsUtils.openAsset(context, assetName);
        if (in == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(local);
            IO.copy(in, out);
        } catch (IOException e) {
            IO.close(out);
            out = null;
            local.delete();
        } finally {
            IO.close(out);
            IO.close(in);
        }
    }

    public String getResPath() {
        return resPath;
    }

    /**
     * Ends with a separator, so file names can be appended directly.
     */
    public String getConfigPath() {
        return prefs.getConfigPath();
    }

    /**
     * Language 0 (the default) uses the map data directory itself, other languages a
     * subdirectory named by the language code.
     */
    public String getDataPath(int language) {
        if (language == 0) {
            return prefs.getMapResPath();
        }
        return prefs.getMapResPath() + language + "/";
    }
}
